/*
 * A progress strip whose image width is the progress percentage of the bar's own width. The width
 * is captured on each layout, and progress set earlier is applied then.
 */
package com.sdk.adsdk.view.h5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lib.ad.sdk.R.drawable;

/**
 * 网页加载进度视图
 *
 */
public final class WebProgressBar extends RelativeLayout {

    public ImageView progressImage;
    /**
     * Kept in the range 0 to 100 by setProgress.
     */
    public float progress;
    public int progressWidth;
    
    public WebProgressBar(Context context) {
        this(context, null);
    }
    
    public WebProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public WebProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(drawable.adsdk_h5_progress);
        progressImage = imageView;
    }
    
    /**
     * The width is progress/100 times the bar width, truncated: 37.5 on a 720px bar gives 270px.
     */
    public final void updateProgressWidth() {
        if (this.progressImage != null) {
            ImageView imageView = this.progressImage;
            ViewGroup.LayoutParams layoutParams;
            if (imageView != null && (layoutParams = imageView.getLayoutParams()) != null) {
                layoutParams.width = (int) (progress / 100f * progressWidth);
            } else {
                layoutParams = null;
            }
            imageView.setLayoutParams(layoutParams);
        }
    }
    
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recording the width and applying it here means progress set before the first layout
        // still shows once the bar is measured.
        progressWidth = getWidth();
        updateProgressWidth();
    }
    
    public final void setProgress(float progress) {
        // Out-of-range values are clamped: -5 becomes 0 and 130 becomes 100.
        this.progress = progress < 0 ? 0f : (progress > 100 ? 100f : progress);
        // Before the first layout the width is 0, so the value is only stored.
        if (progressWidth > 0) {
            updateProgressWidth();
        }
    }
}
