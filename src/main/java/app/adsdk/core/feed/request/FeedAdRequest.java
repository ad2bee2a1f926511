package app.adsdk.core.feed.request;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralrazo.ad.view.AdFeedView;

/** A feed ad request: its type (position), slot and backup slot, width, container and callback. */
public final class FeedAdRequest {
    public final int adType;
    public final String slotId;
    public final String backupSlotId;
    public final Activity activity;
    /** The ad's width in dp; 0 or less fills the container. */
    public final float widthDp;
    public final ViewGroup container;
    public final AdFeedView.AdLoadCallback listener;

    private FeedAdRequest(Builder builder) {
        adType = builder.adType;
        slotId = builder.slotId;
        backupSlotId = builder.backupSlotId;
        activity = builder.activity;
        widthDp = builder.widthDp;
        container = builder.container;
        listener = builder.listener;
    }

    public static final class Builder {
        public int adType;
        public String slotId;
        public String backupSlotId;
        public Activity activity;
        public float widthDp;
        public ViewGroup container;
        public AdFeedView.AdLoadCallback listener;

        public FeedAdRequest build() {
            return new FeedAdRequest(this);
        }
    }
}
