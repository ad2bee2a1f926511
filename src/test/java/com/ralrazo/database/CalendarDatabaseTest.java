/*
 * Checks that the festival-detail database, built through Room under a fixed file name, keeps its
 * rows across a close and a reopen. The test inserts two details through the DAO and closes the
 * database. It then reopens the same file, so Room must accept the schema it stored, and reads the
 * fields back, including the card list parsed from the JSON column. Finally it empties the table.
 */
package com.ralrazo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;

import com.ralrazo.database.entity.FestivalDetailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.calendar.data.dao.FestivalDao;

@RunWith(RobolectricTestRunner.class)
public class CalendarDatabaseTest {

    /**
     * Builds a detail row with a fixed show date, so the reopen can check a plain string column
     * next to the name and the JSON; a null json stands for a festival with no cards.
     */
    private static FestivalDetailEntity detail(int id, String name, String json) {
        FestivalDetailEntity entity = new FestivalDetailEntity();
        entity.setFestivalId(id);
        entity.setName(name);
        entity.setShowDate("2024-02-10");
        entity.setDetailJsonStr(json);
        return entity;
    }

    @Test
    public void opensThroughRoomAndFestivalDetailsRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        CalendarDatabase db = Room.databaseBuilder(context, CalendarDatabase.class, "calendar_test.db").allowMainThreadQueries().build();
        // The database must be Room's generated implementation class, so this shows it came from
        // the builder's generated code.
        assertTrue(db instanceof CalendarDatabase_Impl);
        FestivalDao dao = db.festivalDao();
        // Row 1's JSON holds one card, whose detail is read back after the reopen; row 2's null
        // JSON checks that a missing value survives as null.
        dao.insert(Arrays.asList(detail(1, "春节", "[{\"title\":\"由来\",\"detail\":\"农历新年\"}]"), detail(2, "元宵节", null)));
        db.close();

        // Opened again, the stored identity hash and the schema check pass.
        db = Room.databaseBuilder(context, CalendarDatabase.class, "calendar_test.db").allowMainThreadQueries().build();
        dao = db.festivalDao();
        FestivalDetailEntity spring = dao.getFestivalDetail(1);
        assertEquals("春节", spring.getName());
        assertEquals("2024-02-10", spring.getShowDate());
        assertEquals("农历新年", spring.getDisplayCardList().get(0).getDetail());
        assertNull(dao.getFestivalDetail(2).getDetailJsonStr());
        // After deleteAll, a lookup of an id that existed returns null.
        dao.deleteAll();
        assertNull(dao.getFestivalDetail(1));
        db.close();
    }
}
