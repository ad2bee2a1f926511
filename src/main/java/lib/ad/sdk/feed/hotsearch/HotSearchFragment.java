package lib.ad.sdk.feed.hotsearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.baidu.mobads.sdk.api.CpuAdView;
import com.sdk.adsdk.infoflow.model.InfoChannel;

/**
 * The hot-search feed: the ad SDK's content view for one channel, the hot-search channel when
 * none is given.
 */
public class HotSearchFragment extends Fragment {
    public static final int HOT_SEARCH_CHANNEL_ID = 1;
    public static final String HOT_SEARCH_CHANNEL_NAME = "热搜";

    public final InfoChannel channel;
    public CpuAdView cpuAdView;

    /** The platform recreates the fragment through this constructor. */
    public HotSearchFragment() {
        this(null);
    }

    public HotSearchFragment(InfoChannel channel) {
        this.channel = channel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cpuAdView = channel == null
                ? new CpuAdView(requireContext(), HOT_SEARCH_CHANNEL_ID, HOT_SEARCH_CHANNEL_NAME)
                : new CpuAdView(requireContext(), channel.channelId, channel.channelName);
        return cpuAdView;
    }
}
