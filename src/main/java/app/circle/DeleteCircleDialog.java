/*
 * Confirms exiting the current circle and then rebuilds the locally saved contact list. Yes sends
 * the exitCircle request with the id stored under "MyCircleIds". On success, CircleIdSaveCallback
 * stores the new circle id and calls joinCircle. Its member-list reply passes in turn through
 * ContactsLoadCallback, LocalContactsTask and ContactsSaveTask, and the last of these dismisses
 * the dialog. The static helpers only forward to the instance methods, so the callbacks and tasks
 * can start each step. Cancel only dismisses.
 */
package app.circle;

import a.b.i.a.C;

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

public class DeleteCircleDialog extends ButtonDialogFragment {

    public DeleteCircleDialog() {
        super(R.layout.dlg_delete_circle, 0);
    }

    /**
     * Rebuilds MemberLocation objects from the stored array, reversing ContactsSaveTask.process.
     * An element missing any of the four keys throws JSONException and is skipped. A non-numeric
     * imgPath throws NumberFormatException, which is not caught and ends the whole parse. Example:
     * {"Latitude":1.5,"Longitude":2,"id":7,"imgPath":3} gives latitude "1.5", longitude "2", id
     * "7" and imgPath 3.
     */
    public static List parseContacts(JSONArray contactsArray) {
        List contacts = new ArrayList();
        for (int i = 0; i < contactsArray.length(); i++) {
            try {
                JSONObject contactObject = (JSONObject) contactsArray.get(i);
                String latitude = contactObject.get("Latitude").toString();
                String longitude = contactObject.get("Longitude").toString();
                String id = contactObject.get("id").toString();
                String imgPath = contactObject.get("imgPath").toString();
                MemberLocation memberLocation = new MemberLocation();
                memberLocation.latitude = latitude;
                memberLocation.longitude = longitude;
                memberLocation.id = id;
                memberLocation.imgPath = Integer.parseInt(imgPath);
                contacts.add(memberLocation);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contacts;
    }

    /**
     * Requests the member ids of the given circle; ContactsLoadCallback receives the reply.
     */
    public final void sendJoinRequest(String circleId) {
        NetworkRequest networkRequest = C.circleMembersRequest(circleId);
        networkRequest.listener = new ContactsLoadCallback(this);
        networkRequest.send();
    }

    public final void saveContactsAsync(List<MemberLocation> list) {
        // No params are passed, because the task carries its own dialog and list.
        TaskExecutor.getInstance().execute(null, new ContactsSaveTask(this, list));
    }

    public final void loadContactsAsync(JSONArray ids) {
        // Starts the filtering step; the task's result then goes back through saveContacts.
        TaskExecutor.getInstance().execute(null, new LocalContactsTask(this, ids));
    }

    public static void joinCircle(DeleteCircleDialog deleteCircleDialog, String circleId) {
        deleteCircleDialog.sendJoinRequest(circleId);
    }

    public static void saveContacts(DeleteCircleDialog deleteCircleDialog, List list) {
        deleteCircleDialog.saveContactsAsync(list);
    }

    public static void loadContacts(DeleteCircleDialog deleteCircleDialog, JSONArray ids) {
        deleteCircleDialog.loadContactsAsync(ids);
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams layoutParams) {
        // 80% of the screen width, truncated, so a 1080 px screen gives 864 px.
        layoutParams.width = (int) (SystemInfo.getScreenWidth() * 0.8f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.dlg_delete_circle_tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.dlg_delete_circle_tv_yes).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dlg_delete_circle_tv_cancel:
                dismissIfAllowed();
                break;
            case R.id.dlg_delete_circle_tv_yes:
                // When no circle id is stored, nothing is sent and the dialog stays open.
                String circleId = (String) AppStore.instance.get("MyCircleIds", null);
                if (circleId != null) {
                    // Leave the current circle
                    DialogRequest.Builder builder = new ApiClient.ApiClientBuilder();
                    NetworkRequest request = builder.request;
                    request.url = "msvr://api/user/locations/exitCircle";
                    request.setMethod(1);
                    builder.request.params.fields.put("circleId", circleId);
                    DialogRequest dialogRequest = builder.request;
                    dialogRequest.showNetworkError = false;
                    dialogRequest.showLoading = true;
                    NetworkRequest apiClient = (ApiClient) dialogRequest;
                    // Failures reach CircleIdSaveCallback, which toasts the code and message; the
                    // dialog is not dismissed on failure.
                    apiClient.listener = new CircleIdSaveCallback(this);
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
