/*
 * Shows the circle members on a Google map and in an expandable list inside a sliding panel, both
 * built from the JSON array saved in AppStore under "contactsInfo". createContentView inflates the
 * header, registers for EventBus events, requests the map asynchronously, fills the list and may
 * show the location dialog. onMapReady routes the map through a location-permission request, and
 * initMap stores it and starts locating. Until initMap runs, camera moves are ignored. Event
 * handlers then rebuild the list, redraw the markers and fit the camera, or focus a point.
 * onDestroy ends the event subscription and the location updates.
 */
package app.ui.tracker;

import a.b.i.a.C;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.activity.ActivityStack;
import app.net.task.TaskExecutor;
import app.permission.SystemInfo;
import com.family.app.adapter.ContactListAdapter;
import app.model.MemberLocation;
import app.ui.PermissionHelper;
import app.store.AppStore;
import app.ui.HomeBaseFragment;
import app.circle.AuthorizedLocationDialog;
import c.e.a.e.model.UserNameChangedEvent;
import c.e.a.e.model.FocusLocationEvent;
import c.e.a.e.model.LocationsUpdatedEvent;
import c.e.a.e.model.ContactsChangedEvent;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.position.familytracker.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map screen showing the locations of the circle members.
 */
public class TrackerFragment extends HomeBaseFragment implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMyLocationChangeListener, View.OnClickListener {

    public LinearLayout addLayout;
    public TextView nameView;
    public TextView countryView;
    public TextView provinceView;
    public ImageView arrowView;

    public ImageView settingView;
    public ExpandableListView contactList;
    public SlidingUpPanelLayout slidingPanel;
    public SupportMapFragment mapFragment;
    public ContactListAdapter contactAdapter;
    /**
     * Null until initMap assigns it, so moveCamera checks it before use.
     */
    public GoogleMap mapController;

    /**
     * markers and markerPoints are parallel: each drawn contact appends one entry to both at the
     * same index, and refreshUserLocationEvent clears both together.
     */
    public final List<Marker> markers = new ArrayList<>();
    public final List<LatLng> markerPoints = new ArrayList<>();

    @Override
    public View createContentView() {
        View view = ViewGroup.inflate(hostActivity, R.layout.frag_third, null);
        // Pairs with the unregister in onDestroy; from here on, the @Subscribe methods below
        // receive events.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        addLayout = view.findViewById(R.id.ll_fragment_third_add);
        addLayout.setOnClickListener(this);
        ImageView headView = view.findViewById(R.id.iv_fragment_third_head);
        TextView ageView = view.findViewById(R.id.tv_fragment_third_age);
        nameView = view.findViewById(R.id.tv_fragment_third_name);
        countryView = view.findViewById(R.id.tv_fragment_third_country);
        provinceView = view.findViewById(R.id.tv_fragment_third_province);
        arrowView = view.findViewById(R.id.iv_fragment_third_jiantou);
        settingView=view.findViewById(R.id.fragment_third_setting);
        settingView.setOnClickListener(this);
        contactList = view.findViewById(R.id.el_fragment_third);
        contactList.setGroupIndicator(null);
        //去掉每一组直接的下划线线
        contactList.setDividerHeight(0);
        // Without a stored "username" the name text keeps whatever the layout gives it.
        String storedName = AppStore.instance.get("username", null);
        if (storedName != null) nameView.setText(storedName);
        countryView.setText("India");
        provinceView.setText("New Delhi");
        slidingPanel = view.findViewById(R.id.ll_fragment_third_su);
        slidingPanel.addPanelSlideListener(new PanelArrowListener(this));
        // The map fragment is found through getFragmentManager by id, and getMapAsync later calls
        // onMapReady on the main thread; with no fragment found, no map is set up at all.
        mapFragment = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.mapview);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        View mapView = view.findViewById(Integer.parseInt("1"));

        // Check if we were successful in obtaining the view
        if (mapView != null) {
            // The cast needs the found child to sit in a RelativeLayout, since its layout params
            // must be RelativeLayout.LayoutParams.
            View zoomControls = ((View) mapView.getParent()).findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    zoomControls.getLayoutParams();
            // position on right bottom
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            float height = SystemInfo.getScreenHeight() * 0.2F;
            // The bottom margin is minus 20% of the screen height, e.g. 2000 px gives 400 and a
            // margin of -400, which pushes the control that far past the parent's bottom edge; the
            // right margin is 16 dp converted by C.dpToPx.
            layoutParams.setMargins(0, 0, C.dpToPx(16.0F), -(int) height);
        }
        refreshContacts();
        // The location dialog is shown until the "firstshowlocationdlg" flag is set, and only when
        // C.isFastClick() is false.
        if (!AppStore.instance.getBoolean("firstshowlocationdlg", false) && !C.isFastClick()) {
            AuthorizedLocationDialog alert = new AuthorizedLocationDialog();
            alert.showIfActivityAvailable();
        }
        return view;
    }

    /**
     * Rebuilds the list from the stored array with a new adapter and one group, "My Circle"; a
     * missing or empty array leaves the previous adapter and list untouched.
     */
    public final void refreshContacts() {
        JSONArray contactsArray = AppStore.instance.get("contactsInfo",null);
        if (contactsArray!=null&&contactsArray.length()>0){
            List<MemberLocation> contactLocationList = parseContacts(contactsArray);


            String groupNames [] = {"My Circle"};
            contactAdapter=new ContactListAdapter(groupNames,contactLocationList,getActivity(),slidingPanel);
            contactList.setAdapter(contactAdapter);



                if (contactAdapter != null) {
                    // Every group is expanded right after setAdapter, so the member rows show
                    // without a tap.
                    for (int i = 0; i < contactAdapter.groupNames.length; i++) {
                        contactList.expandGroup(i);
                    }
                }
            }
    }

    /**
     * One listener instance is kept so that the object passed to requestLocationUpdates is the
     * same one removeUpdates gets in onDestroy.
     */
    public LocationListener locationListener = new LocationUpdateListener(this);

    @Override
    @SuppressLint("MissingPermission")
    public void onClick(View v) {
        // The add row starts the activity named by the class string below, and the settings icon
        // shows the location dialog unless C.isFastClick() returns true.
        switch (v.getId()) {
            case R.id.ll_fragment_third_add:
                ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.activity.ShowMyQrCode", null, -1);
                break;

            case R.id.fragment_third_setting:
                if (!C.isFastClick()) {
                    AuthorizedLocationDialog alert = new AuthorizedLocationDialog();
                    alert.showIfActivityAvailable();
                }
                break;
        }

    }

    /**
     * Runs on the main thread, where camera calls are allowed; before initMap has run it changes
     * nothing, because moveCamera needs mapController.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusOnLocation(FocusLocationEvent event){
        moveCamera(event.latitude,event.longitude);
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void refreshDataEvent(ContactsChangedEvent event){
        refreshContacts();
    }

    /**
     * Being sticky, the last UserNameChangedEvent posted is also delivered at registration. The
     * event's fields are not read and the name is re-read from AppStore, so the store has to be
     * written before the event is posted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setHeadEvent(UserNameChangedEvent event) {
        String storedName = AppStore.instance.get("username", null);
        if (storedName != null) nameView.setText(storedName);
    }

    public void onLocationEnabled() {
    }

    @SuppressLint("MissingPermission")
    public final void startLocating() {

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // With the network provider enabled and a last known position, that position is used and
        // no updates are requested; otherwise updates every 5000 ms with no minimum distance are
        // requested, so the camera centres on the first fix.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true && locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {

                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                moveCamera(latitude, longitude);

            }
        } else {
            // The field listener is used so these updates stop when onDestroy removes it.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000 , 0, locationListener);

        }
    }

    /**
     * Centres the camera instantly, with no animation, on the point and starts an address lookup
     * for that same point. Example: moveCamera(10.5, 20.25) with a map gives zoom 13 at (10.5,
     * 20.25) and one AddressLookupTask; without a map, neither happens.
     */
    public final void moveCamera(double latitude, double longitude) {
        LatLng mapCenter = new LatLng(latitude, longitude);

        if (mapController != null) {
            LatLng target = new LatLng(latitude, longitude);
            // camera update centred on the target with zoom 13
            // Zoom 13 is fixed for every single-point camera move.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(target, 13.0F);
            mapController.moveCamera(cameraUpdate);
            // The header's place is looked up off the main thread.
            TaskExecutor.getInstance().execute(mapCenter, new AddressLookupTask(this));
        }
    }


    @Override
    public void onDestroy() {
        // The events and the location updates this fragment asked for end with it.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled; results for other codes are ignored.
        switch (requestCode) {
            case 1:
                // data is null when the result carries no intent (Back); only a flag of 1 counts
                // as success.
                int api = data == null ? 0 : data.getIntExtra("isSuccess", 0);
                if (api == 1) {
                    onLocationEnabled();
                }
                break;
        }
    }

    /**
     * Called once the map is available; the map is set up after the location permission is handled.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is handed to the permission listener and is not stored here; only initMap sets
        // mapController.
        PermissionHelper.requestLocationPermission(new MapPermissionListener(this, googleMap));


    }

    @Override
    public boolean onMyLocationButtonClick() {
        PermissionHelper.requestLocationPermission(new PermissionGrantListener(this));
        // Returning false does not consume the click, so the map's default my-location behaviour
        // still runs after the permission request.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserLocationEvent(LocationsUpdatedEvent event) {
        // The list is refreshed first, then every existing marker is taken off the map and both
        // parallel lists are emptied, so redrawing from the store never leaves duplicates behind.
        refreshContacts();
        List<MemberLocation> contactsList = null;
        for (int i = 0; i < markers.size(); i++) {

            Marker marker = markers.get(i);
                if (marker != null) {
                    // remove the marker from the map
                    marker.remove();
                }

        }
        markers.clear();
        markerPoints.clear();
        JSONArray contactsListInfo = AppStore.instance.get("contactsInfo",null);
        if (contactsListInfo!=null&&contactsListInfo.length()>0){
            contactsList= parseContacts(contactsListInfo);
            for (int j=0;j<contactsList.size();j++){
                String strUserLat = contactsList.get(j).latitude;
                String strUserLng = contactsList.get(j).longitude;
                // The contact's id doubles as the marker title and as the key compared with the
                // stored username.
                String userName = contactsList.get(j).id;
                int imgPath = contactsList.get(j).imgPath;

                String myName = AppStore.instance.get("username", null);
                                // The entry whose id equals the stored username is the user's own,
                                // and it gets userStore.headIcon instead of its stored image
                                // resource.
                                if (userName!=null&&myName!=null){
                                    if (userName.equals(myName)){
                                        imgPath = AppStore.instance.userStore.headIcon;
                                    }
                                }

                // parseContacts does not check the strings: a contact whose coordinate is null or
                // not a number gets no marker, and the others are still drawn.
                double lat;
                double lng;
                try {
                    lat = Double.parseDouble(strUserLat);
                    lng = Double.parseDouble(strUserLng);
                } catch (NumberFormatException | NullPointerException e) {
                    continue;
                }
                MarkerOptions userMarkerOption = new MarkerOptions();
                // marker icon for imgPath
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(imgPath);
                userMarkerOption.icon(icon);
                userMarkerOption.draggable(true);
                LatLng userLatLng = new LatLng(lat, lng);
                userMarkerOption.position(userLatLng);
                userMarkerOption.title(userName);
                userMarkerOption.snippet("");
                Marker marker = mapController.addMarker(userMarkerOption);
                markers.add(marker);
                markerPoints.add(userLatLng);

            }

        }

        // Add all the points to include in the LatLngBounds.
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        // Counts the points actually added to the builder.
        int included = 0;
        if (markers.size()>0){
            for (int i = 0; i < markerPoints.size(); i++) {
                String strUserLat = "" + markerPoints.get(i).latitude;
                String strUserLng = "" + markerPoints.get(i).longitude;
                // A point is skipped when both coordinates print as "0.0". Because the test
                // compares strings, -0.0, which prints as "-0.0", is not skipped. Example: points
                // (0,0), (10,20) and (12,22) leave included at 2 and bounds from (10,20) to
                // (12,22).
                if ((strUserLat.equals("0.0") && strUserLng.equals("0.0"))) {
                    continue;
                }

                LatLng point = markerPoints.get(i);
                boundsBuilder.include(point);
                included++;
            }
            // included is still 0 only when every point was 0.0, 0.0; then no bounds camera
            // update is made and the camera stays where it was.
            if (included > 0){
                LatLngBounds latLngBounds=boundsBuilder.build();


                // The bounds are fitted with 10 px of padding on each side.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, 10);
                mapController.moveCamera(cameraUpdate);
            }

        }


    }

    /**
     * Turns each array element into a MemberLocation. Each element must be a JSONObject with
     * "Latitude", "Longitude", "id" and "imgPath"; a missing key throws JSONException, which skips
     * only that element after printing the stack trace. Coordinates are kept as their toString
     * text, so a numeric 10.5 becomes "10.5", while imgPath is parsed to an int resource id.
     */
    public final List<MemberLocation> parseContacts(JSONArray contactsInfo) {
        List<MemberLocation> contactLocationList = new ArrayList<>();
        for (int i = 0; i < contactsInfo.length(); i++) {
            JSONObject obj = null;
            try {
                obj = (JSONObject) contactsInfo.get(i);
                String strUserLat = obj.get("Latitude").toString();
                String strUserLng = obj.get("Longitude").toString();
                String userName = obj.get("id").toString();
                String imgPath = obj.get("imgPath").toString();
                MemberLocation memberLocation = new MemberLocation();
                memberLocation.id = userName;
                memberLocation.imgPath = Integer.parseInt(imgPath);
                memberLocation.latitude = strUserLat;
                memberLocation.longitude = strUserLng;
                contactLocationList.add(memberLocation);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contactLocationList;
    }

    /**
     * mapController is assigned before startLocating, because a last known position found there
     * goes straight to moveCamera, which does nothing while mapController is null.
     */
    public static void initMap(TrackerFragment fragment, GoogleMap googleMap) {
        fragment.mapController = googleMap;
        fragment.mapController.setMyLocationEnabled(true);
        fragment.mapController.setOnMyLocationButtonClickListener(fragment);
        fragment.mapController.setOnMyLocationChangeListener(fragment);
        fragment.startLocating();
    }

    /**
     * These static forwarders take the fragment as an argument and add no logic of their own.
     */
    public static ImageView getArrowView(TrackerFragment fragment) {
        return fragment.arrowView;
    }

    public static void moveCameraTo(TrackerFragment fragment, double latitude, double longitude) {
        fragment.moveCamera(latitude, longitude);
    }

    public static void startLocatingFor(TrackerFragment fragment) {
        fragment.startLocating();
    }
}
