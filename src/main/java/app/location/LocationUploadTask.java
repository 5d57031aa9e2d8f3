/*
 * Timer task that, on each scheduled run, asks the circle location helper to request a fresh
 * location update; the service given to the constructor is not kept.
 */
package app.location;

import app.circle.location.CircleLocationHelper;

import com.obrafen.familytracker.service.UploadLocationService;

import java.util.TimerTask;

public class LocationUploadTask extends TimerTask {

    public LocationUploadTask(UploadLocationService service){
    }

    @Override
    public void run() {
        CircleLocationHelper.requestLocationUpdate();
    }

}
