/*
 * Shows the web app from serverUrl in a full-screen WebView, keeps the view hidden while each page
 * loads, and swaps in a bundled offline page when loading fails. onCreate sets the layout, then
 * connectToApp applies settings and callbacks before the first load; onKeyDown maps the Back key
 * onto the WebView's history.
 */
package uz.uzinfocom.meningfikrim;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    private static Context context;
    private WebView app;
	private String serverUrl = "https://webapp.example";
	/**
	 * Loaded from the assets on any load error and compared with the current address when Back is
	 * pressed, so both uses depend on this one string.
	 */
	private String offlinePageUrl = "file:///android_asset/offline.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
		connectToApp();
    }

    private void connectToApp() {
        // Needs the layout set in onCreate first; called before setContentView, this lookup would
        // find no view and return null.
        this.app = findViewById(R.id.webView);

        this.app.setWebChromeClient(new WebChromeClient());

        WebSettings appSettings = this.app.getSettings();
        appSettings.setJavaScriptEnabled(true);
        appSettings.setAppCacheEnabled(true);
        appSettings.setDomStorageEnabled(true);
        appSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        appSettings.setUseWideViewPort(true);

        // Hide the page while it loads and fall back to the bundled offline page on errors
        this.app.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon)
            {
                app.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                app.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
            {
                // Stopping the failed load before loading the offline page keeps the two loads
                // from competing; onPageFinished for the offline page then makes the view visible
                // again.
                app.stopLoading();
                app.loadUrl(offlinePageUrl);
            }
        });

        // The callbacks are registered above before this first load, so its start, finish and
        // errors are all handled.
        this.app.loadUrl( serverUrl );
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key steps back through the page history and closes the
        // activity only when no earlier page exists; returning true stops the default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // Skip the failed address under the offline page.
            if (offlinePageUrl.equals(app.getUrl())) {
                app.goBack();
            }
            if (app.canGoBack()) {
                app.goBack();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
