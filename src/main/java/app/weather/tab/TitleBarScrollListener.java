package app.weather.tab;

import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns the title bar white as the list scrolls over the header's height: past half of it the
 * title goes dark, and at full white its divider shows.
 */
public final class TitleBarScrollListener extends RecyclerView.OnScrollListener {
    public final WeatherTabFragment fragment;

    public TitleBarScrollListener(WeatherTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        float alpha = Math.min(1f, recyclerView.computeVerticalScrollOffset() / fragment.headerHeight);
        fragment.titleAlpha = alpha;
        if (fragment.titleBar != null) {
            fragment.titleBar.setBackgroundColor(Color.argb(Math.round(alpha * 255), 255, 255, 255));
        }
        fragment.setDarkMode(alpha >= 0.5f);
        WeatherTabFragment.setTitleDividerVisible(fragment, alpha >= 1f);
    }
}
