/*
 * Robolectric tests of the About Us screen, which work its rows, its logo and the WeChat sign-in
 * against the test backend. The activity is opened through a shared controller field, and each
 * test destroys it at the end. Clicks are made on real views, and started intents are read back
 * from the shadow activity or application. Work done on the network is awaited with
 * BackendRule.await until a condition holds. The tests then check the stored preferences, the
 * clipboard, toasts, dialogs and a downloaded APK.
 */
package com.ralrazo.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.shzf.calendar.R;
import com.sdk.adsdk.view.h5.WebViewActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.base.AppConfig;
import app.base.util.FileUtils;
import app.calendar.config.CommonConfigLoader;
import app.calendar.wechat.WeChatAccount;
import app.calendar.wechat.WeChatSdk;
import app.device.DeviceUtils;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by open() and read by each test to destroy the activity it opened.
     */
    private ActivityController<AboutUsActivity> controller;

    private AboutUsActivity open() {
        // setup() runs create, start and resume, so the rows are already laid out when the test
        // reads them.
        controller = Robolectric.buildActivity(AboutUsActivity.class).setup();
        return controller.get();
    }

    /**
     * Returns null when the click started nothing. Reading the intent also removes it from the
     * shadow's queue, so the next call sees only the next start.
     */
    private static Intent clickAndGetStarted(AboutUsActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsShowTheVersionAndOpenThePoliciesMailAndBack() {
        AboutUsActivity activity = open();
        assertEquals("当前版本 " + AppConfig.versionName, ((TextView) activity.findViewById(R.id.tv_app_version)).getText().toString());
        // Before any version check, the row shows the current-version state and hides the
        // new-version badge.
        assertEquals(View.VISIBLE, activity.latestVersionView.getVisibility());
        assertEquals(View.GONE, activity.newVersionView.getVisibility());
        assertEquals("no official account configured", View.GONE, activity.findViewById(R.id.ll_wechat).getVisibility());
        assertEquals("signed out", View.GONE, activity.closeAccountView.getVisibility());

        Intent privacy = clickAndGetStarted(activity, R.id.ll_privacy_policy);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        // The policy pages are built on the test server's base URL, so the expected URL follows
        // the rule's server.
        assertEquals(backend.server.url() + "/h5/privacy/privacy.html", privacy.getStringExtra("key_url"));
        Intent agreement = clickAndGetStarted(activity, R.id.ll_user_agree);
        assertEquals(backend.server.url() + "/h5/privacy/userAgreement.html", agreement.getStringExtra("key_url"));
        Intent mail = clickAndGetStarted(activity, R.id.ll_email);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());

        // The title bar's back view only finishes the activity, and the controller is destroyed
        // right after.
        activity.findViewById(R.id.tv_title_bar_back).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void theCommonConfigsOfficialAccountRowCopiesTheAccount() {
        CommonConfigLoader.load();
        // Waits until the loaded official account has been stored, then the other values of the
        // same config are checked.
        BackendRule.await(() -> !DeviceUtils.getPreference("preferences_common_config", "key_wechat_official_account", "").isEmpty());
        assertEquals(1, (int) DeviceUtils.getPreference("preferences_common_config", "key_show_login_entry", -1));
        assertEquals(600, (int) DeviceUtils.getPreference("preferences_common_config", "key_hot_start_interstitial_interval", 0));
        assertEquals(5, (int) DeviceUtils.getPreference("preferences_common_config", "key_times_unlock_dream", -1));
        assertEquals(3, (int) DeviceUtils.getPreference("preferences_common_config", "key_times_unlock_luckyday", -1));

        AboutUsActivity activity = open();
        View row = activity.findViewById(R.id.ll_wechat);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The tap copies the account name into the clipboard's first item, and a toast tells the
        // user to search for it in WeChat.
        assertEquals("万年历黄历", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制公众号“万年历黄历”，请安装微信后搜索关注", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }

    @Test
    public void signingInWithWeChatShowsTheCloseAccountRow() {
        AboutUsActivity activity = open();
        // The login call returns false before a user is set, and the callback result is never read
        // here.
        assertFalse("WeChat isn't installed until a test sets a user", WeChatSdk.login(activity, success -> { }));
        assertFalse(WeChatAccount.isLoggedIn());

        WXAPIFactory.setUser("openid-1", "小明", "https://example.com/head.png", 2);
        // Holds two flags: index 0 is set when the callback ran and index 1 holds its success
        // value. An array is used because the lambda can only change the contents of an
        // effectively final local.
        boolean[] result = new boolean[2];
        assertTrue(WeChatSdk.login(activity, success -> {
            result[0] = true;
            result[1] = success;
        }));
        BackendRule.await(() -> result[0]);
        assertTrue(result[1]);
        assertEquals("小明", DeviceUtils.getPreference("preferences_user_info", "key_wechat_nickname", ""));
        // The activity shows the close-account row and its divider once the login has completed,
        // with no reopening.
        assertEquals(View.VISIBLE, activity.closeAccountView.getVisibility());
        assertEquals(View.VISIBLE, activity.closeAccountDivider.getVisibility());

        Intent close = clickAndGetStarted(activity, R.id.ll_close_account);
        assertEquals(CloseAccountActivity.class.getName(), close.getComponent().getClassName());
        WeChatAccount.logout();
        // Logging out hides the row on the same open activity.
        assertEquals(View.GONE, activity.closeAccountView.getVisibility());
        controller.destroy();
    }

    @Test
    public void theVersionRowFindsTheNewVersionAndInstallsItsDownload() {
        AboutUsActivity activity = open();
        activity.findViewById(R.id.ll_app_version).performClick();
        // The version check runs off the main thread, and its dialog is the signal that it has
        // answered.
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(View.VISIBLE, activity.newVersionView.getVisibility());
        assertEquals(View.GONE, activity.latestVersionView.getVisibility());
        // The finding of an update is also kept in the app-record preferences.
        assertTrue(DeviceUtils.getPreference("preferences_app_record", "key_upgrade_has_upgrade", false));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString().startsWith("发现新版本 2.0.0"));
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        Intent[] install = new Intent[1];
        // The install intent is started on the application, not the activity. The lambda stores
        // each poll's result in the array and stops once that result is non-null.
        BackendRule.await(() -> (install[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(install[0]);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(DeviceUtils.getDownloadDir(), "calendar-2.0.0.apk");
        assertTrue(apk.isFile());
        // An MD5 digest in hex is 32 characters, so this shows the file could be read and hashed.
        assertEquals(32, FileUtils.md5(apk).length());
        controller.destroy();
    }

    @Test
    public void fiveQuickTapsOnTheLogoSwitchTheEventToasts() {
        AboutUsActivity activity = open();
        boolean before = AppConfig.eventToastEnabled;
        View logo = activity.findViewById(R.id.iv_app_logo);
        // Four taps leave the flag as it was, and the fifth one flips it.
        for (int i = 0; i < 4; i++) {
            logo.performClick();
        }
        assertEquals(before, AppConfig.eventToastEnabled);
        logo.performClick();
        assertEquals(!before, AppConfig.eventToastEnabled);
        // AppConfig.eventToastEnabled is static, so it is put back before the next test runs.
        AppConfig.eventToastEnabled = before;
        controller.destroy();
    }
}
