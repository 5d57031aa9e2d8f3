package app.ui.tracker;

import android.location.Address;
import android.location.Geocoder;

import app.net.task.BackgroundTask;
import app.store.AppStore;

import com.google.android.gms.maps.model.LatLng;
import com.obrafen.familytracker.application.AppApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the place at the map's centre off the main thread, as getFromLocation does network or
 * disk work, then shows its country and city in the Location tab's header.
 */
public class AddressLookupTask extends BackgroundTask<LatLng, List<Address>> {
    public final TrackerFragment fragment;

    public AddressLookupTask(TrackerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<Address> process(LatLng mapCenter) {
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(AppApplication.instance, Locale.getDefault());
        try {
            // Asks for at most one result. An IOException leaves null, which onResult treats like
            // an empty list.
            addresses = geocoder.getFromLocation(mapCenter.latitude, mapCenter.longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return addresses;
    }

    @Override
    public void onResult(List<Address> addresses) {
        // Only the first address is used. Each field is set only when present, so a missing one
        // keeps its earlier text.
        if (addresses != null && !addresses.isEmpty()){
            if (addresses.get(0).getCountryName()!=null){
                // These are the fragment's views, so the fragment must still have them when the
                // lookup returns.
                fragment.countryView.setText(addresses.get(0).getCountryName());
            }
            if (addresses.get(0).getLocality()!=null){
                fragment.provinceView.setText(addresses.get(0).getLocality());
            }
        }else {
            // Without an answer the header shows the user's name, if stored, and the defaults.
            String storedName = AppStore.instance.get("username",null);
            if (storedName != null) fragment.nameView.setText(storedName);
            fragment.countryView.setText("India");
            fragment.provinceView.setText("New Delhi");
        }
    }
}
