/*
 * Runs on every scroll event and copies the month and result count of the topmost visible result
 * into the screen's header texts.
 */
package app.calendar.luckday.listener;

import android.widget.AbsListView;

import com.ralrazo.luckday.activity.LuckDayQueryResultActivity;

import app.calendar.luckday.model.LuckDayResult;
import app.device.DeviceUtils;

/**
 * Keeps the result screen's month text and total on the first row in sight.
 */
public class ResultScrollListener implements AbsListView.OnScrollListener {
    private final LuckDayQueryResultActivity activity;

    public ResultScrollListener(LuckDayQueryResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The adapter stays null until results load; a null item leaves the texts as they were.
        LuckDayResult item = activity.adapter == null ? null : DeviceUtils.getItem(activity.adapter.items, firstVisibleItem);
        if (item != null) {
            activity.updateDateText(item.date);
            activity.setTotalText(item.totalDays);
        }
    }
}
