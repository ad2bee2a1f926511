/*
 * Checks the ongoing notification that ResidentService posts in the foreground. It covers when the
 * notification is started, what city, weather, icon, lunar date and almanac lines its views show,
 * how a city change and a time broadcast refresh it, and where its taps lead. Weather is stored
 * for today through WeatherDataManager before the service reads it. The service is built by
 * Robolectric from the start intent the app issued: posted() waits for that intent, runs
 * onStartCommand and inflates the last foreground notification's content view. The controller is
 * kept across calls, so later starts reach the same service instance.
 */
package com.ralrazo.notification;

import static com.ralrazo.reminder.activity.EditReminderActivityTest.runServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.home.view.HomeActivity;
import com.ralrazo.http.entity.weather.WeatherDetailEntity;
import com.ralrazo.startup.SplashActivity;
import com.shzf.calendar.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import app.base.util.JsonUtils;
import app.calendar.data.CityFactory;
import app.calendar.home.data.WeatherDataManager;
import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.lunar.LunarConverter;
import app.calendar.support.AppHelper;
import app.calendar.city.model.UserCity;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ResidentNotificationTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until the first posted() call; after that, each new start intent is fed to this same
     * controller.
     */
    private ServiceController<ResidentService> service;

    private void weather(UserCity city, String dayTemp) {
        // Locale.US keeps the date digits ASCII in the "yyyy-MM-dd" key; night 3 and the given day
        // value show as "3~12°" for "12".
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        WeatherDataManager.instance.saveWeather(city, (WeatherDetailEntity) JsonUtils.fromJson("{\"weatherInfo\":{\"weather\":[{\"time\":\"" + today
                + "\",\"dayImg\":\"10\",\"dayTemp\":\"" + dayTemp + "\",\"nightTemp\":\"3\"}]}}", WeatherDetailEntity.class));
    }

    /** The resident notification the service posts once it is started, as its views show. */
    private View posted() {
        // A one-slot array lets the lambda hand the matched intent back.
        Intent[] started = new Intent[1];
        // Polls started services until one targets ResidentService; any other started service
        // popped on the way is dropped.
        BackendRule.await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && started[0].getComponent().getClassName().equals(ResidentService.class.getName()));
        service = service == null ? Robolectric.buildService(ResidentService.class, started[0]).create() : service.withIntent(started[0]);
        // startCommand(0, 1) runs onStartCommand; the shadow keeps the notification passed to the
        // last startForeground.
        Notification notification = shadowOf(service.startCommand(0, 1).get()).getLastForegroundNotification();
        // apply inflates the remote views into real views under a FrameLayout parent, so their
        // text, images and click listeners can be read and used.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    /** The first of those that shows the expected text: starts computed before a change may come first. */
    private View postedWith(int id, String expected) {
        View[] view = new View[1];
        // Takes posted views one after another until the id shows the expected text, since start
        // intents issued before the change carry the old values.
        BackendRule.await(() -> expected.equals(text(view[0] = posted(), id)), 5);
        return view[0];
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A View is an area inside the inflated notification whose listener came from apply; anything
     * else must be a PendingIntent.
     */
    private Intent tapped(Object tap) throws Exception {
        if (tap instanceof View) {
            ((View) tap).performClick();
        } else {
            ((PendingIntent) tap).send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void homeSchedulesItAndTheTimeBroadcastsRefreshItAndItsTapsOpenTheirTabs() throws Exception {
        // Not while the screen is locked.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // While the keyguard is locked, scheduling should start nothing even after 10 s of looper
        // time and an extra wait whose condition never holds.
        AppHelper.scheduleResidentNotification();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        BackendRule.await(() -> false, 50);
        // peek leaves the queue untouched, unlike the get calls in the helpers.
        assertNull(shadowOf(app).peekNextStartedService());
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(false);
        UserCity beijing = CityFactory.create("101010100", "", false);
        AppHelper.saveUserCity(app, beijing);
        weather(beijing, "12");
        shadowOf(Looper.getMainLooper()).idle();
        // Clears services started by the setup above, so only Home's scheduling is seen next.
        shadowOf(app).clearStartedServices();

        // Home's start-up work schedules it 10 s on.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Nothing after 2 s; after 12 s in all the service has been started, matching the 10 s
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).peekNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        View view = posted();
        assertEquals("北京", text(view, R.id.tv_resident_city));
        assertEquals("3~12°", text(view, R.id.tv_resident_weather));
        assertEquals(R.drawable.weather_icon_light_rain,
                shadowOf(((ImageView) view.findViewById(R.id.iv_resident_weather)).getDrawable()).getCreatedFromResId());
        // The expected lunar date is computed with the same utilities from today's calendar.
        assertEquals(LunarCalendarUtils.formatLunarDate(LunarConverter.toLunar(Calendar.getInstance())), text(view, R.id.tv_resident_date));
        assertTrue(text(view, R.id.tv_resident_yi).startsWith("宜 "));
        assertTrue(text(view, R.id.tv_resident_ji).startsWith("忌 "));
        // today's own 宜 and 忌 (no day of the almanac has 无 for both)
        assertTrue(!text(view, R.id.tv_resident_yi).equals("宜 无") || !text(view, R.id.tv_resident_ji).equals("忌 无"));

        // A city change and the time broadcasts refresh it.
        UserCity shanghai = CityFactory.create("101020100", "", false);
        // Weather is stored before the city is saved, so the refresh caused by saving the city
        // finds Shanghai's data.
        weather(shanghai, "15");
        AppHelper.saveUserCity(app, shanghai);
        shadowOf(Looper.getMainLooper()).idle();
        // runServices pops every started intent and runs only the reminder services, so postedWith
        // has to wait for a later ResidentService start.
        runServices();
        view = postedWith(R.id.tv_resident_city, "上海");
        assertEquals("上海", text(view, R.id.tv_resident_city));
        assertEquals("3~15°", text(view, R.id.tv_resident_weather));
        weather(shanghai, "18");
        // The time broadcast alone should refresh the view, picking up the new day value 18.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
        assertEquals("3~18°", text(postedWith(R.id.tv_resident_weather, "3~18°"), R.id.tv_resident_weather));

        // A tap opens the calendar tab, one on the weather the weather tab; the splash screen first when the app isn't running.
        PendingIntent tap = shadowOf(service.get()).getLastForegroundNotification().contentIntent;
        // With no running task the tap goes through the splash screen.
        assertEquals(SplashActivity.class.getName(), tapped(tap).getComponent().getClassName());
        assertTrue(MobclickAgent.events.contains("resident_notification_click"));
        // A fake task whose base is Home makes the app count as running, so taps open Home
        // directly with the tab index in "indicator".
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, HomeActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        assertEquals(0, tapped(tap).getIntExtra("indicator", -1));
        // Uses the view from an earlier posted notification; its weather area should open tab 2.
        Intent weatherTab = tapped(view.findViewById(R.id.ll_resident_weather));
        assertEquals(HomeActivity.class.getName(), weatherTab.getComponent().getClassName());
        assertEquals(2, weatherTab.getIntExtra("indicator", -1));
    }
}
