/*
 * Shows two pages of almanac keywords, one for things marked favourable and one for things marked
 * unfavourable, in a ViewPager whose two title views act as tabs. On creation it starts a
 * background job that fills the shared LuckDayRepository cache, builds both pages and selects the
 * first one by hand. Each page selection restyles the titles, logs a stat event and, once per
 * page, attaches and requests a feed ad inside that page. Tapping a keyword on either page opens
 * LuckDayQueryResultActivity with that keyword and the page's positive flag.
 */
package com.ralrazo.luckday.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrazo.ad.view.AdFeedView;
import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.List;

import app.adsdk.core.config.AdSdkState;
import app.adsdk.core.feed.FeedAdLoader;
import app.adsdk.core.feed.request.FeedAdRequest;
import app.calendar.activity.base.BaseActivity;
import app.calendar.data.AlmanacHelper;
import app.calendar.luckday.data.LuckDayRepository;
import app.calendar.luckday.view.AdOutlineProvider;
import app.calendar.luckday.view.FeedAdListener;
import app.calendar.luckday.view.LuckDayKeyPageView;
import app.calendar.main.widget.adapter.ViewListPagerAdapter;
import app.calendar.util.ActivityLauncher;
import app.core.thread.AppExecutors;
import shared.common.util.click.OnClickListener;
import shared.common.util.click.PickerClickListener;
import app.device.DeviceUtils;

public class LuckDayQueryActivity extends BaseActivity
        implements OnClickListener, ViewPager.OnPageChangeListener, LuckDayKeyPageView.OnKeyClickedListener {

    public ViewPager viewPager;
    public TextView titleYi;
    public TextView titleJi;
    /**
     * Index 0 holds the favourable page and index 1 the unfavourable one, matching the positions
     * used by onPageSelected and onClick.
     */
    public final List<LuckDayKeyPageView> pages = new ArrayList<>(2);

    public static void startActivity(Context context) {
        ActivityLauncher.startActivity(context, LuckDayQueryActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luckday_query);
        setupTitleBar(findViewById(R.id.activity_title_bar));
        findViewById(R.id.iv_back).setOnClickListener(new PickerClickListener(this));
        titleYi = findViewById(R.id.tv_title_yi);
        titleYi.setOnClickListener(new PickerClickListener(this));
        titleJi = findViewById(R.id.tv_title_ji);
        titleJi.setOnClickListener(new PickerClickListener(this));
        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        // Fills the cache only when it is empty, with keys i * 100 + j for i in 0..11 and j in
        // 0..59, which gives 720 entries; for example i = 3, j = 15 gives key 315, and since j
        // stays below 100 no two pairs share a key.
        Runnable initRunnable = () -> {
            if (LuckDayRepository.cache.size() == 0) {
                for (int i = 0; i < 12; i++) {
                    for (int j = 0; j < 60; j++) {
                        LuckDayRepository.cache.put(i * 100 + j, AlmanacHelper.getYiJi(this, i, j));
                    }
                }
            }
        };
        // Runs on the IO executor, so the page views are built before the cache is guaranteed to
        // be full.
        AppExecutors.IO.execute(initRunnable);
        LuckDayKeyPageView pageYi = new LuckDayKeyPageView(this, true);
        pageYi.setKeyClickedListener(this);
        LuckDayKeyPageView pageJi = new LuckDayKeyPageView(this, false);
        pageJi.setKeyClickedListener(this);
        pages.add(pageYi);
        pages.add(pageJi);
        // 设置Adapter
        viewPager.setAdapter(new ViewListPagerAdapter<>(pages));
        // Called directly so the first page gets its title styling, stat event and ad request
        // without a swipe.
        onPageSelected(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        String pageLabel;
        if (position == 0) {
            updateTitleStyles(true);
            pageLabel = "yi";
        } else {
            updateTitleStyles(false);
            pageLabel = "ji";
        }
        DeviceUtils.statEventWithName("luckday_page_selected", pageLabel);
        // getItem is given the page list and the position, and the result is checked for null
        // before use.
        LuckDayKeyPageView view = DeviceUtils.getItem(pages, position);
        if (view != null && null != view.hostContext) {
            // Both flags live on the page view, so each page requests its ad at most once and
            // later selections of that page return here.
            if (view.adRequested || view.adBlocked) {
                return;
            }
            // 加载信息流广告
            view.adRequested = true;
            FrameLayout mFlMobAd = view.findViewById(R.id.fl_mob_ad);
            View mViewMobAdDivider = view.findViewById(R.id.view_mob_ad_divider);
            mFlMobAd.setOutlineProvider(new AdOutlineProvider(view));
            mFlMobAd.setClipToOutline(true);
            AdFeedView adFeedView = new AdFeedView(view.hostContext);
            mFlMobAd.addView(adFeedView);
            // Ad width in dp is the screen width in dp minus 16; a 360 dp wide screen gives 344.
            float adSizeDp = DeviceUtils.pxToDp(DeviceUtils.getScreenWidth()) - 16;
            FeedAdListener adFeedAdListener = new FeedAdListener(view, mFlMobAd, mViewMobAdDivider);
            // The ad view's own requested flag is a second guard, separate from the page's
            // adRequested flag.
            if (adFeedView.requested) {
                return;
            }
            adFeedView.setVisibility(View.GONE);
            adFeedView.removeAllViews();
            adFeedView.requested = true;
            try {
                FeedAdRequest.Builder adLoader = new FeedAdRequest.Builder();
                adLoader.adType = 1311;
                adLoader.slotId = "YOUR_AD_SLOT_ID";
                adLoader.backupSlotId = "YOUR_BACKUP_AD_SLOT_ID";
                Context context = adFeedView.getContext();
                // The activity field is left null when the ad view's context is not an Activity.
                adLoader.activity = (Activity) (context instanceof Activity ? context : null);
                adLoader.widthDp = adSizeDp;
                adLoader.container = adFeedView;
                adLoader.listener = new AdFeedView.AdLoadCallback(adFeedView, null, adFeedAdListener);
                FeedAdRequest adRequest = adLoader.build();
                // The request is always built, but it is only loaded when the SDK reports itself
                // both initialized and enabled; otherwise no ad loads, and because adRequested is
                // already true this page does not ask again.
                if (AdSdkState.initialized && AdSdkState.enabled) {
                    new FeedAdLoader().load(adRequest);
                }
            } catch (Exception ignored) {
                //empty
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_title_yi) {
            // Jumps without smooth scrolling; the title styles are also set here directly rather
            // than left only to the page-change callback.
            viewPager.setCurrentItem(0, false);
            updateTitleStyles(true);
        } else if (id == R.id.tv_title_ji) {
            viewPager.setCurrentItem(1, false);
            updateTitleStyles(false);
        }
    }

    public final void updateTitleStyles(boolean isYi) {
        // The selected title gets white text, and each
        // unselected title takes the color resource shown for it.
        int titleYiTextColor = isYi ? Color.WHITE : getResources().getColor(R.color.belnetor_ji);
        titleYi.setTextColor(titleYiTextColor);
        int titleYiBg = isYi ? R.drawable.luckday_title_yi_bg_selected : R.drawable.luckday_title_yi_bg_unselected;
        titleYi.setBackgroundResource(titleYiBg);
        int titleJiTextColor = isYi ? getResources().getColor(R.color.belnetor_yi) : Color.WHITE;
        titleJi.setTextColor(titleJiTextColor);
        int titleJiBg = isYi ? R.drawable.luckday_title_ji_bg_unselected : R.drawable.luckday_title_ji_bg_selected;
        titleJi.setBackgroundResource(titleJiBg);
    }

    @Override
    public void onKeyClicked(String key, boolean positive) {
        // The positive flag is true when the keyword came from the favourable page, and the result
        // screen may first show an unlock ad.
        LuckDayQueryResultActivity.startActivity(this, key, positive);
    }
}
