/*
 * Passes page load progress to the web screen and shows its bar until progress reaches 100. It
 * also puts each non-empty page title into the screen's title view when there is one.
 */
package shared.adsdk.core.ui.web;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sdk.adsdk.view.h5.WebViewActivity;

/**
 * The web screen's progress bar, shown while a page loads, and its title, taken from the page.
 */
public class H5ChromeClient extends WebChromeClient {
    private final WebViewActivity activity;

    public H5ChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        WebViewActivity.updateProgress(activity, newProgress);
        // At 100 the bar hides. Any lower value, as when a new load starts, shows it again.
        WebViewActivity.setProgressVisible(activity, newProgress < 100);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity.titleView != null && !TextUtils.isEmpty(title)) {
            activity.titleView.setText(title);
        }
    }
}
