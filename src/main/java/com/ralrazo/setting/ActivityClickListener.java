package com.ralrazo.setting;

import android.os.SystemClock;
import android.view.View;

import com.shzf.calendar.R;

import java.util.Arrays;

import app.base.AppConfig;
import app.base.util.ToastUtils;

/**
 * The about screen's logo (which 1): five taps within two seconds switch the statistics-event
 * toasts (AppConfig.eventToastEnabled) on or off. The tap times are kept in the screen's
 * timestamps.
 */
public final class ActivityClickListener implements View.OnClickListener {
    private static final int TAPS = 5;
    private static final long WITHIN = 2000L;

    private final int which;
    private final AboutUsActivity activity;

    public ActivityClickListener(int which, AboutUsActivity activity) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (which != 1) {
            return;
        }
        if (activity.timestamps == null) {
            activity.timestamps = new long[TAPS];
        }
        long[] taps = activity.timestamps;
        System.arraycopy(taps, 1, taps, 0, TAPS - 1);
        taps[TAPS - 1] = SystemClock.uptimeMillis();
        if (taps[0] != 0L && taps[TAPS - 1] - taps[0] <= WITHIN) {
            Arrays.fill(taps, 0L);
            AppConfig.eventToastEnabled = !AppConfig.eventToastEnabled;
            ToastUtils.show(AppConfig.eventToastEnabled ? R.string.event_toast_on : R.string.event_toast_off);
        }
    }
}
