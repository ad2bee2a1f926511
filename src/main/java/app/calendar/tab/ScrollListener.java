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
        if (dy != 0) {
            fragment.isScrollingToTop = dy > 0;
        }
        if (fragment.weekHeaderView == null || fragment.floatWeekView == null) {
            return;
        }
        View calendar = fragment.getFirstVisibleView();
        int pastLastRow = Integer.MAX_VALUE;
        if (calendar != null && fragment.pendingCalendar != null) {
            // A day set while the calendar was scrolled away is selected once it is back.
            Calendar pending = fragment.pendingCalendar;
            fragment.pendingCalendar = null;
            fragment.setSelectedDate(pending, false);
        }
        if (calendar != null) {
            fragment.scrollOffset = -calendar.getTop() - fragment.headerHeight;
            pastLastRow = Math.max(0, fragment.scrollOffset - fragment.lastRowOffset);
            fragment.floatWeekView.setVisibility(View.VISIBLE);
        }
        fragment.weekHeaderView.setTranslationY(-Math.min(fragment.headerHeight, pastLastRow));
        if (calendar != null && fragment.scrollOffset < fragment.selectedRowOffset) {
            fragment.floatWeekView.setTranslationY(-fragment.floatWeekHeight);
        } else {
            fragment.floatWeekView.setTranslationY(-Math.min(fragment.headerHeight + fragment.floatWeekHeight, pastLastRow));
        }
    }
}
