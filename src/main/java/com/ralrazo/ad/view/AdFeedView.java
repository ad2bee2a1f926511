package com.ralrazo.ad.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import app.ad.listener.AdImageListener;
import app.adsdk.core.feed.FeedAdLoader;
import app.adsdk.core.feed.request.FeedAdRequest;

/** The container of a feed ad; it shows once the ad's image has loaded. */
public class AdFeedView extends FrameLayout {
    /** Set by a screen that asks for the ad once. */
    public boolean requested;
    /** Set once the ad shows. */
    public boolean loaded;

    public AdFeedView(Context context) {
        super(context);
    }

    public AdFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the ad of the request; extra is passed on to the callback, which doesn't use it. */
    public void load(AdRequest request, Object extra, AdListener listener) {
        FeedAdRequest.Builder builder = new FeedAdRequest.Builder();
        builder.adType = request.adType;
        builder.slotId = request.slotId;
        builder.backupSlotId = request.backupSlotId;
        builder.activity = getContext() instanceof Activity ? (Activity) getContext() : null;
        builder.widthDp = request.widthDp;
        builder.container = this;
        builder.listener = new AdLoadCallback(this, extra, listener);
        new FeedAdLoader().load(builder.build());
    }

    /** A feed ad's type (position), slot, backup slot and width in dp (0 or less fills the view). */
    public static final class AdRequest {
        public final int adType;
        public final String slotId;
        public final String backupSlotId;
        public final int widthDp;

        public AdRequest(int adType, String slotId, String backupSlotId, int widthDp) {
            this.adType = adType;
            this.slotId = slotId;
            this.backupSlotId = backupSlotId;
            this.widthDp = widthDp;
        }
    }

    /** What a screen hears of its feed ad. */
    public interface AdListener {
        void onAdShown();

        void onAdError();

        void onAdHidden();
    }

    /** The loader's callback: shows the view and records the ad's show, or hides the view. */
    public static class AdLoadCallback extends AdImageListener {
        private final AdFeedView feedView;
        private final AdListener listener;

        public AdLoadCallback(AdFeedView feedView, Object extra, AdListener listener) {
            super(feedView, null);
            this.feedView = feedView;
            this.listener = listener;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            feedView.loaded = true;
            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
            if (listener != null) {
                listener.onAdShown();
            }
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            onAdFailed();
            return false;
        }

        public void onAdFailed() {
            feedView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onAdError();
            }
        }

        /** The ad's close button was tapped. */
        public void onAdClose() {
            feedView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onAdHidden();
            }
        }
    }
}
