/*
 * An activity that shows the URL from the "key_url" intent extra in a WebView, with progress,
 * loading and error overlays. onCreate binds the views, configures the WebView, then calls
 * loadContent. loadContent checks the network and switches between the overlays and the page. The
 * static helpers take an activity instance so that other classes, such as ClickHandler, can drive
 * it. onDestroy destroys the WebView and clears the field, so every later access checks it for
 * null.
 */
package com.sdk.adsdk.view.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sdk.adsdk.view.ErrorView;
import com.sdk.adsdk.view.LoadingView;

import java.io.File;
import java.util.Objects;

import kotlin.text.StringsKt;

import lib.ad.sdk.R.id;
import lib.ad.sdk.R.layout;
import app.calendar.activity.base.BaseActivity;
import shared.adsdk.core.ui.web.H5ChromeClient;
import shared.adsdk.core.ui.web.H5WebViewClient;
import app.device.DeviceUtils;
import app.base.util.ToastUtils;
import shared.common.util.click.OnClickListener;
import shared.common.util.click.PickerClickListener;
import shared.ui.window.bar.StatusBarUtils;

/**
 * 网页视图页面
 *
 */
public final class WebViewActivity extends BaseActivity {
    
    /**
     * Read from the intent in onCreate and replaced by each onNewIntent.
     */
    public String url;
    /**
     * Set true when loadContent starts a load and not reset anywhere in this class.
     */
    public boolean urlRequested;

    public TextView titleView;
    public WebView webView;
    public ErrorView errorView;
    public LoadingView loadingView;
    public WebProgressBar progressBar;

    public View closeLayout;

    /**
     * Does nothing when the layout has no progress bar; the bar clamps the value to 0..100.
     */
    public static final void updateProgress(WebViewActivity activity, float progress) {
        if (activity.progressBar != null) {
            activity.progressBar.setProgress(progress);
        }
    }

    public static final void setProgressVisible(WebViewActivity activity, boolean show) {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With no network, the network error replaces the loading view and page. With a null or blank
     * url nothing changes. Otherwise the loading view shows, the page and error are hidden, and
     * the load starts.
     */
    public final void loadContent() {
        if (!DeviceUtils.isNetworkAvailable()) {
            setLoadingVisible(false);
            setWebVisible(false);
            showError(true, 1);
        } else {
            String url = this.url;
            if (url != null && !StringsKt.isBlank(url)) {
                setLoadingVisible(true);
                setWebVisible(false);
                showError(false, 1);
                this.urlRequested = true;
                WebView webView = this.webView;
                if (webView != null) {
                    webView.loadUrl(this.url);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarTransparent(getWindow());

        // If inflation throws, the error is swallowed and the findViewById lookups below return
        // null; the WebView code is null-checked.
        try {
            setContentView(layout.adsdk_activity_webview);
        } catch (Throwable th) {
        }

        StatusBarUtils.setStatusBarDarkMode(getWindow(), true);

        StatusBarUtils.applyStatusBarPadding(getWindow(), findViewById(id.adsdk_rl_title_bar));

        View backView = findViewById(id.adsdk_iv_back);
        if (backView != null) {
            // The back icon uses action 1, which goes back in web history before closing.
            backView.setOnClickListener(new PickerClickListener(new ClickHandler(1, this)));
        }

        closeLayout = findViewById(id.adsdk_ll_close);

        if (closeLayout != null) {
            // The close control uses action 0, which finishes the activity at once.
            closeLayout.setOnClickListener(new PickerClickListener(new ClickHandler(0, this)));
        }

        titleView = (TextView) this.findViewById(id.adsdk_tv_title);
        webView = (WebView) this.findViewById(id.adsdk_view_web);
        errorView = (ErrorView) this.findViewById(id.adsdk_view_error);
        loadingView = (LoadingView) this.findViewById(id.adsdk_view_loading);
        progressBar = (WebProgressBar) this.findViewById(id.adsdk_view_progress);

        Intent intent = this.getIntent();
        // With no intent the url is null, so loadContent shows nothing new.
        this.url = ((intent != null) ? intent.getStringExtra("key_url") : null);

        WebView currentWebView = this.webView;
        WebView webView;
        if (currentWebView != null) {
            webView = currentWebView;
            WebSettings webSettings = webView.getSettings();
            WebSettings settings;
            if (webSettings != null) {
                settings = webSettings;
                // An https page loads no plain http content.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                settings.setJavaScriptEnabled(true);
                settings.setBuiltInZoomControls(false);
                settings.setDisplayZoomControls(false);
                settings.setLoadWithOverviewMode(true);
                // LOAD_NO_CACHE skips the HTTP cache, so each page load goes to the network.
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                settings.setAppCacheEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setDatabaseEnabled(true);
                settings.setUseWideViewPort(true);
                Context cx = this.getApplicationContext();
                File cacheDir = cx.getCacheDir();
                String absolutePath = cacheDir.getAbsolutePath();
                settings.setAppCachePath(absolutePath);
                settings.setAllowFileAccess(true);
            }

            webView.setHorizontalScrollBarEnabled(false);
            // CookieManager is one instance for the process, so this setting applies to every
            // WebView in it.
            CookieManager.getInstance().setAcceptCookie(true);
            webView.setWebChromeClient(new H5ChromeClient(this));
            webView.setWebViewClient(new H5WebViewClient(this));
        }

        this.loadContent();
    }


    //设置intent
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new url replaces the old one. If the extra is missing, loadContent leaves the
        // current page as it is.
        this.url = intent.getStringExtra("key_url");
        this.loadContent();
    }

    /**
     * Each call installs a fresh retry callback. On retry with no network, the network error is
     * shown again with a toast. Otherwise the page loads the url if the WebView has never loaded
     * one, or reloads the page it is on.
     */
    public final void showError(boolean show, int errorType) {
        ErrorView view = this.errorView;
        if (view != null) {
            view.showError(show, errorType, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!DeviceUtils.isNetworkAvailable()) {
                        WebViewActivity.showErrorView(WebViewActivity.this, 1);
                        ToastUtils.show("当前网络不可用，请检查网络设置");
                        return;
                    }

                    WebView webView = WebViewActivity.this.webView;
                    if (webView != null) {
                        // The loading overlay appears only when the WebView has no page yet or is
                        // still on this activity's url; after it navigates elsewhere, the reload
                        // runs under the current overlays.
                        if (webView.getUrl() == null || Objects.equals(webView.getUrl(), WebViewActivity.this.url)) {
                            WebViewActivity.this.setLoadingVisible(true);
                            WebViewActivity.this.setWebVisible(false);
                            WebViewActivity.this.showError(false, 1);
                        }

                        if (webView.getUrl() == null) {
                            webView = WebViewActivity.this.webView;
                            if (webView != null) {
                                webView.loadUrl(WebViewActivity.this.url);
                            }
                        } else {
                            webView = WebViewActivity.this.webView;
                            if (webView != null) {
                                webView.reload();
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * LoadingView's boolean overload also starts or clears the loading animation.
     */
    public final void setLoadingVisible(boolean visible) {
        LoadingView view = this.loadingView;
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    public final void setWebVisible(boolean visible) {
        if (this.webView != null) {
            // INVISIBLE rather than GONE keeps the WebView's space in the layout while it is
            // hidden.
            this.webView.setVisibility((visible ? View.VISIBLE : View.INVISIBLE));
        }
    }


    /**
     * With back true and history available it navigates back; every other case finishes the
     * activity.
     */
    public final void handleBack(boolean back) {
        if (back) {
            WebView webView;
            webView = this.webView;
            if (webView != null && webView.canGoBack()) {
                webView = this.webView;
                if (webView != null) {
                    webView.goBack();
                }
                return;
            }
        }
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Passing false means the system back button always closes the page rather than going back
        // in web history.
        this.handleBack(false);
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before it is destroyed. Clearing the field makes
        // the null checks elsewhere skip it afterwards.
        super.onDestroy();
        WebView webView = this.webView;
        if (webView != null) {
            WebView wb = webView;
            ViewParent parent = wb.getParent();
            ViewGroup parentView = ((parent instanceof ViewGroup) ? (ViewGroup)parent : null);
            if (parentView != null) {
                parentView.removeView(wb);
            }

            wb.setVisibility(View.GONE);
            wb.stopLoading();
            wb.removeAllViews();
            wb.destroy();
            this.webView = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        WebView webView = this.webView;
        if (webView != null) {
            // Pauses the WebView together with the activity; onResume below resumes it.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WebView webView = this.webView;
        if (webView != null) {
            webView.onResume();
        }

    }

    public static final void goBackOrFinish(WebViewActivity activity, boolean back) {
        // ClickHandler reaches the activity through this static entry.
        activity.handleBack(back);
    }

	public static final void showErrorView(WebViewActivity activity, int errorType) {
		// The loading view and page are hidden before the error panel shows, with its retry
		// callback.
		activity.setLoadingVisible(false);
		activity.setWebVisible(false);
		activity.showError(true, errorType);
	}

}
