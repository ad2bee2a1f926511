/*
 * Keeps http and https links in the WebView and hands any other scheme to AppUtils.openLink. A
 * failed flag, reset at each page start and set by a main-frame error, stops onPageFinished from
 * hiding the error panel the error just showed. On a clean finish it hides loading and error,
 * shows the page, and shows the close view only when there is history to go back to.
 */
package shared.adsdk.core.ui.web;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.adsdk.view.h5.WebViewActivity;

import app.calendar.util.AppUtils;
import app.device.DeviceUtils;

/**
 * Web pages load in the screen; other links (the app's own, a store's) open where they belong. A
 * failed page shows the error panel: the network error when offline, else the request error.
 */
public class H5WebViewClient extends WebViewClient {
    private final WebViewActivity activity;
    private boolean failed;

    public H5WebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        AppUtils.openLink(activity, url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Reset here so a failure on an earlier page doesn't block the next page's finish.
        failed = false;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            // Only main-frame errors count. A failed image or script leaves the page shown.
            failed = true;
            WebViewActivity.showErrorView(activity, DeviceUtils.isNetworkAvailable() ? 2 : 1);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (failed) {
            return;
        }
        activity.setLoadingVisible(false);
        activity.showError(false, 1);
        activity.setWebVisible(true);
        if (activity.closeLayout != null) {
            activity.closeLayout.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
        }
    }
}
