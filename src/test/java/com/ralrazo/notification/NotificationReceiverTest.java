/*
 * Sends the app's notification broadcasts to its own receivers and checks which activity each one
 * starts and which analytics events it logs. Both opened helpers deliver a broadcast or fire a
 * PendingIntent, drain the main looper so the receiver runs, then pop the next started activity;
 * each call consumes that launch. The second test stores a local push config, fires the push
 * action, reads the posted notification and the planned alarm, then fires the notification's
 * content and delete intents.
 */
package com.ralrazo.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.ralrazo.home.view.HomeActivity;
import com.ralrazo.startup.SplashActivity;
import com.sdk.adsdk.view.h5.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.device.DeviceUtils;
import lib.app.push.local.LocalPushReceiver;
import lib.app.push.local.LocalPushScheduler;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setPackage makes the implicit broadcast explicit to this app so its manifest receivers get
     * it.
     */
    private Intent opened(Intent broadcast) {
        app.sendBroadcast(broadcast.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Used for a posted notification's content (tap) or delete (swipe) intent.
     */
    private Intent opened(PendingIntent tap) throws PendingIntent.CanceledException {
        tap.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aNotificationTapOpensItsLinkOrElseTheMainScreen() {
        // A click broadcast with a "click" link and a "code": the web screen should open that link
        // under key_url, and the code should be logged as an event next to all_notification_click.
        Intent web = opened(new Intent("com.shzf.calendar.action.notification_click")
                .putExtra("click", "https://example.com/news").putExtra("code", "push_news"));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/news", web.getStringExtra("key_url"));
        assertTrue(MobclickAgent.events.containsAll(Arrays.asList("all_notification_click", "push_news")));
        // Without a link, the main screen: while the app isn't running, the splash screen starts it.
        Intent main = opened(new Intent("com.shzf.calendar.action.notification_click"));
        // Without a link and with no running task, the launch goes to the splash screen rather
        // than Home.
        assertEquals(SplashActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void theLocalPushShowsItsMessageWhoseTapOpensItsLinkAndASwipeIsCounted() throws Exception {
        // The config as the server gives it, with a window of the whole day.
        DeviceUtils.savePreference(LocalPushScheduler.PT_LOCAL_PUSH, "key_local_push_config", "{\"startTime\":0,\"endTime\":86399,"
                + "\"pushMsgList\":[{\"type\":4,\"title\":\"周公解梦\",\"desc\":\"昨晚做了什么梦？\",\"url\":\"com.shzf.calendar://dream/android\"}]}");
        // The push window 0 to 86399 seconds covers the whole day, so the push is sent whatever
        // the test's clock reads.
        app.sendBroadcast(new Intent(LocalPushScheduler.ACTION_LOCAL_PUSH).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Notification push = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(LocalPushReceiver.NOTIFICATION_ID);
        assertEquals("周公解梦", push.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("昨晚做了什么梦？", push.extras.getString(Notification.EXTRA_TEXT));
        // The logged event carries the message's type, 4, from the stored config.
        assertTrue(MobclickAgent.events.contains("localpush_send: {name=4}"));
        // The next push is planned, at least the interval on.
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().triggerAtTime
                >= System.currentTimeMillis() + 7200000L - 1000);

        // The tap carries the config's url as its data; resolving it to HomeActivity shows that
        // Home handles the scheme and routes it.
        Intent link = opened(push.contentIntent);
        assertEquals("com.shzf.calendar://dream/android", link.getDataString());
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertTrue(MobclickAgent.events.containsAll(Arrays.asList("all_notification_click", "localpush_click: {name=4}")));

        // The result is ignored; only the delete event is checked.
        opened(push.deleteIntent);
        assertTrue(MobclickAgent.events.contains("all_notification_delete"));
    }
}
