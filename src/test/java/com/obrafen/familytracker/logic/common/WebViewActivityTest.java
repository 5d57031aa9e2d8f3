/*
 * Starts WebViewActivity under a plain Application, so the test itself sets ApplicationHolder and
 * a new RouteResolver as ActivityStack. The acURL extra points at a small HTML file in a temporary
 * folder. From that screen the tests use the shared UI layer: web view security settings and SSL
 * handling, recreation, closing on resume through ActivityStack.currentActivity, custom widgets,
 * page titles and Back, and dialog fragments with their repeat-click guard. They also cover
 * toasts, a progress spinner and PermissionHelper's rationale, request and result path.
 */
package com.obrafen.familytracker.logic.common;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.TextView;

import app.activity.ActivityStack;
import app.dialog.ButtonDialogFragment;
import app.dialog.ProgressDialogFragment;
import app.dialog.ToastManager;
import app.resources.ApplicationHolder;
import app.resources.ViewIds;
import app.ui.PermissionHelper;
import app.ui.RouteResolver;
import app.ui.widget.LoadMoreFootView;

import com.facebook.statistics.widget.StatusBarCoordinatorLayout;
import com.facebook.statistics.widget.Toolbar;
import com.position.familytracker.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The UI base through WebViewActivity, started as the host would with acURL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {
    /**
     * JUnit deletes the folder after each test, so the pages never carry over from one test to the
     * next.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    Intent intent;
    ActivityController<WebViewActivity> controller;
    WebViewActivity activity;

    /**
     * Writes a minimal page whose title is the file name and which has one link, and returns its
     * file: URI for loading.
     */
    String page(String name) throws Exception {
        File file = folder.newFile(name);
        Files.writeString(file.toPath(), "<html><head><title>" + name + "</title></head><body><a href=x>x</a></body></html>");
        return Uri.fromFile(file).toString();
    }

    @Before
    public void start() throws Exception {
        // Registered before the activity is built in this method.
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        ActivityStack.setInstance(new RouteResolver());
        intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("acURL", page("help.html"));
        // setup drives the activity through create, start and resume, so the tests begin with a
        // visible screen.
        controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        activity = controller.get();
    }

    @Test
    public void noInsecureContentNoLoadPastACertificateErrorAndARecreatedScreenKeepsItsPage() {
        // Mixed content is never allowed, so an HTTPS page cannot pull in HTTP resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        List<String> decisions = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { decisions.add("proceed"); }
            @Override public void cancel() { decisions.add("cancel"); }
        };
        // The SslError is passed as null; the handler only records which decision the warning
        // dialog makes.
        shadowOf(activity.webView).getWebViewClient().onReceivedSslError(activity.webView, handler, null);
        android.app.AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // The proceed button is hidden, so cancelling is the only choice; the list must then hold
        // exactly one "cancel".
        assertEquals(View.GONE, warning.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("cancel"), decisions);

        activity.setTitle("Help");
        // Recreation builds a new instance, which must load the same acURL again and keep the
        // title set before it.
        activity = controller.recreate().get();
        assertEquals(intent.getStringExtra("acURL"), shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("Help", activity.getTitle().toString());
    }

    @Test
    public void onlyTheActivityMarkedToCloseFinishesWhenItResumes() {
        // A second screen is marked as ActivityStack.currentActivity; pausing and resuming the
        // first must leave it open.
        WebViewActivity other = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ActivityStack.getInstance().currentActivity = other;
        controller.pause().resume();
        assertFalse(activity.isFinishing());
        // Only the marked screen finishes when it resumes, and the mark is cleared afterwards.
        other.onResume();
        assertTrue(other.isFinishing());
        assertNull(ActivityStack.getInstance().currentActivity);
    }

    @Test
    public void widgetsMadeInCodeOrWithDeclaredTitlesBuildLayOutAndDraw() {
        // With false passed, canLoadMore returns true.
        assertTrue(new LoadMoreFootView(activity, null).canLoadMore(false));

        StatusBarCoordinatorLayout layout = new StatusBarCoordinatorLayout(activity);
        assertEquals(layout.getStatusBarHeight(), layout.statusBarHeight);
        layout.setFitsSystemWindows(true);
        // Measured exactly at 100 by 100, laid out, then drawn onto a bitmap canvas; this part
        // passes as long as nothing throws.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        layout.onDraw(canvas);

        // The title and subtitle come from XML-style attributes and must reach the toolbar's two
        // text views.
        Toolbar declared = new Toolbar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "Places").addAttribute(R.attr.subtitle, "Home").build());
        assertEquals("Places", declared.titleView.getText().toString());
        assertEquals("Home", declared.subtitleView.getText().toString());
        Toolbar plain = new Toolbar(activity);
        plain.onDraw(canvas);
        // After setNavigationMenu, the first menu entry becomes the toolbar title.
        plain.setNavigationMenu(Arrays.asList("Circle", "Family"));
        assertEquals("Circle", plain.titleView.getText().toString());
    }

    @Test
    public void pageTitleGoesToTheToolbarTheBarHidesAndBackWalksTheHistory() throws Exception {
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(intent.getStringExtra("acURL"), web.getLastLoadedUrl());
        // The status bar color of the root layout is the theme's colorPrimaryDark.
        assertEquals(activity.getResources().getColor(R.color.colorPrimaryDark),
                ((StatusBarCoordinatorLayout) activity.rootView).getStatusBarColor());

        // A link opens a second page; Robolectric's engine reports the URL as the page title.
        String second = page("faq.html");
        web.performSuccessfulPageLoadClientCallbacks();
        // Two history entries are pushed so that the first Back can go back in the web view
        // instead of closing the screen.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        web.pushEntryToHistory(second);
        activity.webView.loadUrl(second);
        shadowOf(getMainLooper()).idle();
        assertEquals(second, ((TextView) activity.findViewById(ViewIds.tool_bar_title)).getText().toString());
        // The progress bar is hidden once the page has loaded.
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        activity.onBackPressed();
        // The first Back calls goBack once and leaves the screen open; the second Back finishes
        // the screen.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backIconDialogButtonsToastAndProgress() {
        // The screen built in start has no navigation icon; a second screen built while it is
        // alive does have one.
        assertNull(activity.toolbar.getNavigationIcon());
        assertNotNull(Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().toolbar.getNavigationIcon());

        ButtonDialogFragment dialog = new ButtonDialogFragment(0, 0);
        dialog.contentView = new TextView(activity);
        dialog.setButtonTextResIds(R.string.cancel, R.string.ok);
        // An empty list of string labels leaves the labels to the ids.
        dialog.buttonTexts = new ArrayList<>();
        List<Integer> pressed = new ArrayList<>();
        // Records each pressed index; the return value is true on the first press only and false
        // on every later one.
        dialog.buttonClickListener = (d, index) -> pressed.add(index) && pressed.size() == 1;
        assertTrue(dialog.showIfActivityAvailable());
        shadowOf(getMainLooper()).idle();
        assertSame(dialog.getDialog().findViewById(ViewIds.com_facebook_base_dialog_container), dialog.contentView.getParent());
        Button ok = dialog.buttons.get(1);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        // The second quick click is swallowed by the repeat-click guard, so only one press is
        // recorded.
        ok.performClick();
        assertEquals(Arrays.asList(1), pressed);
        // Moving the stored last-click time 800 ms into the past lets the next click through.
        ok.setTag(ViewIds.com_facebook_view_fast_multi_click, System.currentTimeMillis() - 800);
        ok.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 1), pressed);
        // After that third press, the dialog is no longer added to its activity.
        assertFalse(dialog.isAdded());

        ToastManager.showToast("Saved");
        assertEquals("Saved", ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toast_tips)).getText().toString());

        // A dismiss that arrives before the show has run still closes the spinner.
        ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.setMessage("Wait");
        progress.showIfActivityAvailable();
        progress.dismissIfAllowed();
        shadowOf(getMainLooper()).idle();
        assertFalse(progress.isAdded());
    }

    @Test
    public void permissionRationaleDenialAndGrantReachTheListener() {
        List<Boolean> results = new ArrayList<>();
        // With the rationale flag set for contacts, an explanation dialog comes before the system
        // request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_CONTACTS, true);
        PermissionHelper.requestContacts(results::add);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_contacts),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Request code 99 goes with the contacts request; the call-phone request below sends its
        // result with the same code.
        assertEquals(99, asked.requestCode);
        assertArrayEquals(new String[]{READ_CONTACTS}, asked.requestedPermissions);
        activity.onRequestPermissionsResult(99, asked.requestedPermissions, new int[]{PERMISSION_DENIED});
        // Runs looper tasks due within 300 ms before the listener's list is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Arrays.asList(false), results);

        // No rationale flag is set for CALL_PHONE, so the request is made right away, with no
        // dialog first.
        PermissionHelper.requestCallPhone(results::add);
        asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{CALL_PHONE}, asked.requestedPermissions);
        activity.onRequestPermissionsResult(99, asked.requestedPermissions, new int[]{PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Arrays.asList(false, true), results);
    }
}
