package com.ralrazo.home.calendar.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The calendar tab's list. Its last row, the news feed, fills the list; once that row reaches the
 * top the list is in card-news mode, and the toggle listener hears of each change.
 */
public class CalendarRecyclerView extends RecyclerView {
    private OnToggleListener toggleListener;
    private boolean cardNews;

    public interface OnToggleListener {
        void onToggle(boolean cardNews);
    }

    public CalendarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnToggleListener(OnToggleListener listener) {
        toggleListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        Adapter<?> adapter = getAdapter();
        LayoutManager manager = getLayoutManager();
        View last = adapter == null || manager == null || adapter.getItemCount() < 2 ? null
                : manager.findViewByPosition(adapter.getItemCount() - 1);
        boolean news = last != null && last.getTop() <= 0;
        if (news != cardNews) {
            cardNews = news;
            if (toggleListener != null) {
                toggleListener.onToggle(news);
            }
        }
    }
}
