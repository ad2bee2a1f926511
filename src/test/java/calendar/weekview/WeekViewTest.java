/*
 * Exercises WeekView's week model and its drawing, and AdCornerProvider's badge lookup, against
 * badge rows inserted straight into the ad_corner table. setWeek fills per-column arrays of day
 * numbers, lunar texts and badge words, and the offsets of today and the selected day. The first
 * test then measures, lays out and draws the view into a bitmap and samples pixels inside the
 * today and selected rectangles. The helpers build Calendars with zero-based months and shift them
 * by whole days.
 */
package calendar.weekview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ralrazo.database.CalendarDatabase;
import com.ralrazo.database.entity.AdCornerEntity;
import com.shzf.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

import app.calendar.lunar.LunarCalendarUtils;
import app.device.DeviceUtils;
import calendar.dayinfo.AdCornerProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeekViewTest {

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    private static Calendar plusDays(Calendar from, int days) {
        // Cloned so the caller's Calendar is left unchanged.
        Calendar calendar = (Calendar) from.clone();
        calendar.add(Calendar.DATE, days);
        return calendar;
    }

    private static void addBadge(Object[] row) {
        SupportSQLiteDatabase db = CalendarDatabase.Companion.getInstance().getOpenHelper().getWritableDatabase();
        // row supplies after, before, dateType, year, month, day and name in that order, with a
        // one-based month; urlType is fixed at 0.
        db.execSQL("INSERT INTO ad_corner (after, before, dateType, year, month, day, name, urlType) VALUES (?, ?, ?, ?, ?, ?, ?, 0)", row);
    }

    @Test
    public void drawsAWeekWithLunarTextsTodayFrameSelectedOutlineAndBadge() {
        Context context = RuntimeEnvironment.getApplication();
        WeekView view = new WeekView(context);
        // The icons and the badge background come from the view's owner.
        Bitmap icon = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        // One 12-pixel bitmap serves every icon and the badge background; the badge size fields
        // are set to match it.
        view.mBitmap0 = view.mBitmap0_today = view.mBitmap1 = view.mBitmap1_today = view.adcornerBg1 = icon;
        view.adcornerBitmapWidth1 = view.adcornerBitmapHeight1 = 12;

        // 2023-03-19..25: 春分 on the 21st, the leap second month from the 22nd.
        view.setWeek(null, day(2023, 2, 19), day(2023, 2, 22), 120, 2, true);
        assertEquals("19", view.mDayNumbers[0]);
        assertEquals("春分", view.mRemainderTexts[2]);
        assertEquals("闰二月", view.mRemainderTexts[3]);
        assertEquals("初二", view.mRemainderTexts[4]);
        assertEquals(3, view.mSelectedDayOffset);
        assertEquals(-1, view.mTodayOffset);

        // This week: today in the fourth column, the next day selected and badged.
        Calendar today = Calendar.getInstance();
        Calendar next = plusDays(today, 1);
        // A seven-day window for both after and before, counted in AdCornerEntity's one-day unit.
        int week = 7 * AdCornerEntity.ONE_DAY_UNIT_SECOND;
        // Calendar months are zero-based while the table's are one-based, hence the + 1.
        addBadge(new Object[]{week, week, 0, next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, next.get(Calendar.DAY_OF_MONTH), "荐"});
        int height = DeviceUtils.dpToPx(70f);
        // Starting three days before today puts today at offset 3 and the next day at 4, the
        // badged one.
        view.setWeek(null, plusDays(today, -3), next, height, today.get(Calendar.MONTH), true);
        assertEquals(3, view.mTodayOffset);
        assertEquals(4, view.mSelectedDayOffset);
        assertEquals("荐", view.mAdcornerWords[4]);
        assertNull(view.mAdcornerWords[3]);

        // Laid out at 700 wide and the same 70 dp height given to setWeek, so the frame rectangles
        // fall inside the sampled bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 700, height);
        Bitmap shot = Bitmap.createBitmap(700, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // Today, not selected, is a filled frame; the selected day is outlined.
        assertEquals(ContextCompat.getColor(context, R.color.weekview_focused_today_unselected_bg_color),
                shot.getPixel(view.mTodayRect.left + 2, view.mTodayRect.centerY()));
        assertEquals(ContextCompat.getColor(context, R.color.weekview_today_selected_bg_color),
                shot.getPixel(view.mSelectedRect.left, view.mSelectedRect.centerY()));
    }

    @Test
    public void badgesMatchSolarDatesAndLunarDatesOutsideTheLeapMonth() {
        // Lunar 2023-02-05 is 2023-02-24; its leap month repeats the day on 2023-03-26.
        addBadge(new Object[]{0, 0, AdCornerEntity.LUNAR_CALENDAR, 2023, 2, 5, "农"});
        addBadge(new Object[]{0, 0, 0, 2023, 3, 27, "阳"});
        assertEquals("农", AdCornerProvider.getAdCorner(day(2023, 1, 24)).getName());
        // Index 3 of solarToLunar's result is 1 on the repeated leap-month day, and the lunar
        // badge is not returned for it.
        assertEquals(1, LunarCalendarUtils.solarToLunar(2023, 2, 26)[3]);
        assertNull(AdCornerProvider.getAdCorner(day(2023, 2, 26)));
        assertEquals("阳", AdCornerProvider.getAdCorner(day(2023, 2, 27)).getName());
    }
}
