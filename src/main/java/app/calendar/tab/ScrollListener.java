package app.calendar.tab;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

/**
 * Follows the list for the tab: how far the calendar has scrolled (from -headerHeight at the top)
 * and which way. The floating week row shows under the week header once the selected week is
 * scrolled under it; both move up with the month's last row past the header, and park above the
 * list once the calendar is gone. A day set while the calendar was away is selected on its return.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    private final TabCalendarFragment fragment;

    public ScrollListener(TabCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        TabCalendarFragment f = fragment;
        if (dy != 0) {
            f.isScrollingToTop = dy > 0;
        }
        if (f.weekHeaderView == null || f.floatWeekView == null) {
            return;
        }
        View calendar = f.getFirstVisibleView();
        int pastLastRow = Integer.MAX_VALUE;
        if (calendar != null && f.pendingCalendar != null) {
            // A day set while the calendar was scrolled away is selected once it is back.
            Calendar pending = f.pendingCalendar;
            f.pendingCalendar = null;
            f.setSelectedDate(pending, false);
        }
        if (calendar != null) {
            f.scrollOffset = -calendar.getTop() - f.headerHeight;
            pastLastRow = Math.max(0, f.scrollOffset - f.weekViewOffset);
            f.floatWeekView.setVisibility(View.VISIBLE);
        }
        f.weekHeaderView.setTranslationY(-Math.min(f.headerHeight, pastLastRow));
        if (calendar != null && f.scrollOffset < f.listViewOffset) {
            f.floatWeekView.setTranslationY(-f.floatWeekHeight);
        } else {
            f.floatWeekView.setTranslationY(-Math.min(f.headerHeight + f.floatWeekHeight, pastLastRow));
        }
    }
}
