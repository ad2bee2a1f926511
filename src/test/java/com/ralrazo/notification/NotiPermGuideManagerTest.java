/*
 * Drives the notification permission guide under Robolectric and checks what it shows, which
 * settings screen it starts, its toasts, its analytics events and its listener calls. The test
 * switches the shadow notification manager between app-wide and per-channel states. A trip to
 * settings is played out as a state change followed by onResume, so each confirm tap must be
 * followed by both before the next assertion. The second test checks when the home guide may
 * appear at all: days since first entry, time since the last show and the stored cancel count.
 * Each test gets its own host activity and its own calls list.
 */
package com.ralrazo.notification;

import static com.ralrazo.reminder.activity.EditReminderActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.shzf.calendar.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.device.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class NotiPermGuideManagerTest {
    /**
     * Preferences file that holds the guide's last show time and cancel count; the second test
     * reads and writes these keys directly to steer its gating.
     */
    private static final String CONFIG = "preferences_startup_config";
    private final NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The listener appends one word per callback in order, so a whole callback sequence is checked
     * with a single string such as "[confirmed, dismissed]".
     */
    private final List<String> calls = new ArrayList<>();
    private final NotiPermGuideManager.NotiPermGuideListener listener = new NotiPermGuideManager.NotiPermGuideListener() {
        @Override
        public void onGuideDismissed() {
            calls.add("dismissed");
        }

        @Override
        public void onGuideConfirmed() {
            calls.add("confirmed");
        }

        @Override
        public void onGuideCancelled() {
            calls.add("cancelled");
        }
    };

    /**
     * Casts to TextView, so the id must name a text view inside the dialog's content.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The decor view is the root that the shared click helper searches for a button id.
     */
    private static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /**
     * Sets the importance both at creation and on the looked-up channel, so a second call can
     * raise an existing channel from IMPORTANCE_NONE to IMPORTANCE_HIGH, as the first test does.
     */
    private void channel(int importance) {
        manager.createNotificationChannel(new NotificationChannel("com.shzf.calendar", "通知", importance));
        manager.getNotificationChannel("com.shzf.calendar").setImportance(importance);
    }

    /**
     * Pops the next started activity from the host's shadow, so each call sees only the launch
     * made since the previous call.
     */
    private String openedSettings() {
        return shadowOf(host).getNextStartedActivity().getAction();
    }

    @Test
    public void theGuideOpensTheSettingsThenClosesWithAToastOrAsksForTheChannel() {
        // With notifications off the guide shows its confirm button; the scene number 2 picks the
        // title, text and event names checked below.
        shadowOf(manager).setNotificationsEnabled(false);
        NotiPermGuideManager guide = NotiPermGuideManager.show(host, 2, false, listener);
        assertTrue(guide.dialog.isShowing());
        assertEquals("开启通知权限", text(guide.dialog, R.id.tv_noti_perm_guide_title));
        assertEquals("开启通知后，每天为你推送今日运势。", text(guide.dialog, R.id.tv_noti_perm_guide_content));
        assertTrue(MobclickAgent.events.contains("notipermguide_fortune_show"));
        // Confirm should leave the dialog for the app's notification settings page.
        click(root(guide.dialog), R.id.tv_noti_perm_guide_confirm);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, openedSettings());
        // Back from the settings with notifications on.
        shadowOf(manager).setNotificationsEnabled(true);
        // onResume stands in for coming back from settings; with notifications now on, the guide
        // closes, toasts and reports confirmed and then dismissed.
        guide.onResume();
        assertFalse(guide.dialog.isShowing());
        assertEquals("订阅成功，每日运势将通过通知推送", ShadowToast.getTextOfLatestToast());
        assertTrue(MobclickAgent.events.contains("notipermguide_fortune_open_success"));
        assertEquals("[confirmed, dismissed]", calls.toString());

        // On for the app but off for its channel: the second step, then the channel's settings.
        shadowOf(manager).setNotificationsEnabled(false);
        // Notifications are off again, so scene 4 shows its guide.
        guide = NotiPermGuideManager.show(host, 4, false, listener);
        assertTrue(MobclickAgent.events.contains("notipermguide_reminderlist_dialog_show"));
        click(root(guide.dialog), R.id.tv_noti_perm_guide_confirm);
        // Only drains the app settings launch, so the check after the second confirm reads the
        // channel settings intent.
        openedSettings();
        shadowOf(manager).setNotificationsEnabled(true);
        // App-level on but the channel at IMPORTANCE_NONE: onResume should swap the first dialog
        // for stepTwoDialog.
        channel(NotificationManager.IMPORTANCE_NONE);
        guide.onResume();
        assertFalse(guide.dialog.isShowing());
        assertTrue(guide.stepTwoDialog.isShowing());
        assertEquals("还差一步：请在通知设置中打开本应用的通知类别。", text(guide.stepTwoDialog, R.id.tv_noti_perm_guide_content));
        assertTrue(MobclickAgent.events.contains("notipermguide_steptwo_show"));
        click(root(guide.stepTwoDialog), R.id.tv_noti_perm_guide_confirm);
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, openedSettings());
        // Raising the channel and resuming again closes step two with a different toast from the
        // one-step success.
        channel(NotificationManager.IMPORTANCE_HIGH);
        guide.onResume();
        assertFalse(guide.stepTwoDialog.isShowing());
        assertEquals("通知权限已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(MobclickAgent.events.contains("notipermguide_reminderadd_open_success"));

        // With notifications on, a new reminder's guide only tells; its one button closes it.
        guide = NotiPermGuideManager.show(host, 5, false, null);
        // Notifications are on here and the listener is null, so this path must work with no
        // listener; only the cancel button remains, as an acknowledgement.
        assertEquals(View.GONE, guide.dialog.findViewById(R.id.tv_noti_perm_guide_confirm).getVisibility());
        assertEquals("我知道了", text(guide.dialog, R.id.tv_noti_perm_guide_cancel));
        click(root(guide.dialog), R.id.tv_noti_perm_guide_cancel);
        assertFalse(guide.dialog.isShowing());
    }

    /** The view shows whole on the screen, inside its dialog. */
    private static void assertShownWhole(View view) {
        // getGlobalVisibleRect returns false when nothing shows and clips the rect to the visible
        // part, so equal heights mean the button is not cut off on this small screen.
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        assertEquals(view.getHeight(), shown.height());
    }

    /**
     * A 360x640dp screen checks that both buttons fit on a small display.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theHomeGuideShowsOnlyPastItsFirstDaysAndIntervalAndBelowItsCancelCount() {
        shadowOf(manager).setNotificationsEnabled(false);
        long day = 86400000L;
        long now = System.currentTimeMillis();
        // First entry two days ago is too early: show returns a manager whose dialog is null. At
        // five days it shows, so the threshold lies between 2 and 5 days.
        DeviceUtils.savePreference("preferences_app_record", "key_first_entry_home_activity", now - 2 * day);
        assertNull(NotiPermGuideManager.show(host, 1, true, listener).dialog);
        DeviceUtils.savePreference("preferences_app_record", "key_first_entry_home_activity", now - 5 * day);
        NotiPermGuideManager guide = NotiPermGuideManager.show(host, 1, true, listener);
        assertTrue(guide.dialog.isShowing());
        // Idling lets layout run before the visible rects are measured.
        shadowOf(Looper.getMainLooper()).idle();
        assertShownWhole(guide.dialog.findViewById(R.id.tv_noti_perm_guide_confirm));
        assertShownWhole(guide.dialog.findViewById(R.id.tv_noti_perm_guide_cancel));
        assertTrue(MobclickAgent.events.contains("notipermguide_main_show"));
        // One cancel tap should store a cancel count of 1 and produce two cancelled callbacks.
        click(root(guide.dialog), R.id.tv_noti_perm_guide_cancel);
        assertFalse(guide.dialog.isShowing());
        assertEquals(1, (int) DeviceUtils.getPreference(CONFIG, "key_noti_perm_guide_cancel_times", 0));
        assertEquals("[cancelled, cancelled]", calls.toString());
        // Shown less than 3 days ago.
        assertNull(NotiPermGuideManager.show(host, 1, true, listener).dialog);
        // The last show is moved three days back so the interval passes; a count of 4 still blocks
        // the guide, while 3 lets it show.
        DeviceUtils.savePreference(CONFIG, "key_noti_perm_guide_show_time_stamp", now - 3 * day);
        DeviceUtils.savePreference(CONFIG, "key_noti_perm_guide_cancel_times", 4);
        assertNull(NotiPermGuideManager.show(host, 1, true, listener).dialog);
        DeviceUtils.savePreference(CONFIG, "key_noti_perm_guide_cancel_times", 3);
        assertTrue(NotiPermGuideManager.show(host, 1, true, listener).dialog.isShowing());
        // Not when notifications are on.
        DeviceUtils.savePreference(CONFIG, "key_noti_perm_guide_show_time_stamp", now - 3 * day);
        // The show time is reset again so that only the enabled notifications keep the guide
        // hidden.
        shadowOf(manager).setNotificationsEnabled(true);
        assertNull(NotiPermGuideManager.show(host, 1, true, listener).dialog);
    }
}
