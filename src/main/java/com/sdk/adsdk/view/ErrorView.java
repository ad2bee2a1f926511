/*
 * A full-screen error panel over the default background. showError picks a network or request
 * error icon and message and shows the retry label only when a retry callback is given. The panel
 * consumes touches so they do not reach views behind it.
 */
package com.sdk.adsdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lib.ad.sdk.R.color;
import lib.ad.sdk.R.drawable;
import lib.ad.sdk.R.id;
import lib.ad.sdk.R.layout;
import shared.common.util.click.PickerClickListener;

/**
 * 错误视图
 *
 */
public final class ErrorView extends FrameLayout {
    
    public final TextView hintView;
    public final View retryView;
    
    public ErrorView(Context context) {
        this(context, null);
    }
    
    public ErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(color.adsdk_default_bg);
        inflate(context, layout.adsdk_view_error, this);
        hintView = findViewById(id.adsdk_tv_hint);
        retryView = findViewById(id.adsdk_tv_retry);
    }
    
    /**
     * errorType 1 means a network error; any other value means a request failure. The retry
     * callback is set on the whole panel, not on the retry label.
     */
    public final void showError(boolean show, int errorType,
                                                            shared.common.util.click.OnClickListener onRetry) {
        if (show) {
            int iconId;
            if (errorType == 1) {
                iconId = drawable.adsdk_net_err;
            } else {
                iconId = drawable.adsdk_req_err;
            }
            hintView
                .setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(
                    getContext(),
                    iconId
                ), null, null);
                
            // The message follows the same errorType rule as the icon.
            hintView.setText(errorType == 1 ? "网络异常，请检查您的手机网络"
                             : "网络请求失败，请重试");
                             
            if (onRetry != null) {
                retryView.setVisibility(View.VISIBLE);
                setOnClickListener(new PickerClickListener(onRetry));
            } else {
                // With no retry callback only the label is hidden; a listener set by an earlier
                // call is not removed here.
                retryView.setVisibility(View.GONE);
            }
            
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
