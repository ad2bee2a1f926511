package app.calendar.festival;

import android.content.Context;

import com.ralrazo.database.CalendarDatabase;
import com.ralrazo.database.entity.FestivalDetailEntity;
import com.ralrazo.festival.activity.FestivalOneDayActivity;

import java.util.Calendar;

import app.calendar.festival.detail.FestivalDetailOpener;
import app.core.thread.AppExecutors;

/** The festival links: today's festivals of a type, and one festival's details. */
public final class FestivalHelper {
    private FestivalHelper() {
    }

    /** Opens today's festivals of the type (0 for all of them). */
    public static void open(Context context, int type) {
        FestivalOneDayActivity.start(context, Calendar.getInstance(), type);
    }

    /** Reads the festival's details off the main thread, then hands them (null if none) to the opener there. */
    public static void loadDetail(int festivalId, FestivalDetailOpener opener) {
        AppExecutors.IO.execute(() -> {
            FestivalDetailEntity detail = CalendarDatabase.Companion.getInstance().festivalDao().getFestivalDetail(festivalId);
            AppExecutors.MAIN.execute(() -> opener.onLoaded(detail));
        });
    }
}
