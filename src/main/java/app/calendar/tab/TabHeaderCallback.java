package app.calendar.tab;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.CpuAdView;

import app.core.widget.adapter.ItemBinder;
import lib.ad.sdk.feed.hotsearch.HotSearchFragment;

/**
 * The tab's last row: the news feed (the ad SDK's content view), as tall as the list, so that
 * scrolling it to the top puts the tab in card-news mode.
 */
public class TabHeaderCallback extends ItemBinder<TabHeaderCallback, RecyclerView.ViewHolder> {
    private final TabCalendarFragment fragment;

    public TabHeaderCallback(TabCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        fragment.containerLayout = new CpuAdView(parent.getContext(), HotSearchFragment.HOT_SEARCH_CHANNEL_ID,
                HotSearchFragment.HOT_SEARCH_CHANNEL_NAME);
        fragment.containerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight()));
        return new RecyclerView.ViewHolder(fragment.containerLayout) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, TabHeaderCallback item) {
    }
}
