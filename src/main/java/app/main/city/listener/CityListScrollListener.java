/*
 * Hides the given activity's keyboard whenever the list leaves the idle state, whether the list is
 * dragged or flung.
 */
package app.main.city.listener;

import android.widget.AbsListView;

import com.ralrazo.city.activity.SelectProvinceActivity;

/** Hides the keyboard once the search results are scrolled. */
public final class CityListScrollListener implements AbsListView.OnScrollListener {
    public final SelectProvinceActivity activity;

    public CityListScrollListener(SelectProvinceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            SelectProvinceActivity.hideKeyboardOf(activity);
        }
    }

    /**
     * Scroll positions are not needed; only state changes matter.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
