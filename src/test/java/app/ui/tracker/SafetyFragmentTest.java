/*
 * Checks the Safety tab's SOS contact. A contact chosen through the system picker is stored as
 * sosNumber, and the SOS button then places a call to it. The picker's answer is handed to Home
 * through Robolectric. The contact rows come from the Contacts provider, which is registered under
 * the contacts authority before Home opens. An unpaid user must earn a rewarded video before the
 * picker starts, and without a stored number SOS starts nothing.
 */
package app.ui.tracker;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import app.circle.VideoAdDialog;
import app.store.AppStore;

import com.google.android.gms.ads.MobileAds;
import com.obrafen.familytracker.logic.HomeRun;
import com.position.familytracker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafetyFragmentTest {
    HomeRun run;
    SafetyFragment safety;

    /** The phone's contacts as the picker's answer reads them: one contact. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection and selection and returns the same single row, so whatever
         * row the app looks up resolves to this one contact.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            cursor.addRow(new Object[]{"Mum", "+86 138 0000 1111"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void openSafety() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries here. Both
        // permissions are granted before Home opens so the tab may read contacts and call.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS, CALL_PHONE);
        run = new HomeRun();
        safety = run.tab(SafetyFragment.class);
    }

    /** The contact picker's answer, handed to Home as the host would. */
    void pickContact(Intent picker) {
        // The tap must start ACTION_PICK on phone numbers; the row id appended in the answer is
        // never read, because query ignores its URI.
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(Phone.CONTENT_URI, picker.getData());
        // receiveResult delivers the answer to Home's onActivityResult, matched to the intent the
        // picker was started with.
        shadowOf(run.home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));
    }

    @Test
    public void aPaidUserPicksTheContactDirectlyAndSosCallsIt() throws Exception {
        AppStore.instance.putBoolean("ispay", true);
        HomeRun.tap(safety.rootView.findViewById(R.id.safety_contacts_view));
        pickContact(run.started());
        // Worked example: the provider's "+86 138 0000 1111" must be stored as "13800001111",
        // without the spaces and the +86 prefix.
        assertEquals("13800001111", AppStore.instance.get("sosNumber", null));
        assertEquals(run.home.getString(R.string.fragment_fourth_06), safety.descView.getText().toString());
        // Once a number is stored, the SOS button takes the pressed rounded-corner background.
        assertEquals(R.drawable.bg_shape_corner_21_press, shadowOf(safety.sosButton.getBackground()).getCreatedFromResId());

        HomeRun.tap(safety.sosButton);
        Intent call = run.started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800001111", call.getDataString());
    }

    @Test
    public void withoutANumberSosDoesNothingAndAnUnpaidUserPicksAfterAReward() throws Exception {
        HomeRun.tap(safety.sosButton);
        // No number stored yet, so tapping SOS starts no call.
        assertNull(run.started());

        HomeRun.tap(safety.rootView.findViewById(R.id.safety_contacts_view));
        HomeRun.tap(run.shown(VideoAdDialog.class).buttons.get(0));
        // The video paid no reward, so no picker was started.
        assertNull(run.started());

        // With one reward queued, the second attempt gets past the video and opens the picker.
        MobileAds.fillNextRewardedVideoAdForTest("coins", 1);
        HomeRun.tap(safety.rootView.findViewById(R.id.safety_contacts_view));
        HomeRun.tap(run.shown(VideoAdDialog.class).buttons.get(0));
        pickContact(run.started());
        assertEquals("13800001111", AppStore.instance.get("sosNumber", null));
    }
}
