/*
 * Runs the calendar tab's loader against the test backend and checks what it hands its listener.
 * It checks the ordered card list, the notice built from a saved reminder plus the server's
 * notice, and what the answer stores in the calendar tables. The anonymous listener appends every
 * callback argument to loaded. cardsOf reads the card list out of the Pair at a given index of
 * loaded. Before each test, the database helpers are closed and the in-memory cache is emptied.
 */
package calendar.card.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ralrazo.database.CalendarDatabase;
import com.ralrazo.http.entity.card.CardCommon;
import com.ralrazo.http.entity.tab.CalendarTabEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar.data.DatabaseProvider;
import app.calendar.reminder.data.RepeatRules;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.tab.CalendarTabListener;
import app.calendar.util.AppUtils;
import app.card.model.CardItem;
import app.header.cache.CalendarDataCache;
import app.header.model.CalendarHeader;
import calendar.card.model.DateCard;
import calendar.card.model.ExtraCard;
import calendar.card.model.NoticeCard;
import calendar.card.model.NoticeTipCard;
import calendar.card.model.TipsCard;
import calendar.dayinfo.AdCornerProvider;
import calendar.dayinfo.DayInfoProvider;
import calendar.lunar.LunarUtils;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {
    /**
     * BackendRule supplies the server the loader's requests reach; the offline step later stops it
     * through backend.server.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Every listener callback lands here in arrival order, so indices 0, 1 and 2 are expected to
     * hold the first, second and third load's answers.
     */
    private final List<Object> loaded = new ArrayList<>();
    private final CalendarTabListener host = new CalendarTabListener() {
        @Override
        public void onTabDataLoaded(Object data) {
            loaded.add(data);
        }

        // A notice update is also appended to loaded; the size counts the test waits on expect
        // none between loads, since one would shift the indices that cardsOf casts to a Pair.
        @Override
        public void onNoticeUpdated(@NonNull NoticeCard card) {
            loaded.add(card);
        }
    };

    @Before
    public void freshData() {
        // Both calls reset static state shared across tests, so one test's loads cannot answer
        // from another test's data.
        DatabaseProvider.closeHelpers();
        CalendarDataCache.instance.clear();
    }

    /** The server's calendar data outlives the test in the shared database: it goes. */
    @After
    public void dropCalendarData() {
        SupportSQLiteDatabase db = CalendarDatabase.Companion.getInstance().getOpenHelper().getWritableDatabase();
        for (String table : new String[]{"holiday", "festival", "ad_corner"}) {
            db.execSQL("DELETE FROM " + table);
        }
    }

    /**
     * The month is zero-based as in java.util.Calendar, so month 9 is the tenth month. The time of
     * day stays the current one.
     */
    private static Calendar day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    @SuppressWarnings("unchecked")
    private List<Object> cardsOf(int answer) {
        // answer is an index into loaded; the unchecked cast fails at runtime if that entry is not
        // the Pair of tab entity and card list.
        return ((Pair<CalendarTabEntity, List<Object>>) loaded.get(answer)).second;
    }

    @Test
    public void showsTheServersCardsByPositionStoresItsCalendarAndFallsBackToTheCache() {
        CalendarEvent event = new CalendarEvent();
        event.name = event.content = "交房租";
        // One day ahead in milliseconds, so the reminder is still to come and is expected as the
        // notice's first item.
        event.startTime = System.currentTimeMillis() + 86400000L;
        event.setRepeatType(RepeatRules.RepeatType.REPEAT_TYPE_NO_REPEAT);
        AppUtils.saveReminder(RuntimeEnvironment.getApplication(), event, 1);

        DataLoader loader = new DataLoader(host);
        loader.load();
        // load returns before the answer arrives; await polls until the listener has recorded it.
        BackendRule.await(() -> !loaded.isEmpty());
        List<Object> cards = cardsOf(0);
        // by position, the hidden big picture ad left out
        Class<?>[] kinds = {CalendarHeader.class, DateCard.class, NoticeCard.class, NoticeTipCard.class, CardCommon.class,
                CardCommon.class, CalendarTabEntity.DailyTips.class, TipsCard.class, CardCommon.class, CardCommon.class,
                ExtraCard.class, CardItem.class};
        // Checking the count first makes a missing or extra card fail here, not as an index error
        // in the loop.
        assertEquals(kinds.length, cards.size());
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], cards.get(i).getClass());
        }
        // Indices 4 and 5 are both CardCommon, so index 5 is pinned to the lucky-day card type to
        // tell them apart.
        assertEquals(CardCommon.CARD_TYPE_CALENDARTAB_LUCKYDAY, ((CardCommon) cards.get(5)).getCardType());
        assertEquals(2, ((CardItem) cards.get(11)).layoutType);
        // the coming reminder, then the server's notice
        NoticeCard notice = (NoticeCard) cards.get(2);
        assertEquals("交房租", notice.items.get(0).getMessage());
        assertEquals("祈福灯正在亮灯中", notice.items.get(1).getMessage());
        // The loader also keeps the server notice on its own field, which must equal the card's.
        assertEquals(notice.notice, loader.notice);

        // the month grid's days off and working days, festivals and badges
        assertEquals(0, LunarUtils.getDayType(day(2025, 9, 3)));
        assertEquals(1, LunarUtils.getDayType(day(2025, 8, 28)));
        assertEquals("国庆", DayInfoProvider.getDayInfo(RuntimeEnvironment.getApplication(), day(2024, 9, 1)).remainderText);
        // The badge is looked up in the tenth month of whatever year the test runs in.
        assertEquals("游", AdCornerProvider.getAdCorner(day(Calendar.getInstance().get(Calendar.YEAR), 9, 1)).getName());

        // with the data up to date the server sends none, and the tables stay
        loader.load();
        // The second answer makes loaded two long; the repeated day-type check shows the stored
        // holidays survived an answer without calendar data.
        BackendRule.await(() -> loaded.size() == 2);
        assertEquals(2, loaded.size());
        assertEquals(0, LunarUtils.getDayType(day(2025, 9, 3)));

        // offline: the kept answer, also after the day's change drops it from memory
        backend.server.stop();
        CalendarDataCache.instance.clear();
        loader.load();
        BackendRule.await(() -> loaded.size() == 3);
        // Offline, the kept answer still has all twelve cards in the same order, the tips card at
        // index 7.
        assertEquals(kinds.length, cardsOf(2).size());
        assertTrue(cardsOf(2).get(7) instanceof TipsCard);
    }
}
