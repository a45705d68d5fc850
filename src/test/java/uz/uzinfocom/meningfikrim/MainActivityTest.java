/*
 * Checks MainActivity under Robolectric: it loads the web app with JavaScript on, hides the
 * WebView while a page loads, swaps in a bundled offline page on a WebView error, and uses Back to
 * go back in history or close. The tests read WebView state through the Robolectric shadow, which
 * records loaded URLs and goBack calls.
 */
package uz.uzinfocom.meningfikrim;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets a freshly set-up
     * activity and WebView.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final WebView app = activity.findViewById(R.id.webView);
    private final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void loadsTheWebAppWithJavaScript() {
        assertEquals("https://webapp.example", shadowOf(app).getLastLoadedUrl());
        assertTrue(app.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void hidesThePageWhileItLoads() {
        WebViewClient client = app.getWebViewClient();
        client.onPageStarted(app, "https://webapp.example", null);
        assertEquals(View.GONE, app.getVisibility());
        client.onPageFinished(app, "https://webapp.example");
        assertEquals(View.VISIBLE, app.getVisibility());
    }

    @Test
    public void showsTheOfflinePageOnAnError() throws Exception {
        shadowOf(app).pushEntryToHistory(app.getUrl());
        // Error code 0 with null description and URL is enough, because only the page loaded
        // afterwards is checked.
        app.getWebViewClient().onReceivedError(app, 0, null, null);
        assertEquals("file:///android_asset/offline.html", shadowOf(app).getLastLoadedUrl());
        // Opening the asset throws IOException if offline.html is not packaged, so this shows the
        // loaded file exists.
        activity.getAssets().open("offline.html").close();
        shadowOf(app).pushEntryToHistory(app.getUrl());
        // Back from the offline page must close the activity rather than return to the failed
        // page.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesBackThenCloses() {
        shadowOf(app).setCanGoBack(true);
        // Back returns true both when it navigates and when it closes, as the second press checks.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(app).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(app).setCanGoBack(false);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }
}
