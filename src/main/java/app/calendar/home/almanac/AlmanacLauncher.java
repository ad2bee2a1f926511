package app.calendar.home.almanac;

import android.content.Context;

import com.ralrazo.home.view.HomeActivity;

import java.util.Calendar;

/** Opens the home screen's almanac tab (tab 1) at a date. */
public final class AlmanacLauncher {
    private AlmanacLauncher() {
    }

    public static void open(Context context, Calendar date) {
        HomeActivity.startAtDate(context, 1, date);
    }
}
