/*
 * A full-width white header that opens the hot-search screen when tapped, choosing the lock-screen
 * variant when lockMode is set.
 */
package com.sdk.adsdk.infoflow.hotsearch;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import lib.ad.sdk.R;
import shared.common.util.click.PickerClickListener;

public final class HotSearchHeaderView extends FrameLayout {
    // 为true时点击打开锁屏热搜页面
    public boolean lockMode;

    public HotSearchHeaderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inflate(context, R.layout.adsdk_view_header_hot_search, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
        // lockMode is read at click time, so the boolean constructor can set it after this
        // listener is registered and it still takes effect.
        setOnClickListener(new PickerClickListener(view -> {
            if (lockMode) {
                LockHotSearchActivity.lockLauncher.startActivity(context);
            } else {
                HotSearchActivity.launcher.startActivity(context);
            }
        }));
    }

    /**
     * The attribute-set path leaves lockMode false, so taps open the normal hot-search screen.
     */
    public HotSearchHeaderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HotSearchHeaderView(Context context, boolean lockMode) {
        this(context, null, 0);
        this.lockMode = lockMode;
    }
}
