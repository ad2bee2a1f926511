package app.calendar.luckday.view;

import android.view.View;
import android.widget.FrameLayout;

import com.ralrazo.ad.view.AdFeedView;

/**
 * Shows a key page's ad box and its divider once the feed ad shows. After an error the page may
 * ask again when it is next selected; once the ad is closed, it asks no more.
 */
public class FeedAdListener implements AdFeedView.AdListener {
    private final LuckDayKeyPageView page;
    private final FrameLayout container;
    private final View divider;

    public FeedAdListener(LuckDayKeyPageView page, FrameLayout container, View divider) {
        this.page = page;
        this.container = container;
        this.divider = divider;
    }

    @Override
    public void onAdShown() {
        container.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdError() {
        hide();
        page.adRequested = false;
    }

    @Override
    public void onAdHidden() {
        hide();
        page.adBlocked = true;
    }

    private void hide() {
        container.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }
}
