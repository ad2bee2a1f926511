/*
 * Builds the header row out of views the calendar fragment already holds: each is taken out of any
 * earlier parent and stacked in a new vertical layout, pager above banner, so a recreated holder
 * moves them rather than copying them. Binding sets nothing, since the row's content is those
 * views themselves.
 */
package app.header.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.page.base.binder.BaseCardBinder;
import app.calendar.tab.TabCalendarFragment;

/** The calendar tab's first row: its month pager over the calendar's link banner. */
public class CalendarHeaderBinder extends BaseCardBinder {

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The parent must lie inside a TabCalendarFragment's view, since the lookup walks up from
        // it to that fragment.
        TabCalendarFragment fragment = FragmentManager.findFragment(parent);
        LinearLayout header = new LinearLayout(parent.getContext());
        header.setOrientation(LinearLayout.VERTICAL);
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A view can have only one parent and addView throws while it still has one, so both are
        // detached first.
        detach(fragment.monthViewPager);
        detach(fragment.adBannerView);
        header.addView(fragment.monthViewPager);
        header.addView(fragment.adBannerView);
        return new RecyclerView.ViewHolder(header) {
        };
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object value) {
    }
}
