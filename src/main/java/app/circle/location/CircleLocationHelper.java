/*
 * Keeps the circle members' map positions in step with the server. requestLocationUpdate starts
 * the chain by asking for fine-location permission. uploadLocation then sends the device's
 * position, and its JSON reply reaches submitContactsTask. That method hands a ContactsLoadTask to
 * the executor, which rebuilds the member list from the cached "contactsInfo" array with
 * parseContacts, folds in the reply with mergeLocations, and writes the result back with
 * saveContacts. The "contactsInfo" entry in AppStore is the state shared across replies, and the
 * avatar resource ids saved there are read back unchanged the next time.
 */
package app.circle.location;

import android.content.Context;
import android.location.LocationManager;

import app.api.ApiClient;
import c.e.a.e.model.LocationsUpdatedEvent;
import app.model.MemberLocation;
import app.net.task.TaskExecutor;
import app.net.upload.DialogRequest;
import app.net.upload.NetworkRequest;
import app.permission.ParseUtils;
import app.store.AppStore;
import app.ui.PermissionHelper;

import com.obrafen.familytracker.application.AppApplication;
import com.position.familytracker.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleLocationHelper {

    //头像资源的id
    public static int[] avatarResIds = {
            R.mipmap.icon_contacts_1, R.mipmap.icon_contacts_2,
            R.mipmap.icon_contacts_3, R.mipmap.icon_contacts_4,
            R.mipmap.icon_contacts_5, R.mipmap.icon_contacts_6,
            R.mipmap.icon_contacts_7, R.mipmap.icon_contacts_8,
            R.mipmap.icon_contacts_9, R.mipmap.icon_contacts_10
    };

    //===================上传自己的位置============

    public static void uploadLocation(String locationText, String circleId) {
        // Builds an ApiClient request whose params carry the location text and the circle id; the
        // loading and network-error UI are both turned off so the upload runs silently.
        DialogRequest.Builder builder = new ApiClient.ApiClientBuilder();
        NetworkRequest request = builder.request;
        request.url = "msvr://api/user/locations/circleLocation";
        request.setMethod(1);
        builder.request.params.fields.put("location", locationText);
        builder.request.params.fields.put("circleId", circleId);
        DialogRequest dialogRequest = builder.request;
        dialogRequest.showNetworkError = false;
        dialogRequest.showLoading = false;
        NetworkRequest apiClient = (ApiClient) dialogRequest;
        // CircleLocationCallback receives the reply: a JSONObject result goes on to
        // submitContactsTask, and a refused upload may reset the stored "MyCircleIds".
        apiClient.listener = new CircleLocationCallback();
        apiClient.send();
    }

    //===================获取成员的地址信息============
    public static void submitContactsTask(JSONObject location) {
        ContactsLoadTask task = new ContactsLoadTask(location);
        TaskExecutor.getInstance().execute(null, task);
    }

    /**
     * Turns the cached array back into MemberLocation objects. Each element needs Latitude,
     * Longitude, id and imgPath; if any of them is missing, get throws JSONException and only that
     * element is dropped, so a partly broken cache still yields the rest.
     */
    public static List parseContacts(JSONArray contactJson) {
        List contacts = new ArrayList();
        for (int i = 0; i < contactJson.length(); i++) {
            try {
                JSONObject contactObject = (JSONObject) contactJson.get(i);
                String latitude = contactObject.get("Latitude").toString();
                String longitude = contactObject.get("Longitude").toString();
                String id = contactObject.get("id").toString();
                String imgPath = contactObject.get("imgPath").toString();
                MemberLocation memberLocation = new MemberLocation();
                memberLocation.latitude = latitude;
                memberLocation.longitude = longitude;
                memberLocation.id = id;
                // imgPath holds the avatar resource id written by saveContacts, so it round-trips
                // as an integer string.
                memberLocation.imgPath = Integer.parseInt(imgPath);
                contacts.add(memberLocation);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contacts;
    }

    /**
     * The result holds only ids that appear as keys in location, so a cached contact whose id is
     * absent is left out. Each value is "latitude,longitude". A value of "null" or an empty value
     * gives 0.0, 0.0, and a value with fewer than two comma parts leaves the coordinates as they
     * were. The output order follows the HashMap, not the cache or the reply.
     */
    public static List mergeLocations(List contactsInfos, JSONObject location) {
        MemberLocation contact;
        List resultList = new ArrayList();
        Map<String, MemberLocation> locationMap = new HashMap<>();
        Iterator<String> it = location.keys();
        String key = null;
        try {
            while (it.hasNext()) {
                key = it.next();
                // A failing getString ends the whole walk, but the members gathered up to that
                // point are still returned.
                String value = location.getString(key);
                // One pass past the cached contacts: an id that none of them has becomes a new
                // member there, so an empty cache still gives every id in location.
                for (int i = 0; i <= contactsInfos.size(); i++) {
                    contact = i < contactsInfos.size() ? (MemberLocation) contactsInfos.get(i) : null;
                    if (contact != null && key.equals(contact.id)) {
                        if (value.equals("null") || value.isEmpty()) {
                            contact.latitude = "0.0";
                            contact.longitude = "0.0";
                        } else {
                            String[] values = value.split(",");
                            if (values.length >= 2) {
                                contact.latitude = values[0];
                                contact.longitude = values[1];
                            }
                        }
                    } else if (contact == null && !locationMap.containsKey(key)) {
                        contact = new MemberLocation();
                        contact.id = key;
                        // avatar index is the last digit of the member's position in the merged list
                        String sizeText = String.valueOf(locationMap.size());
                        String lastDigit = "0";
                        // For example, with 12 members already merged, sizeText is "12" and
                        // lastDigit is "2", so the avatar is avatarResIds[2]; the first member
                        // (size 0) gets index 0. A single digit is always 0 to 9, which matches
                        // the array's ten entries.
                        if (sizeText.length() > 0 && locationMap.size() > 0) {
                            lastDigit = sizeText.substring(sizeText.length() - 1, sizeText.length());
                        }
                        int digit = ParseUtils.parseIntOrZero(lastDigit);
                        if (digit > 9) {
                            lastDigit = "0";
                        }
                        int imgIndex = ParseUtils.parseIntOrZero(lastDigit);
                        contact.imgPath = avatarResIds[imgIndex];
                        if (value.equals("null") || value.isEmpty()) {
                            contact.latitude = "0.0";
                            contact.longitude = "0.0";
                        } else {
                            String[] values = value.split(",");
                            if (values.length >= 2) {
                                contact.latitude = values[0];
                                contact.longitude = values[1];
                            }
                        }
                    } else {
                        continue;
                    }
                    // A matched cached contact keeps its own imgPath, so a member's avatar stays
                    // fixed across replies.
                    locationMap.put(contact.id, contact);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Set locationSet = locationMap.entrySet();
        for (Iterator iterator = locationSet.iterator(); iterator.hasNext(); ) {
            Map.Entry mapentry = (Map.Entry) iterator.next();
            resultList.add(mapentry.getValue());
        }
        return resultList;
    }


    /**
     * Serializes the merged list under "contactsInfo" with the same four keys that parseContacts
     * reads, then posts LocationsUpdatedEvent. Storing first means subscribers that read the store
     * see the new positions.
     */
    public static void saveContacts(List contactsInfos) {
        JSONArray contactsArray = new JSONArray();
        for (int i = 0; i < contactsInfos.size(); i++) {
            JSONObject contactObject = new JSONObject();
            try {
                contactObject.put("Latitude", ((MemberLocation) contactsInfos.get(i)).latitude);
                contactObject.put("Longitude", ((MemberLocation) contactsInfos.get(i)).longitude);
                contactObject.put("id", ((MemberLocation) contactsInfos.get(i)).id);
                contactObject.put("imgPath", ((MemberLocation) contactsInfos.get(i)).imgPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            contactsArray.put(contactObject);
        }
        AppStore.instance.put("contactsInfo", contactsArray);
        EventBus.getDefault().post(new LocationsUpdatedEvent());
    }

    /**
     * LocationUploadListener receives the permission answer and, when permission is granted,
     * uploads the last network fix.
     */
    public static void requestLocationUpdate() {
        LocationManager locationManager = (LocationManager) AppApplication.instance.getSystemService(Context.LOCATION_SERVICE);
        PermissionHelper.requestFineLocation(new LocationUploadListener(locationManager));
    }
}
