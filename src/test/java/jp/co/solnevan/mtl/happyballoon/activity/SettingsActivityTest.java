/*
 * Checks SettingsActivity's account and link rows, and WebViewActivity's handling of Back and of
 * its close button, with an account signed in before each test. The table helper returns the first
 * child of a section layout, the group that holds its rows. Link taps are followed through the
 * intents that the shadow application records, and InformationActivity is built from the intent
 * that the second link sends.
 */
package jp.co.solnevan.mtl.happyballoon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.TestSupport;
import jp.co.solnevan.mtl.happyballoon.dto.params.IntentParamsWebViewDto;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        TestSupport.signIn(app, "yoko");
    }

    private static ViewGroup table(SettingsActivity settings, int id) {
        // Each section layout wraps its rows in a single child group; row i is that group's child
        // i.
        return (ViewGroup) ((LinearLayout) settings.findViewById(id)).getChildAt(0);
    }

    /** Job 11: account rows, an http link in the web view, the other link to the information screen. */
    @Test
    public void accountRowsAndLinks() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ViewGroup account = table(settings, R.id.settings_account_layotut);
        // Row 0 shows the saved screen name and row 1 the display name.
        assertEquals("yoko", ((TextView) account.getChildAt(0).findViewById(R.id.item_body)).getText().toString());
        assertEquals("Yoko", ((TextView) account.getChildAt(1).findViewById(R.id.item_body)).getText().toString());

        ViewGroup links = table(settings, R.id.settings_other_layotut);
        links.getChildAt(0).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        IntentParamsWebViewDto params = web.getParcelableExtra(IntentParamsWebViewDto.PARAM_KEY);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("ヘルプ", params.title);
        // The first link carries an http url and opens it in the app's WebViewActivity.
        assertTrue(params.url.startsWith("http"));

        links.getChildAt(1).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        // The second link sends an ACTION_VIEW intent rather than naming a class.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Resolving through the package manager shows that the manifest routes this view intent to
        // InformationActivity.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(InformationActivity.class.getName(), target.activityInfo.name);
        InformationActivity information = Robolectric.buildActivity(InformationActivity.class, view).setup().get();
        assertEquals("バージョン 1.0", ((TextView) information.findViewById(R.id.information_version_name_textview))
                .getText().toString());
    }

    /** Job 12: Back walks the page history first; the header's left button closes the screen. */
    @Test
    public void webViewBackAndClose() throws Exception {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra(IntentParamsWebViewDto.PARAM_KEY,
                new IntentParamsWebViewDto("http://app.example/mobile/help/", "ヘルプ"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.webview_webview);
        // Loads a second help page on top of the one given in the intent.
        web.startWebView("http://app.example/mobile/help/2", null);
        // the host's part: the pages the web view has shown make up its history
        shadowOf(webView).pushEntryToHistory("http://app.example/mobile/help/");
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());

        // Both down and up are sent, because a Back handler may act on either event.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("http://app.example/mobile/help/", webView.getUrl());
        // Back was taken up by the page history, so the screen stays open.
        assertFalse(web.isFinishing());

        web.findViewById(R.id.navigation_header_left_button).performClick();
        // The header's left button closes the screen even though page history remains.
        assertTrue(web.isFinishing());
    }
}
