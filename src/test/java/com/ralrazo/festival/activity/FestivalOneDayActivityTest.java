/*
 * Checks the one-day festival screen and the links that open it. The test writes its own festival
 * rows: one by the lunar date, one by the solar date and one on today's date. It also stores
 * details with a card for the lunar one. It then starts the screen through each entry point and
 * compares all its visible text. shown takes the last started intent, builds that activity and
 * flattens its content view with texts, so each assertion reads the whole screen as one
 * pipe-separated string.
 */
package com.ralrazo.festival.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ralrazo.database.CalendarDatabase;
import com.ralrazo.database.entity.FestivalDetailEntity;
import com.ralrazo.http.entity.FestivalEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;

import app.calendar.festival.FestivalHelper;
import app.calendar.festival.detail.FestivalDetailOpener;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class FestivalOneDayActivityTest {

    /** The screen the last start opened, as its text. */
    private static String shown(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : texts(Robolectric.buildActivity(FestivalOneDayActivity.class, intent).setup().get()
                .findViewById(android.R.id.content));
    }

    public static String texts(View view) {
        // A visible TextView adds its text and a pipe; any other view adds the texts of its
        // children in order, and a view that is not a group adds nothing.
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void showsTheDaysFestivalsByTypeAndOneFestivalsDetails() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarDatabase database = CalendarDatabase.Companion.getInstance();
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        // Only the id, date type, month, day, name, priority and type vary; the year range is
        // always 0 to 0 and shortName is null.
        String festival = "INSERT OR REPLACE INTO festival (festivalId, dateType, month, day, startYear, endYear, name, shortName, priority, type)"
                + " VALUES (?, ?, ?, ?, 0, 0, ?, null, ?, ?)";
        Calendar today = Calendar.getInstance();
        // only these festivals: a Home of another test may have stored the server's
        db.execSQL("DELETE FROM festival");
        // Row 11 has dateType 1 with month 5 and day 5, and type 2; row 12 has dateType 0 with
        // month 6 and day 10, and type 5; row 13 falls on today's solar date, with type 7.
        db.execSQL(festival, new Object[]{11, 1, 5, 5, "端午节", 9, 2});
        db.execSQL(festival, new Object[]{12, 0, 6, 10, "纪念日", 1, 5});
        db.execSQL(festival, new Object[]{13, 0, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), "今日节", 1, 7});
        // The detail is parsed from a server-style item with one card, so row 11's subtitle and
        // card appear under its name.
        database.festivalDao().insert(Collections.singletonList(FestivalDetailEntity.Companion.parse(new FestivalEntity.FestivalItem(
                11, "端午节", "农历五月初五", Collections.singletonList(new FestivalEntity.FestivalCardItem("习俗", "赛龙舟、吃粽子"))))));

        // 2024-06-10 is 端午 (lunar 5-5): both festivals of the day, the first with its cards
        Calendar dragonBoat = Calendar.getInstance();
        dragonBoat.set(2024, Calendar.JUNE, 10);
        FestivalOneDayActivity.start(app, dragonBoat);
        assertEquals("‹ 返回|2024年6月10日|端午节  农历五月初五|习俗|赛龙舟、吃粽子|纪念日|", shown(app));
        // The third argument keeps a single type, so only the type-5 festival of that day shows.
        FestivalOneDayActivity.start(app, dragonBoat, 5);
        assertEquals("‹ 返回|2024年6月10日|纪念日|", shown(app));

        // the festival link: today's festivals of its type; none of a type says so
        FestivalHelper.open(app, 7);
        assertTrue(shown(app).endsWith("|今日节|"));
        FestivalHelper.open(app, 8);
        assertTrue(shown(app).endsWith("|这一天没有节日|"));

        // the fesdetail link: the festival's details, read off the main thread
        FestivalHelper.loadDetail(11, new FestivalDetailOpener(app, 11));
        BackendRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("‹ 返回|端午节|端午节  农历五月初五|习俗|赛龙舟、吃粽子|", shown(app));
        FestivalHelper.loadDetail(99, new FestivalDetailOpener(app, 99));
        // Id 99 has no details, so a toast appears and no screen starts.
        BackendRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无这个节日的详情", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
