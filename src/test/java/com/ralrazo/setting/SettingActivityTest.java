/*
 * Drives the settings screen end to end under Robolectric with the backend rule. The home screen
 * is built first so that its start-up work fetches the common config into preferences. The intent
 * started by the calendar tab's settings icon is then used to build the settings activity. Each
 * row is exercised in turn on that one activity, and state carries over between steps through
 * preferences, shadows and static fields. A second settings activity is built at the end, after
 * the config preferences are overwritten, to check the rows that depend on them.
 */
package com.ralrazo.setting;

import static com.ralrazo.reminder.activity.EditReminderActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.ralrazo.home.view.HomeActivity;
import com.ralrazo.reminder.activity.ReminderListActivity;
import com.shzf.calendar.R;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.calendar.tab.TabCalendarFragment;
import app.calendar.wechat.WeChatSdk;
import app.device.DeviceUtils;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The rule provides the local backend: server.url() gives the base the agreement links are
     * compared with, and the static await polls until its condition holds.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Returns a TextView's text as a String; the cast throws if the id names a view of another
     * type.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row and reports what it started: the target class name for an explicit intent,
     * otherwise the action. System screens such as the notification settings can then be compared
     * through the same helper. If the click started nothing, getNextStartedActivity returns null
     * and this throws.
     */
    private static String opened(SettingActivity settings, int id) {
        click(settings.getWindow().getDecorView(), id);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void theCalendarTabOpensSettingsWhoseRowsSignInSetTheWeekStartAndOpenTheirScreens() {
        // Notifications start disabled so that enabling them later, before the resume, shows a
        // change the screen must react to.
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The calendar tab is the first fragment; it is kept so the test can check that the
        // week-start switch reaches its week header.
        TabCalendarFragment calendar = (TabCalendarFragment) home.fragmentsByIndicator.get(0);
        click(calendar.getView(), R.id.iv_setting);
        // Home's start-up work fetched the common config: the login entry and the official account.
        BackendRule.await(() -> !DeviceUtils.getPreference("preferences_common_config", "key_wechat_official_account", "").isEmpty());
        // The settings activity is built from the intent the home activity started, so it receives
        // whatever the icon click put in it.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        SettingActivity settings = controller.get();

        // Sign-in with WeChat: not installed, then a user with avatar, name and sex icon, then sign-out.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_login_container).getVisibility());
        // Before sign-in only the login entry shows, not the user block.
        assertEquals(View.GONE, settings.userInfoView.getVisibility());
        click(settings.getWindow().getDecorView(), R.id.ll_login);
        // WXAPIFactory has no user yet, so the click takes the not-installed branch and only shows
        // a toast.
        assertEquals("未安装微信，无法登录", ShadowToast.getTextOfLatestToast());
        // Registers a signed-in user; the last argument, 2, is the sex value that leads to the
        // female icon asserted below.
        WXAPIFactory.setUser("openid-1", "小红", "", 2);
        click(settings.getWindow().getDecorView(), R.id.ll_login);
        // Sign-in finishes asynchronously, so the test waits for the user block instead of
        // asserting right after the click.
        BackendRule.await(() -> settings.userInfoView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, settings.loginView.getVisibility());
        assertEquals("小红", settings.nicknameView.getText().toString());
        // The sex icon is the right-hand compound drawable, at index 2 of left, top, right,
        // bottom.
        assertEquals(R.drawable.fortune_user_female,
                shadowOf(settings.nicknameView.getCompoundDrawables()[2]).getCreatedFromResId());
        click(settings.getWindow().getDecorView(), R.id.tv_logout);
        assertEquals(View.VISIBLE, settings.loginView.getVisibility());

        // The agreement's two links.
        Spanned tips = (Spanned) settings.agreementView.getText();
        // Spans come back in text order: the first is the user agreement and the second is the
        // privacy policy, as the asserted URLs show.
        ClickableSpan[] links = tips.getSpans(0, tips.length(), ClickableSpan.class);
        links[0].onClick(settings.agreementView);
        // Each link starts a page activity that carries its address, built on the backend server's
        // url, in the key_url extra.
        assertEquals(backend.server.url() + "/h5/privacy/userAgreement.html", shadowOf(settings).getNextStartedActivity().getStringExtra("key_url"));
        links[1].onClick(settings.agreementView);
        assertEquals(backend.server.url() + "/h5/privacy/privacy.html", shadowOf(settings).getNextStartedActivity().getStringExtra("key_url"));

        // Weeks start on Sunday until switched to Monday, which the calendar then shows.
        SwitchButton weekStart = settings.findViewById(R.id.sb_week_start);
        // Unchecked is the default, and the label shows Sunday as the first day.
        assertFalse(weekStart.isChecked());
        assertTrue(text(settings.getWindow().getDecorView(), R.id.tv_week_start).contains("周日"));
        weekStart.setChecked(true);
        // Running the main looper lets work posted by the switch listener finish before the label
        // and the calendar header are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(settings.getWindow().getDecorView(), R.id.tv_week_start).contains("周一"));
        // The change reaches the calendar fragment that already exists, not only the settings
        // label.
        assertEquals(Calendar.MONDAY, calendar.weekHeaderView.firstDayOfWeek);

        // The notification row opens the settings; back with notifications on, the guide's toast.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened(settings, R.id.ll_noti_perm));
        // Enabling notifications and then pausing and resuming stands for coming back from the
        // system settings. The resume check sees the new state, shows the toast, logs the event
        // and updates the label.
        shadowOf(notifications).setNotificationsEnabled(true);
        controller.pause().resume();
        assertEquals("通知权限已开启", ShadowToast.getTextOfLatestToast());
        // MobclickAgent.events collects the ids of logged events, so the test can see this guide's
        // success event.
        assertTrue(MobclickAgent.events.contains("notipermguide_setting_open_success"));
        assertEquals("已开启", text(settings.getWindow().getDecorView(), R.id.tv_open_noti_perm));

        SwitchButton recommend = settings.findViewById(R.id.sb_personal_recommend);
        // The recommendation switch is on by default.
        assertTrue(recommend.isChecked());
        recommend.setChecked(false);
        // The default passed to getPreference is true, so this only passes if turning the switch
        // off actually wrote false.
        assertFalse(DeviceUtils.getPreference("preferences_common_config", "key_personal_recommend_switch", true));

        assertEquals(ReminderListActivity.class.getName(), opened(settings, R.id.ll_reminder));
        assertEquals(AboutUsActivity.class.getName(), opened(settings, R.id.ll_about_us));
        // The official-account row copies the account name, fetched with the common config, to the
        // clipboard.
        click(settings.getWindow().getDecorView(), R.id.ll_wechat);
        assertEquals("万年历黄历", settings.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        controller.destroy();
        // Destroying the screen leaves WeChatSdk.api cleared.
        assertNull(WeChatSdk.api);

        // Without the config, neither the login entry nor the official account shows.
        DeviceUtils.savePreference("preferences_common_config", "key_show_login_entry", 0);
        DeviceUtils.savePreference("preferences_common_config", "key_wechat_official_account", "");
        // A fresh activity reads the overwritten preferences when it is created.
        View rows = Robolectric.buildActivity(SettingActivity.class).setup().get().getWindow().getDecorView();
        assertEquals(View.GONE, rows.findViewById(R.id.ll_login_container).getVisibility());
        assertEquals(View.GONE, rows.findViewById(R.id.ll_wechat).getVisibility());
    }
}
