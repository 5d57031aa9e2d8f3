/*
 * Starts a phone call to one fixed number when the permission result arrives, launching it through
 * the fragment. A denied result does nothing.
 */
package app.ui.tracker;

import android.content.Intent;
import android.net.Uri;

import app.ui.PermissionHelper;

public class CallPermissionListener implements PermissionHelper.PermissionResultListener {
    public final SafetyFragment fragment;

    public final String phoneNumber;

    public CallPermissionListener(SafetyFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onPermissionResult(boolean isGranted) {
        if(isGranted){
            Intent intent=new Intent(Intent.ACTION_CALL);
            // The number is added to "tel:" as it is, so "5551234" gives "tel:5551234".
            // ACTION_CALL places the call without going through a dialer confirmation step.
            intent.setData(Uri.parse("tel:"+this.phoneNumber));
            fragment.startActivity(intent);
        }
    }
}
