/*
 * A full-screen loading panel that shows an animated asset image with an optional message line. It
 * consumes every touch so the content behind it cannot be used while it shows.
 */
package com.sdk.adsdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.text.StringsKt;

import lib.ad.sdk.R.color;
import lib.ad.sdk.R.id;
import lib.ad.sdk.R.layout;
import app.device.DeviceUtils;

/**
 * 加载视图
 *
 */
public final class LoadingView extends FrameLayout {
    
    public final ImageView loadingImage;
    public final TextView loadingText;
    
    public LoadingView(Context context) {
        this(context, null);
    }
    
    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(color.adsdk_default_bg);
        inflate(context, layout.adsdk_view_loading, this);
        loadingImage = findViewById(id.adsdk_iv_loading);
        loadingText = findViewById(id.adsdk_tv_loading);
    }
    
    /**
     * A null or blank message hides the text line. The text is updated before the panel's
     * visibility changes.
     */
    public final void showLoading(boolean loading, String message) {
        if (message == null || StringsKt.isBlank(message)) {
            loadingText.setVisibility(View.GONE);
        } else {
            loadingText.setText(message);
            loadingText.setVisibility(View.VISIBLE);
        }
        setVisibility(loading);
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed so that views under the panel get none while loading.
        return true;
    }
    
    /**
     * This boolean overload is separate from View.setVisibility(int). Showing loads the asset
     * animation again each time. Hiding clears the image so the animation is no longer held.
     */
    public final void setVisibility(boolean loading) {
        if (loading) {
            DeviceUtils.loadImage(getContext(), "file:///android_asset/adsdk_page_loading.gif", loadingImage, null);
            setVisibility(View.VISIBLE);
        } else {
            loadingImage.setImageDrawable(null);
            setVisibility(View.GONE);
        }
    }
}
