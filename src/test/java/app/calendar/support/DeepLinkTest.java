/*
 * Checks AppHelper.handleDeepLink for the app's link scheme. Each known host with the android path
 * starts its screen and passes the link's query values as extras. An unknown host, the ios path or
 * another scheme returns false and starts nothing. open asserts that the link was handled and that
 * an activity was started, idling the main looper between the two; opens also checks the started
 * class. For the home screen the indicator extra picks the tab: main 0, huang 1, weather 2 and
 * fortune 3.
 */
package app.calendar.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ralrazo.dream.activity.DreamDetailActivity;
import com.ralrazo.dream.activity.DreamHomeActivity;
import com.ralrazo.festival.activity.FestivalOneDayActivity;
import com.ralrazo.historytoday.view.HistoryTodayActivity;
import com.ralrazo.home.fortune.activity.UserInfoActivity;
import com.ralrazo.home.view.HomeActivity;
import com.ralrazo.luckday.activity.LuckDayQueryActivity;
import com.ralrazo.reminder.activity.EditReminderActivity;
import com.ralrazo.reminder.activity.ReminderListActivity;
import com.ralrazo.velberen.VelbeRenActivity;
import com.sdk.adsdk.infoflow.hotsearch.HotSearchActivity;
import com.sdk.adsdk.view.h5.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calendar.home.fortune.data.UserInfoHelper;
import app.calendar.home.fortune.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(String link) {
        // The link is written without its scheme and prefixed here. The link text is used as the
        // message, so a failure names it.
        assertTrue(link, AppHelper.handleDeepLink(app, Uri.parse("com.shzf.calendar://" + link)));
        // Idling lets any start that handleDeepLink posts to the main looper happen before the
        // queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(link, started != null);
        return started;
    }

    private void opens(String link, Class<?> screen) {
        assertEquals(link, screen.getName(), open(link).getComponent().getClassName());
    }

    @Test
    public void eachHostOpensItsScreenWithItsParameters() {
        Intent main = open("main/android?date=2024-2-10&scrollTo=top");
        assertEquals(HomeActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("indicator", -1));
        assertEquals("2024-2-10", main.getStringExtra("date"));
        assertEquals("top", main.getStringExtra("scrollTo"));
        // The huang date loses its leading zeros, so 2024-02-10 arrives as "2024-2-10". The main
        // link's date is passed as written.
        Intent huang = open("huang/android?date=2024-02-10");
        assertEquals(1, huang.getIntExtra("indicator", -1));
        assertEquals("2024-2-10", huang.getStringExtra("date"));
        assertEquals(2, open("weather/android").getIntExtra("indicator", -1));

        // With no user info saved, fortune opens UserInfoActivity. After a user is saved, the same
        // link opens home on indicator 3 with its subTab.
        opens("fortune/android?subTab=week", UserInfoActivity.class);
        UserInfo user = new UserInfo();
        user.name = "小明";
        UserInfoHelper.save(user);
        Intent fortune = open("fortune/android?subTab=week");
        assertEquals(3, fortune.getIntExtra("indicator", -1));
        assertEquals("week", fortune.getStringExtra("subTab"));

        opens("reminder/android", ReminderListActivity.class);
        Intent detail = open("reminderdetail/android?key_reminder_id=7");
        assertEquals(EditReminderActivity.class.getName(), detail.getComponent().getClassName());
        // The id arrives as text in the link and is passed on as a long extra.
        assertEquals(7L, detail.getLongExtra("key_reminder_id", 0));
        // The url is encoded so its colon and slashes stay inside one query value. The screen
        // receives it decoded under key_url.
        Intent web = open("web/android?url=" + Uri.encode("http://127.0.0.1/h5/privacy/privacy.html"));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/privacy/privacy.html", web.getStringExtra("key_url"));
        opens("lucky/android", LuckDayQueryActivity.class);
        opens("velberen/android", VelbeRenActivity.class);
        opens("dream/android", DreamHomeActivity.class);
        Intent dream = open("dreamdetail/android?dreamId=2&backToDreamMain=1");
        assertEquals(DreamDetailActivity.class.getName(), dream.getComponent().getClassName());
        opens("festival/android?type=1", FestivalOneDayActivity.class);
        opens("historytoday/android", HistoryTodayActivity.class);
        opens("hotsearch/android", HotSearchActivity.class);
    }

    @Test
    public void otherLinksDoNothing() {
        // An unknown host, the ios path and the http scheme are all refused, and none of them
        // starts an activity.
        assertFalse(AppHelper.handleDeepLink(app, Uri.parse("com.shzf.calendar://nowhere/android")));
        assertFalse(AppHelper.handleDeepLink(app, Uri.parse("com.shzf.calendar://main/ios")));
        assertFalse(AppHelper.handleDeepLink(app, Uri.parse("http://main/android")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
