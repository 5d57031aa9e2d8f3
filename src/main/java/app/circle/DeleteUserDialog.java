/*
 * Confirms removing one member, given by userNo, from the current circle and then drops that
 * member from the locally saved contacts. Yes sends the deleteMember request with the stored
 * circle id and userNo. On success, DeleteUserCallback calls reloadContacts; OtherContactsTask
 * filters the stored list and UserContactsSaveTask writes it back and dismisses the dialog. The
 * static helpers forward to an instance method or field, so the callback and tasks can drive each
 * step.
 */
package app.circle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.position.familytracker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.dialog.ButtonDialogFragment;
import app.model.MemberLocation;
import app.net.task.TaskExecutor;
import app.net.upload.DialogRequest;
import app.net.upload.NetworkRequest;
import app.permission.SystemInfo;
import app.store.AppStore;

@SuppressLint({"ValidFragment"})
public class DeleteUserDialog extends ButtonDialogFragment {
    // Compared with each contact's id in OtherContactsTask. A null value matches no contact, so
    // every contact would be kept.
    public String userNo;

    public DeleteUserDialog(String userNo) {
        super(R.layout.dlg_delete_user, 0);
        this.userNo = userNo;
    }

    public final void saveContactsAsync(List<MemberLocation> list) {
        // No params are passed; the task carries the dialog and list itself.
        TaskExecutor.getInstance().execute(null, new UserContactsSaveTask(this, list));
    }

    public final void loadContacts() {
        // The task reads userNo from this dialog when it runs, not when it is created.
        TaskExecutor.getInstance().execute(null, new OtherContactsTask(this));
    }

    // Parses the same way as DeleteCircleDialog.parseContacts. A missing key throws JSONException,
    // which skips that element. A non-numeric imgPath throws NumberFormatException out of the loop
    // and ends the parse. Example: imgPath stored as 4 or as "4" both give 4.
    public static List parseContacts(JSONArray contactsArray) {
        List contacts = new ArrayList();
        for (int i = 0; i < contactsArray.length(); i++) {
            try {
                JSONObject contactObject = (JSONObject) contactsArray.get(i);
                String latitude = contactObject.get("Latitude").toString();
                String longitude = contactObject.get("Longitude").toString();
                String id = contactObject.get("id").toString();
                int imgPath = Integer.parseInt(contactObject.get("imgPath").toString());
                MemberLocation memberLocation = new MemberLocation();
                memberLocation.latitude = latitude;
                memberLocation.longitude = longitude;
                memberLocation.id = id;
                memberLocation.imgPath = imgPath;
                contacts.add(memberLocation);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contacts;
    }

    public static void reloadContacts(DeleteUserDialog deleteUserDialog) {
        deleteUserDialog.loadContacts();
    }

    public static void saveContacts(DeleteUserDialog deleteUserDialog, List list) {
        deleteUserDialog.saveContactsAsync(list);
    }

    public static String getUserNo(DeleteUserDialog deleteUserDialog) {
        return deleteUserDialog.userNo;
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams layoutParams) {
        // 80% of the screen width, truncated, so a 720 px screen gives 576 px.
        layoutParams.width = (int) (SystemInfo.getScreenWidth() * 0.8f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.dlg_delete_tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.dlg_delete_tv_yes).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dlg_delete_tv_cancel:
                dismissIfAllowed();
                break;
            case R.id.dlg_delete_tv_yes:
                // When no circle id is stored, nothing is sent and the dialog stays open.
                String circleId = (String) AppStore.instance.get("MyCircleIds", null);
                if (circleId != null) {
                    String memberNo = this.userNo;
                    // Remove the member from the current circle
                    DialogRequest.Builder builder = new ApiClient.ApiClientBuilder();
                    NetworkRequest request = builder.request;
                    request.url = "msvr://api/user/locations/deleteMember";
                    request.setMethod(1);
                    builder.request.params.fields.put("circleId", circleId);
                    // The circle comes from the store and the member comes from the constructor
                    // argument.
                    builder.request.params.fields.put("userNo", memberNo);
                    DialogRequest dialogRequest = builder.request;
                    dialogRequest.showNetworkError = false;
                    dialogRequest.showLoading = true;
                    NetworkRequest apiClient = (ApiClient) dialogRequest;
                    // DeleteUserCallback toasts failures itself; the dialog stays open when the
                    // request fails.
                    apiClient.listener = new DeleteUserCallback(this);
                    apiClient.send();
                    break;
                }
                break;
            default:
                break;
        }
        super.onClick(view);
    }
}
