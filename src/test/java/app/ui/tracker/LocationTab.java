package app.ui.tracker;

import static com.obrafen.familytracker.application.TestAppApplication.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.api.ApiClient;
import app.net.upload.DialogRequest;
import app.net.upload.NetworkRequest;
import app.net.upload.RequestListener;
import app.store.AppStore;

import com.obrafen.familytracker.application.AppApplication;
import com.obrafen.familytracker.logic.HomeRun;
import com.position.familytracker.R;

import error.NetworkException;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/**
 * The backend stand-in on loopback with the started app pointed at it, requests as other users send
 * them, and the Location tab opened with the location permission and a network fix.
 */
public class LocationTab {
    public final BackendServer server = new BackendServer();
    public HomeRun run;
    public TrackerFragment tracker;

    public LocationTab() throws Exception {
        // Port 0 lets the server pick a free port. The port it returns is the one written into the
        // host config.
        int port = server.start(0);
        await(() -> AppApplication.instance.isInitialized());
        ApiClient.setHostConfig(new JSONObject().put("msvr://", new JSONArray().put("http://127.0.0.1:" + port + "/")));
    }

    /** Opens Home at the Location tab with the permission granted and the network fix at the point. */
    public LocationTab open(double latitude, double longitude) throws Exception {
        // Permissions and the location fix are set before HomeRun starts, so Home finds both in
        // place when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locate(latitude, longitude);
        run = new HomeRun();
        // The tracker fragment is looked up by the tag equal to its class name.
        tracker = (TrackerFragment) run.home.getSupportFragmentManager().findFragmentByTag(TrackerFragment.class.getName());
        return this;
    }

    public static void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled and its last-known location set, so a read of the last
        // network location gets this point.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }


    /** Sends api/user/locations/{path} with the form fields under the user's user-no header; answers the data. */
    public static Object send(String user, String path, String... fields) throws Exception {
        String me = AppStore.instance.userStore.userId;
        // The stored user id is swapped so that this request goes out as the given user. It is put
        // back once the request finishes.
        AppStore.instance.userStore.userId = user;
        DialogRequest.Builder builder = new ApiClient.ApiClientBuilder();
        builder.request.url = "msvr://api/user/locations/" + path;
        // fields holds name/value pairs in turn. An odd count would index past the end of the
        // array.
        for (int i = 0; i < fields.length; i += 2) {
            builder.request.params.fields.put(fields[i], fields[i + 1]);
        }
        // answer[0] holds the reply data and answer[1] the finished flag. An array is used so that
        // the anonymous listener can write to it.
        Object[] answer = {null, false};
        builder.request.listener = new RequestListener() {
            @Override
            public void onSuccess(NetworkRequest request, Object data) {
                answer[0] = data;
            }

            @Override
            public void onFailure(NetworkRequest request, NetworkException error, Object data) {
            }

            @Override
            public void onFinish(NetworkRequest request) {
                answer[1] = true;
            }
        };
        builder.request.send();
        // Waits for onFinish. If the request failed, onSuccess never ran and null is returned.
        await(() -> (Boolean) answer[1]);
        AppStore.instance.userStore.userId = me;
        return answer[0];
    }

    /** The member rows the list shows, by member id. */
    public Map<String, View> rows() {
        // The TreeMap orders the rows by member id. Children without an item_contact_child_id view
        // are left out.
        Map<String, View> rows = new TreeMap<>();
        for (int i = 0; i < tracker.contactList.getChildCount(); i++) {
            TextView id = tracker.contactList.getChildAt(i).findViewById(R.id.item_contact_child_id);
            if (id != null) {
                rows.put(id.getText().toString(), tracker.contactList.getChildAt(i));
            }
        }
        return rows;
    }
}
