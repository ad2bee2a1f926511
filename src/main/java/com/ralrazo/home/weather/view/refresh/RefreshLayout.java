/*
 * Touch events pass through onInterceptTouchEvent, which uses the finger's travel and the
 * content's scroll state to decide whether a pull starts. They then reach onTouchEvent, which
 * turns the travel into an offset and settles it on release, and moveTo applies each offset to the
 * header and the content together. Three fields drive this: dragging spans one gesture from the
 * slop point to release, refreshing spans from a qualifying release to finishRefresh, and offset
 * holds the current shift that the release test reads.
 */
package com.ralrazo.home.weather.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.calendar.page.weather.view.refresh.WeatherRefreshHeader;
import app.device.DeviceUtils;

/**
 * Pull-to-refresh around one scrolling child. Pulled down while the child is at its top, the
 * child follows at half the finger's distance with the header above it; let go past the header's
 * height, it refreshes (the listener's onRefresh) until finishRefresh, else it springs back. It
 * has no load-more gesture.
 */
public class RefreshLayout extends FrameLayout {
    /**
     * Used three ways: as the header's laid-out height, as the pull the release must reach to
     * refresh, and as the offset held while refreshing.
     */
    private final int headerHeight = DeviceUtils.dpToPx(50f);
    private final int touchSlop;
    private WeatherRefreshHeader header;
    private RefreshListener refreshListener;
    private float downY;
    private float offset;
    /**
     * Set by a release past the header and cleared only by finishRefresh; while it is set no pull
     * is intercepted, so touches reach the content.
     */
    private boolean refreshing;
    /** True while a finger pulls the content down. */
    public boolean dragging;

    /**
     * onRefresh is called from onTouchEvent when a pull is released at or past headerHeight.
     */
    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Index 0 puts the header first in drawing order and keeps it from being the last child, which
     * content() takes as the content; the negative translation parks it just above the top.
     */
    public void setHeader(WeatherRefreshHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        header.setTranslationY(-headerHeight);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Returns a constant false; no gesture here loads more.
     */
    public boolean isLoadingMore() {
        return false;
    }

    /** Hides the header and puts the content back. */
    public void finishRefresh() {
        refreshing = false;
        // Moving to 0 slides the content home and the header back above the top edge.
        moveTo(0);
    }

    /**
     * The last child, unless that child is the header, as when the header is the only child.
     */
    private View content() {
        View last = getChildAt(getChildCount() - 1);
        return last == header ? null : last;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = content();
        // No new pull starts during a refresh or when there is nothing to pull.
        if (refreshing || content == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
            // A downward move beyond the touch slop, with content that cannot scroll further up,
            // starts the pull; downY moves to this point so the offset starts at 0 rather than
            // jumping by the slop.
            dragging = true;
            downY = event.getY();
        }
        // Once true, the rest of the gesture is delivered to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel, never negative: a finger 300 px below the start point
                // gives 150, which with a 150-px header is enough to refresh on release.
                moveTo(Math.max(0f, (event.getY() - downY) / 2f));
                if (header != null) {
                    // Tells the header whether a release now would refresh.
                    header.onPull(offset >= headerHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancelled gesture never refreshes, however far it was pulled.
                if (offset >= headerHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    // Snaps to exactly headerHeight, showing the whole header whatever distance
                    // the pull reached.
                    moveTo(headerHeight);
                    if (header != null) {
                        header.onRefreshing();
                    }
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    moveTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The header's bottom edge tracks the content's top edge: at y 0 the header sits fully above,
     * and at headerHeight it is fully shown.
     */
    private void moveTo(float y) {
        offset = y;
        View content = content();
        if (content != null) {
            content.setTranslationY(y);
        }
        if (header != null) {
            header.setTranslationY(y - headerHeight);
        }
    }
}
