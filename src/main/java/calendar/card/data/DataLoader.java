/*
 * Loads the calendar tab on an io thread. fetch asks the server through request and, if that
 * throws IOException, falls back to CalendarDataCache; buildCards then turns the answer into card
 * models. request sends the stored table versions, writes any returned tables in one transaction,
 * saves their versions, posts CalendarDbEvent and caches the answer. The result is delivered to
 * host on the main thread, and failures go to ErrorHandler. Building the notice card also stores
 * the notice in this loader.
 */
package calendar.card.data;

import android.util.Pair;

import com.base.http.bean.Response;
import com.base.http.bean.VerData;
import com.ralrazo.database.CalendarDatabase;
import com.ralrazo.database.entity.AdCornerEntity;
import com.ralrazo.database.entity.FestivalEntity;
import com.ralrazo.database.entity.HolidayEntity;
import com.ralrazo.http.entity.MyNoticeEntity;
import com.ralrazo.http.entity.ad.AdBase;
import com.ralrazo.http.entity.base.PosData;
import com.ralrazo.http.entity.card.CardCommon;
import com.ralrazo.http.entity.tab.CalendarTabEntity;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.base.util.JsonUtils;
import app.calendar.data.dao.FestivalDao;
import app.calendar.tab.CalendarTabListener;
import app.card.model.CardItem;
import app.device.DeviceUtils;
import app.event.CalendarDbEvent;
import app.header.cache.CalendarDataCache;
import app.header.model.CalendarHeader;
import calendar.card.model.AdCard;
import calendar.card.model.DateCard;
import calendar.card.model.ExtraCard;
import calendar.card.model.NoticeTipCard;
import calendar.card.model.TipsCard;
import common.app.network.api.ApiClient;
import common.base.http.HttpResults;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The calendar tab's data: the server's answer (the cached one when it can't be had), whose
 * holidays, festivals and date badges go to the calendar database for the month grid, and whose
 * shown cards follow the calendar header in the order of their positions. The tab hears of it
 * on the main thread, as a Pair of the answer and the card list.
 */
public class DataLoader {
    /**
     * Preference file that holds, under the three keys below, the version of each calendar table
     * last stored.
     */
    public static final String PT_CALENDAR_TAB = "preferences_calendar_tab";
    public static final String KEY_HOLIDAY_VER = "key_holiday_ver";
    public static final String KEY_FESTIVAL_VER = "key_festival_ver";
    public static final String KEY_AD_CORNER_VER = "key_ad_corner_ver";

    /**
     * host is read again when a result arrives, both here and in SuccessHandler. Setting it to
     * null makes later results be dropped.
     */
    public CalendarTabListener host;
    /**
     * NoticeCallable sets this on every build, so it holds the notice behind the card built last.
     */
    public MyNoticeEntity notice;

    public DataLoader(CalendarTabListener host) {
        this.host = host;
    }

    public void load() {
        // fetch runs on the io scheduler because it does network and database work. The subscriber
        // then runs on the main thread.
        Single.fromCallable(this::fetch).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // host is checked at delivery time, since it may have been cleared while fetch
                    // was running.
                    if (host != null) {
                        host.onTabDataLoaded(data);
                    }
                }, ErrorHandler.INSTANCE);
    }

    Pair<CalendarTabEntity, List<Object>> fetch() throws IOException {
        CalendarTabEntity entity;
        try {
            entity = request();
        } catch (IOException e) {
            entity = CalendarDataCache.instance.get();
            if (entity == null) {
                // With no cached answer, the original network error is rethrown, so load's error
                // handler receives it.
                throw e;
            }
        }
        return new Pair<>(entity, buildCards(entity));
    }

    /** Asks the server, stores the calendar's data that came and keeps the answer. */
    @SuppressWarnings("unchecked")
    static CalendarTabEntity request() throws IOException {
        // Each stored version is sent, or 0 for a table never stored. The call is made
        // synchronously and its result is used directly, which is why this must run off the main
        // thread.
        Response<CalendarTabEntity> response = (Response<CalendarTabEntity>) ApiClient.calendarTab(
                DeviceUtils.getPreference(PT_CALENDAR_TAB, KEY_HOLIDAY_VER, 0),
                DeviceUtils.getPreference(PT_CALENDAR_TAB, KEY_FESTIVAL_VER, 0),
                DeviceUtils.getPreference(PT_CALENDAR_TAB, KEY_AD_CORNER_VER, 0)).execute();
        // A failed result, or one without data, becomes an IOException, and that sends fetch to
        // the cache.
        if (!HttpResults.isSuccess(response) || response.getData() == null) {
            throw new IOException("calendar tab: " + (response == null ? null : response.getMsg()));
        }
        CalendarTabEntity entity = response.getData();
        // Tables are written before the answer is cached. If saveCalendar throws, the answer is
        // not cached.
        saveCalendar(entity.getCardCalendar());
        CalendarDataCache.instance.save(entity);
        return entity;
    }

    /** Replaces each table whose data came, keeps its version and tells the screens. */
    static void saveCalendar(CalendarTabEntity.CardCalendar calendar) {
        // With no calendar part, no table or version is touched and no event is posted.
        if (calendar == null) {
            return;
        }
        CalendarDatabase database = CalendarDatabase.Companion.getInstance();
        FestivalDao dao = database.festivalDao();
        VerData<List<CalendarTabEntity.CardCalendar.Holiday>> holidays = calendar.getHoliday();
        VerData<List<FestivalEntity>> festivals = calendar.getFestivalAll();
        VerData<List<AdCornerEntity>> adCorners = calendar.getAdCorner();
        // The whole write runs as one database transaction, so either every returned table is
        // replaced or none is.
        database.runInTransaction(() -> {
            if (holidays != null && holidays.data != null) {
                List<HolidayEntity> rows = new ArrayList<>();
                // Each year group is flattened, so every item becomes a holiday row carrying that
                // group's year.
                for (CalendarTabEntity.CardCalendar.Holiday year : holidays.data) {
                    for (CalendarTabEntity.CardCalendar.Holiday.Item item : year.getItems()) {
                        rows.add(new HolidayEntity(0, year.getYear(), item.getMonth(), item.getDay(), item.getStatus()));
                    }
                }
                // The old rows are deleted and the new ones inserted, so the table is replaced
                // outright. A non-null empty list empties it.
                dao.deleteHolidays();
                dao.insertHolidays(rows);
            }
            if (festivals != null && festivals.data != null) {
                dao.deleteFestivals();
                dao.insertFestivals(festivals.data);
            }
            if (adCorners != null && adCorners.data != null) {
                dao.deleteAdCorners();
                dao.insertAdCorners(adCorners.data);
            }
        });
        // The non-short-circuit | makes all three saveVersion calls run. With ||, a saved holiday
        // version would skip saving the festival and badge versions.
        boolean changed = saveVersion(KEY_HOLIDAY_VER, holidays) | saveVersion(KEY_FESTIVAL_VER, festivals)
                | saveVersion(KEY_AD_CORNER_VER, adCorners);
        // The event is posted only when at least one table was replaced.
        if (changed) {
            EventBus.getDefault().post(new CalendarDbEvent());
        }
    }

    /**
     * Uses the same null test as the transaction, so it returns true exactly when the matching
     * table was written.
     */
    private static boolean saveVersion(String key, VerData<?> data) {
        if (data == null || data.data == null) {
            return false;
        }
        DeviceUtils.commitPreference(PT_CALENDAR_TAB, key, data.ver);
        return true;
    }

    /** The calendar header, then each shown card of the answer by its position. */
    List<Object> buildCards(CalendarTabEntity entity) {
        // DateCard and NoticeTipCard receive this same Calendar instance, so changing it in place
        // through one card changes the other.
        Calendar today = Calendar.getInstance();
        List<PosData<Object>> cards = new ArrayList<>();
        add(cards, entity.getCardBelneTor(), new DateCard(today, data(entity.getCardBelneTor())));
        MyNoticeEntity noticeData = data(entity.getCardNotice());
        // NoticeCallable runs here, synchronously on the fetch thread. It reads the reminders and
        // sets this loader's notice field.
        add(cards, entity.getCardNotice(), noticeData == null ? null : new NoticeCallable(noticeData, this).call());
        // The card's content sits two wrappers deep, so data is applied twice. A null at either
        // level gives null, and add then skips the card.
        add(cards, entity.getCardTools(), data(data(entity.getCardTools())));
        add(cards, entity.getCardChargeTools(), data(data(entity.getCardChargeTools())));
        add(cards, entity.getCardPray(), data(data(entity.getCardPray())));
        add(cards, entity.getCardLuckyDay(), data(data(entity.getCardLuckyDay())));
        add(cards, entity.getCardMall(), data(data(entity.getCardMall())));
        add(cards, entity.getCardDailyTips(), data(entity.getCardDailyTips()));
        // The fortune card is added whenever its entry can show, even with no cached fortune; the
        // binder then shows the empty text.
        add(cards, entity.getCardFortune(), new NoticeTipCard(today));
        List<CalendarTabEntity.FestivalImage> images = data(data(entity.getCardFestival()));
        // An empty image list drops the festival card as well as a null one.
        add(cards, entity.getCardFestival(), images == null || images.isEmpty() ? null : new TipsCard(images));
        AdBase imgText = ad(entity.getCardAdImgText());
        add(cards, entity.getCardAdImgText(), imgText == null ? null : new ExtraCard(imgText));
        AdBase bigImg = ad(entity.getCardAdBigImg());
        add(cards, entity.getCardAdBigImg(), bigImg == null ? null : new AdCard(bigImg));
        AdBase bigImg2 = ad(entity.getCardAdBigImg2());
        add(cards, entity.getCardAdBigImg2(), bigImg2 == null ? null : new AdCard(bigImg2));
        List<PosData<List<AdBase>>> banners = data(entity.getAdBanners());
        // Each banner keeps its own position. Invalid ads are filtered out, and a banner left with
        // no valid ad is dropped.
        for (PosData<List<AdBase>> banner : banners == null ? new ArrayList<PosData<List<AdBase>>>() : banners) {
            List<AdBase> ads = new ArrayList<>();
            for (AdBase ad : banner.getData() == null ? new ArrayList<AdBase>() : banner.getData()) {
                if (ad.isValid()) {
                    ads.add(ad);
                }
            }
            add(cards, banner, ads.isEmpty() ? null : new CardItem(ads));
        }
        // Cards are sorted by PosData's compareTo. Collections.sort is stable, so ties keep the
        // order in which they were added above.
        Collections.sort(cards);
        List<Object> items = new ArrayList<>();
        // The header always comes first, so the returned list is never empty.
        items.add(new CalendarHeader());
        for (PosData<Object> card : cards) {
            items.add(card.getData());
        }
        return items;
    }

    /**
     * Skips a null entry, one whose canShow is false, or a null model. Otherwise it wraps the
     * model in a new PosData carrying the entry's pos and hide.
     */
    private static void add(List<PosData<Object>> cards, PosData<?> card, Object item) {
        if (card != null && card.canShow() && item != null) {
            cards.add(new PosData<>(item, card.getPos(), card.getHide()));
        }
    }

    /**
     * The static type of the argument decides which data overload applies, the PosData one or the
     * VerData one.
     */
    private static <T> T data(PosData<T> card) {
        return card == null ? null : card.getData();
    }

    private static <T> T data(VerData<T> data) {
        return data == null ? null : data.data;
    }

    /** The card's ad, when it is one that can show. */
    private static AdBase ad(PosData<?> card) {
        // The card's data is serialised to JSON and parsed back, which turns whatever object it
        // holds into an AdBase.
        Object data = data(card);
        AdBase ad = data == null ? null : (AdBase) JsonUtils.fromJson(JsonUtils.toJson(data), AdBase.class);
        // An ad that parses to null or fails isValid counts as no ad, and its card is dropped.
        return ad != null && ad.isValid() ? ad : null;
    }
}
