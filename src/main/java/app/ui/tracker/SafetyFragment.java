/*
 * Manages the SOS contact and the SOS call. Paid users tapping the contacts entry get the contact
 * picker at once; unpaid users first see a video ad, whose success callback opens it. The picker
 * asks for contacts permission and returns a phone number under request code 1000, which is stored
 * as "sosNumber". The SOS button reads that number and dials it once call permission is granted.
 * The description and button background switch to their set look whenever a number is stored, both
 * when the view is created and after a pick.
 */
package app.ui.tracker;

import a.b.i.a.C;
import app.circle.VideoAdDialog;
import app.store.AppStore;
import app.ui.PermissionHelper;
import app.ui.HomeBaseFragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.position.familytracker.R;

public class SafetyFragment extends HomeBaseFragment implements View.OnClickListener{

    public TextView descView;
    public Button sosButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Only isSuccess == 1 goes on; a missing intent (Back) reads as 0.
                int isSuccess=  data == null ? 0 : data.getIntExtra("isSuccess",0);
                if(isSuccess==1) //如果支付成功   我们就去设置
                    openContactPicker();
                break;
            case 1000:
                // Cancelling the picker returns no intent, so nothing changes.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                String[] contact = null;
                {
                    // The cursor is closed whether or not it holds a row.
                    Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        contact = new String[2];
                        contact[0] = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        // Every "+86" and every space is removed, so "+86 138 0000 1111" is stored
                        // as "13800001111".
                        contact[1] = cursor
                            .getString(cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                            .replaceAll("\\+86", "")
                            .replaceAll(" ", "");
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                }
                if (contact == null) {
                    return;
                }
                String phoneNumber = contact[1];
                String name = contact[0];
                // An empty number after stripping, for example one that was only "+86", is
                // ignored, and the previously stored number stays.
                if (!contact[1].isEmpty()) {
                    descView.setText(this.getResources().getString(R.string.fragment_fourth_06));
                    AppStore.instance.put(KEY_SOS_NUMBER, phoneNumber);
                    sosButton.setBackgroundResource(R.drawable.bg_shape_corner_21_press);
                }
                break;
        }
    }
    private static final String KEY_SOS_NUMBER = "sosNumber";

    @Override
    public View createContentView() {
        View view =  ViewGroup.inflate(hostActivity, R.layout.frag_fourth, null);
        view.findViewById(R.id.safety_contacts_view).setOnClickListener(this);
        sosButton = view.findViewById(R.id.safety_sos_btn);
        sosButton.setOnClickListener(this);
        descView = view.findViewById(R.id.safety_contacts_desc);
        // Only presence is checked; any stored value shows the set state.
        String sosNumber = AppStore.instance.get(KEY_SOS_NUMBER, null);
        if (sosNumber != null) {
            descView.setText(this.getResources().getString(R.string.fragment_fourth_06));
            sosButton.setBackgroundResource(R.drawable.bg_shape_corner_21_press);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // 未支付时点击联系人入口先走支付流程
        boolean fastClick = C.isFastClick();
        // The fast-click check guards only the contacts entry; the SOS branch below runs on every
        // tap.
        if (!fastClick && view.getId() == R.id.safety_contacts_view
                && !AppStore.instance.getBoolean("ispay", false)) {
            VideoAdDialog.showVideoAd(true).addCompletionListener(new PaySuccessCallback(this));
        } else if (!fastClick && view.getId() == R.id.safety_contacts_view) {
            // Paid users pick the contact directly.
            openContactPicker();
        }
        if(view.getId() == R.id.safety_sos_btn){
            String sosNumber = AppStore.instance.get(KEY_SOS_NUMBER, null);
            // With no number picked yet, the tap does nothing, not even a permission request.
            if (sosNumber == null) {
                return;
            }
            PermissionHelper.requestCallPhone(new CallPermissionListener(this, sosNumber));
        }
    }
    /**
     * Shared entry point for the paid click, the ad callback and the payment result. The pick
     * itself arrives later in onActivityResult case 1000.
     */
    public void openContactPicker() {
        PermissionHelper.requestContacts(new ContactPermissionListener(this));
    }
}
