/*
 * Tests WebViewActivity against a local BackendServer that serves a privacy page; open builds the
 * activity with that page's address under "key_url". The tests check that AppUtils.openLink with
 * type 1 starts this activity, that the page loads with the loading view showing, and that
 * progress, title and finish events update the progress bar, title and views. They also check that
 * offline the error view replaces the page until a retry finds a network, and that back steps
 * through the page history while close ends the screen.
 */
package com.sdk.adsdk.view.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.calendar.util.AppUtils;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private BackendServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        // Each test's server has its own base URL, so the page address is built after the server
        // starts.
        url = server.url() + "/h5/privacy/privacy.html";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private WebViewActivity open() {
        // The activity reads the address from the "key_url" extra, the same extra openLink is
        // expected to set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("key_url", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheLinkedPageWithItsTitleAndProgress() throws Exception {
        // Fetches the page directly first to show the server really serves it with this title.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>隐私政策</title>"));
        }
        // Type 1 with a null last argument must open the link in this activity.
        AppUtils.openLink(RuntimeEnvironment.getApplication(), 1, url, null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("key_url"));

        WebViewActivity activity = open();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        // An https page loads no plain http content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());

        // Robolectric runs no real page, so the test calls the chrome and web clients by hand: 40
        // shows the bar at 40, and 100 followed by page finished hides the bar and loading view
        // and shows the web view.
        web.getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40f, activity.progressBar.progress, 0f);
        web.getWebChromeClient().onReceivedTitle(activity.webView, "隐私政策");
        web.getWebChromeClient().onProgressChanged(activity.webView, 100);
        web.getWebViewClient().onPageFinished(activity.webView, url);
        assertEquals("隐私政策", activity.titleView.getText().toString());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
    }

    @Test
    public void offlineShowsTheErrorAndRetryReloadsOnceOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the activity is created, so its first load already sees no
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebViewActivity activity = open();
        assertEquals(View.VISIBLE, activity.errorView.getVisibility());
        assertEquals("网络异常，请检查您的手机网络", activity.errorView.hintView.getText().toString());
        // Offline, nothing is loaded into the web view.
        assertEquals(null, shadowOf(activity.webView).getLastLoadedUrl());

        // A retry while still offline only shows the toast.
        activity.errorView.performClick();
        assertEquals("当前网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());

        // Arguments: no detailed state, wifi, subtype 0, available and connected.
        shadowOf(connectivity).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // The error view drops a tap that comes too soon after the last one; under Robolectric
        // this sleep moves SystemClock on 600 ms so this tap counts.
        android.os.SystemClock.sleep(600);
        activity.errorView.performClick();
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.errorView.getVisibility());
    }

    @Test
    public void backStepsBackAPageAndCloseClosesTheScreen() {
        WebViewActivity activity = open();
        WebView webView = activity.webView;
        // With a page to go back to, the back button must call goBack once and keep the screen
        // open.
        shadowOf(webView).setCanGoBack(true);
        activity.findViewById(com.shzf.calendar.R.id.adsdk_iv_back).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // closeLayout finishes the activity even though the page can still go back.
        activity.closeLayout.performClick();
        assertTrue(activity.isFinishing());
    }
}
