/*
 * Walks through sign-in and sign-out. openAuthPage waits until LoginActivity's login button is
 * enabled, clicks it and builds the WebViewActivity it started; the tests then hand a redirect to
 * that web view's client as a browser would. A good verifier saves the account and opens
 * MainActivity; a wrong one shows a toast, saves nothing and leaves the screen open. Sign-out
 * confirms through a dialog, deletes the account, and MainActivity starts LoginActivity the next
 * time it resumes.
 */
package jp.co.solnevan.mtl.happyballoon.activity;

import static jp.co.solnevan.mtl.happyballoon.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.TestSupport;
import jp.co.solnevan.mtl.happyballoon.manager.UserAccountManger;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
    }

    /** Opens the login screen, taps login once the auth URL is there, and returns the web view screen. */
    private WebViewActivity openAuthPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button button = (Button) login.findViewById(R.id.regulation_login_button);
        // The button becomes enabled once the auth URL has arrived; clicking earlier would not
        // open the page.
        waitFor("the auth URL", button::isEnabled);
        button.performClick();
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The browser's part: the redirect that the sign-in page answers with, handed to the web view's client. */
    private static void redirect(WebView webView, String location) {
        // Calls shouldOverrideUrlLoading directly, as the WebView would on navigation; this is
        // where the app catches the OAuth callback.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location);
    }

    /** Job 2: the OAuth redirect is caught, the account saved and the main screen opened. */
    @Test
    public void signInSavesAccountAndOpensMain() throws Exception {
        WebViewActivity web = openAuthPage();
        WebView webView = (WebView) web.findViewById(R.id.webview_webview);
        // Appending a user parameter to the loaded auth URL selects which stub user signs in;
        // followAuthRedirect returns the redirect location the page answers with.
        redirect(webView, TestSupport.followAuthRedirect(shadowOf(webView).getLastLoadedUrl() + "&user=jiro"));

        // The account is saved asynchronously, and the web view screen closes once it is done.
        waitFor("the web view to close", web::isFinishing);
        assertEquals("jiro", UserAccountManger.readAccount(app).profile.screen_name);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongVerifierShowsApiError() throws Exception {
        WebViewActivity web = openAuthPage();
        WebView webView = (WebView) web.findViewById(R.id.webview_webview);
        String location = TestSupport.followAuthRedirect(shadowOf(webView).getLastLoadedUrl());
        // Swaps only the verifier value for "wrong"; \w+ stops at the next '&', so the rest of the
        // query is unchanged.
        redirect(webView, location.replaceAll("oauth_verifier=\\w+", "oauth_verifier=wrong"));

        waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("認証に失敗しました", ShadowToast.getTextOfLatestToast());
        assertNull(UserAccountManger.readAccount(app));
        // A failed exchange leaves the web view open.
        assertFalse(web.isFinishing());
    }

    /** Job 11: sign out asks, deletes the account, and the screen below goes back to login. */
    @Test
    public void signOutReturnsToLogin() throws Exception {
        TestSupport.signIn(app, "hanako");
        // MainActivity is built first so that it is the screen under settings.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The first child of the sign-out section is the group that holds its rows; its row 0 is
        // the sign-out entry.
        ViewGroup signout = (ViewGroup) ((LinearLayout) settings.findViewById(R.id.settings_signout_layotut)).getChildAt(0);
        signout.getChildAt(0).performClick();

        // Sign-out asks for confirmation first; only the positive button goes ahead.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the deletion and the toast that the click posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNull(UserAccountManger.readAccount(app));
        assertEquals(app.getString(R.string.msg_logout_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        // Clearing the recorded intents ensures the next read returns only what the resume starts.
        shadowOf(app).clearNextStartedActivities();
        // Pausing and resuming triggers MainActivity's account check, which sends it to the login
        // screen now that the account is gone.
        main.pause().resume();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
