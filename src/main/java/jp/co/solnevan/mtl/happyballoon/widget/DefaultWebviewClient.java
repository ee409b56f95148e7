/*
 * Forwards WebView page events to the hosting WebViewActivity. It asks the activity whether to
 * take over a URL, shows the activity's loading dialog when a page starts and dismisses the dialog
 * when the page finishes.
 */
package jp.co.solnevan.mtl.happyballoon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.solnevan.mtl.happyballoon.activity.WebViewActivity;

public class DefaultWebviewClient extends WebViewClient {

    private WebViewActivity webViewActivity;

    public DefaultWebviewClient(Context context) {
        // The context must be a WebViewActivity; any other context throws ClassCastException here.
        webViewActivity = (WebViewActivity) context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return webViewActivity.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The dialog is shown before the activity's own page-start callback runs.
        webViewActivity.showLoadingDialog();
        webViewActivity.onPageStarted(view, url, favicon);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webViewActivity.dismissLoadingDialog();
        super.onPageFinished(view, url);
    }
}
