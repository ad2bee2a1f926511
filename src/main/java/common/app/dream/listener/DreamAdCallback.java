package common.app.dream.listener;

import android.view.View;

import com.ralrazo.ad.view.AdFeedView;
import com.ralrazo.dream.activity.DreamDetailActivity;

/** The detail screen's feed ad: the divider above it shows with the ad and goes with it. */
public class DreamAdCallback implements AdFeedView.AdListener {
    private final DreamDetailActivity activity;

    public DreamAdCallback(DreamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShown() {
        setDividerVisibility(View.VISIBLE);
    }

    @Override
    public void onAdError() {
        setDividerVisibility(View.GONE);
    }

    @Override
    public void onAdHidden() {
        setDividerVisibility(View.GONE);
    }

    private void setDividerVisibility(int visibility) {
        if (activity.dividerView != null) {
            activity.dividerView.setVisibility(visibility);
        }
    }
}
