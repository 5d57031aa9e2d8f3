/*
 * Shows and edits the user's profile and routes the menu items to other screens. The username
 * field is filled from the stored "username". The edit button toggles between two modes. Editing
 * focuses the field and raises the keyboard; saving stores the text, posts a sticky
 * UserNameChangedEvent and hides the keyboard. setHeadEvent rereads the stored name whenever that
 * event arrives, including the one this fragment posts itself. The other items open the payment,
 * QR code, share and protocol screens.
 */
package app.ui.tracker;

import a.b.i.a.C;
import app.activity.ActivityStack;
import app.store.AppStore;
import app.ui.HomeBaseFragment;
import c.e.a.e.model.UserNameChangedEvent;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.position.familytracker.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileFragment extends HomeBaseFragment implements View.OnClickListener {

    public EditText usernameField;
    public TextView editButton;
    public View fragmentView;

    @Override
    public View createContentView() {
        // The inflated view is kept in fragmentView because hiding the keyboard later needs its
        // window token.
        fragmentView = ViewGroup.inflate(hostActivity, R.layout.frag_fifth, null);
        // Registered once, with the cached content view, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initViews(fragmentView);
        return fragmentView;
    }

    public void initViews(View view){
        //初始化UI
        usernameField = view.findViewById(R.id.profile_username_tv);
        TextView qrTestView = view.findViewById(R.id.profile_qr_tv_test);
        ImageView iconView = view.findViewById(R.id.profile_head_iv);
        editButton = view.findViewById(R.id.profile_edit_tv);
        // Falls back to "" when no name is stored, so the field starts blank.
        usernameField.setText(AppStore.instance.get("username", null)!=null?AppStore.instance.get("username", null):"");
        view.findViewById(R.id.profile_item1).setOnClickListener(this);
        view.findViewById(R.id.profile_item2).setOnClickListener(this);
        view.findViewById(R.id.profile_item3).setOnClickListener(this);
        view.findViewById(R.id.profile_item4).setOnClickListener(this);
        view.findViewById(R.id.profile_edit_tv).setOnClickListener(this);
        view.findViewById(R.id.profile_qr_tv).setOnClickListener(this);
        // A non-null stored "username" is set again here, as setHeadEvent does.
        String storedName=AppStore.instance.get("username", null);
        if(storedName!=null){
            usernameField.setText(storedName);
        }
    }

    @Override
    public void onClick(View view) {
        // Returns early whenever C.isFastClick() is true, so no button acts then.
        if (C.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.profile_edit_tv://用户名输入切换
                // The button's selected state is the edit mode. One tap selects it and starts
                // editing; the next tap clears it and saves.
                editButton.setSelected(!editButton.isSelected());
                if(editButton.isSelected()){
                    usernameField.requestFocus();
                    usernameField.setCursorVisible(true);
                    // The keyboard is shown only when the input service is available; focus and
                    // cursor are set either way.
                    InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != imm) {
                        imm.showSoftInput(usernameField,0) ;
                    }
                } else {
                    // From here the field's text is saved even when it is unchanged or empty. A
                    // blank field stores "", and setHeadEvent then shows it empty.
                    usernameField.setCursorVisible(false);
                    // The typed name is stored and announced to the screens that show it.
                    AppStore.instance.put("username", usernameField.getText().toString());
                    // Sticky posting keeps the last event on the bus, so a subscriber that
                    // registers later still receives it at registration.
                    EventBus.getDefault().postSticky(new UserNameChangedEvent());
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // With no input service the keyboard is left as it is, but the name is already
                    // saved.
                    if(imm != null){
                        imm.hideSoftInputFromWindow(fragmentView.getWindowToken(), 0) ;
                        editButton.setSelected(false);
                    }
                }
                break;
            // A paid user's tap does nothing. The payment screen opens only while "ispay" is false
            // or unset.
            case R.id.profile_item1:
                //先判断是否已支付 已支付就不跳转
                if(AppStore.instance.getBoolean("ispay",false)){
                    break;
                }
                Intent payIntent=new Intent();
                payIntent.putExtra("from", 2);
                // Passes -1 as the request code, not the 1 that onActivityResult checks.
                ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.activity.MainPay",payIntent,-1);
                break;
            case R.id.profile_qr_tv: //查看我的二维码
                ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.activity.ShowMyQrCode",null,-1);
                break;
            case R.id.profile_item2://分享
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);//设置要发送的动作
                // Same share text and chooser as CircleFragment.shareLocation, but with no payment
                // check.
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "Click this link to view my location:(https://play.google.com/store/apps/details?id=YOUR_APP_ID)");//添加要分享的文字内容
                shareIntent.setType("text/html");//要分享的类型，这里是文字
                startActivity(Intent.createChooser(shareIntent, ""));//开启分享
                break;
            case R.id.profile_item3:
                Intent privacyIntent=new Intent();
                // Items 3 and 4 open the same protocol screen; only the "type" extra differs, "1"
                // for item 3 and "2" for item 4.
                privacyIntent.putExtra("type","1");
                ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.activity.UserProtocol",privacyIntent,-1);
                break;
            case R.id.profile_item4:
                Intent agreementIntent=new Intent();
                agreementIntent.putExtra("type","2");
                ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.activity.UserProtocol",agreementIntent,-1);
                break;
        }
    }

    /**
     * Sticky, so a UserNameChangedEvent posted before registration is still delivered on registering.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setHeadEvent(UserNameChangedEvent event) {
        // A null stored name leaves the field as it is; a stored "" clears it.
        String storedName=AppStore.instance.get("username", null);
        if(storedName!=null){
            usernameField.setText(storedName);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in createContentView before the base teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // The value read here is never used; a screen left with Back gives no data.
                int intExtra = data == null ? 0 : data.getIntExtra("isSuccess", 0);
                break;
        }
    }
}
