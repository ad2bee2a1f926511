package app.calendar.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calendar.lunar.LunarCalendarUtils;

@RunWith(RobolectricTestRunner.class)
public class AlmanacHelperTest {

    @Test
    public void theShippedAlmanacAnswersTheDayAndHourQueries() {
        Context context = RuntimeEnvironment.getApplication();
        // The key AppHelper computes for 2024-02-10, a 甲辰 day in the 丙寅 month.
        int dayIndex = LunarCalendarUtils.getDayGanZhiIndex(2024, 1, 10);
        int monthIndex = LunarCalendarUtils.getMonthGanZhiIndex(2024, 1, 10);
        String[] yiJi = AlmanacHelper.getYiJi(context, (dayIndex - (monthIndex - 2) % 12) % 12, dayIndex % 60);
        assertTrue(yiJi[0].startsWith("嫁娶 开光"));
        assertTrue(yiJi[1].startsWith("入宅 移徙"));
        assertEquals("嫁娶 开光 求嗣", AlmanacHelper.limitWords(yiJi[0], 3));
        // The same formula goes below zero for some days: 2020-05-23 gives -1, which is key 11.
        dayIndex = LunarCalendarUtils.getDayGanZhiIndex(2020, 4, 23);
        monthIndex = LunarCalendarUtils.getMonthGanZhiIndex(2020, 4, 23);
        assertEquals(-1, (dayIndex - (monthIndex - 2) % 12) % 12);
        assertArrayEquals(new String[]{"嫁娶 纳采 出行 移徙 入宅", "动土 破土 安葬"}, AlmanacHelper.getYiJi(context, -1, dayIndex));
        // Every day key and every period of every day has its row.
        SQLiteDatabase db = DatabaseProvider.getHelper(context).getReadableDatabase();
        assertEquals(720, DatabaseUtils.queryNumEntries(db, "huangli"));
        assertEquals(720, DatabaseUtils.queryNumEntries(db, "huanglihour"));

        // VelbeRenActivity's query: the 子 period (sc 0) of a 甲辰 day (gz 40).
        Cursor cursor = db.rawQuery("SELECT * FROM huanglihour WHERE sc = ? AND gz = ?", new String[]{"0", "40"});
        assertTrue(cursor.moveToFirst());
        assertTrue(cursor.getString(cursor.getColumnIndex("yi")).startsWith("祈福 订婚"));
        assertEquals("修造 动土", cursor.getString(cursor.getColumnIndex("ji")));
        cursor.close();
    }
}
