/*
 * Opens the Privacy Policy page (type "1") and the Terms page (type "2") through ActivityStack, as
 * the app does. For each page, the test waits until the content text starts with the page title
 * followed by a newline. It then checks the window title, and that the checkbox and Continue
 * button are hidden when the page is opened this way.
 */
package com.obrafen.familytracker.logic.activity;

import static com.obrafen.familytracker.application.TestAppApplication.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.activity.ActivityStack;

import com.obrafen.familytracker.logic.start.LauncherActivityTest;
import com.position.familytracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The policy pages as the Profile tab and the pay screen open them. */
@RunWith(RobolectricTestRunner.class)
public class UserProtocolActivityTest {

    @Test
    public void privacyPolicyAndTermsShowTitleAndTextOnly() throws Exception {
        // Each pair is the "type" extra sent to the screen and the title that page should show.
        String[][] pages = {{"1", "Privacy Policy"}, {"2", "Terms of use"}};
        for (String[] page : pages) {
            ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.activity.UserProtocol", new Intent().putExtra("type", page[0]), -1);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            UserProtocolActivity activity = Robolectric.buildActivity(UserProtocolActivity.class, intent).setup().get();
            TextView text = activity.findViewById(R.id.activity_user_protocol_content);
            // The text is awaited rather than read at once, since it may be filled in after setup
            // returns.
            await(() -> text.getText().toString().startsWith(page[1] + "\n"));
            assertEquals(page[1], activity.getTitle().toString());
            assertEquals(View.GONE, activity.checkBox.getVisibility());
            assertEquals(View.GONE, activity.continueButton.getVisibility());
        }
    }
}
