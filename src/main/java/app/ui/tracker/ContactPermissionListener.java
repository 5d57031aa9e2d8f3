/*
 * Opens the system phone-number picker after the contacts permission is granted. A denial does
 * nothing.
 */
package app.ui.tracker;

import android.content.Intent;
import android.provider.ContactsContract;

import app.ui.PermissionHelper;

public class ContactPermissionListener implements PermissionHelper.PermissionResultListener {

    public final SafetyFragment fragment;

    public ContactPermissionListener(SafetyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionResult(boolean isGranted) {
        if (isGranted) {
            Intent intent=new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            // Request code 1000 is the case SafetyFragment.onActivityResult reads to take the
            // chosen number.
            fragment.startActivityForResult(intent,1000);
        }
    }
}
