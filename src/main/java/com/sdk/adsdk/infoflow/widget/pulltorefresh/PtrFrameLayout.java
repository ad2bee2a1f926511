package com.sdk.adsdk.infoflow.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import shared.adsdk.core.infoflow.widget.ptr.PtrIndicator;
import shared.adsdk.core.infoflow.widget.ptr.PtrUIHandler;

/**
 * Pull-to-refresh container. Its first child is the header, which comes into sight above the
 * second, the content, as the content is pulled down. Released past the header's height (or on
 * reaching it, with pullToRefresh) it refreshes and holds the header in sight until
 * refreshComplete.
 */
public class PtrFrameLayout extends ViewGroup {
    public static final byte STATUS_INIT = 1;
    public static final byte STATUS_PREPARE = 2;
    public static final byte STATUS_LOADING = 3;
    public static final byte STATUS_COMPLETE = 4;
    /** How long the done state shows before the header closes. */
    public static final long COMPLETE_SHOW_TIME = 800L;
    /** A finger's move pulls the content this many times less far. */
    public static final float RESISTANCE = 2f;

    public interface OnRefreshListener {
        void onRefresh(PtrFrameLayout frame);
    }

    /** Refreshes as soon as the pull reaches the refresh offset, without waiting for release. */
    public boolean pullToRefresh;
    public byte status = STATUS_INIT;
    public final PtrIndicator indicator = new PtrIndicator();
    public OnRefreshListener refreshListener;
    private final List<PtrUIHandler> handlers = new ArrayList<>();
    private boolean underTouch;
    private float downY;
    private int downPos;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        handlers.add(handler);
    }

    /** The pull at which a release refreshes: the header's height. */
    public int getOffsetToRefresh() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // The header takes the height it wants; the content, the container's.
            measureChild(getChildAt(i), widthMeasureSpec, i == 0
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pos = indicator.currentPos;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = i == 0 ? pos - child.getMeasuredHeight() : pos;
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                underTouch = true;
                downY = event.getY();
                downPos = indicator.currentPos;
                break;
            case MotionEvent.ACTION_MOVE:
                if (status == STATUS_LOADING || status == STATUS_COMPLETE) {
                    break;
                }
                int pos = Math.max(0, downPos + Math.round((event.getY() - downY) / RESISTANCE));
                View content = getChildCount() > 1 ? getChildAt(1) : null;
                if (indicator.currentPos == 0 && (pos == 0 || content != null && content.canScrollVertically(-1))) {
                    break;
                }
                moveTo(pos);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                underTouch = false;
                if (status == STATUS_PREPARE) {
                    if (indicator.currentPos >= getOffsetToRefresh()) {
                        startRefresh();
                    } else {
                        moveTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /** Ends the refresh: the done state shows, then the header closes. */
    public void refreshComplete() {
        if (status != STATUS_LOADING) {
            return;
        }
        status = STATUS_COMPLETE;
        for (PtrUIHandler handler : handlers) {
            handler.onRefreshComplete(this);
        }
        postDelayed(() -> moveTo(0), COMPLETE_SHOW_TIME);
    }

    private void startRefresh() {
        status = STATUS_LOADING;
        moveTo(getOffsetToRefresh());
        for (PtrUIHandler handler : handlers) {
            handler.onRefreshBegin(this);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void moveTo(int pos) {
        if (status == STATUS_INIT && pos > 0) {
            status = STATUS_PREPARE;
            for (PtrUIHandler handler : handlers) {
                handler.onRefreshPrepare(this);
            }
        }
        indicator.lastPos = indicator.currentPos;
        indicator.currentPos = pos;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(pos - indicator.lastPos);
        }
        for (PtrUIHandler handler : handlers) {
            handler.onPositionChanged(this, underTouch, status, indicator);
        }
        if (pos == 0 && (status == STATUS_PREPARE || status == STATUS_COMPLETE)) {
            status = STATUS_INIT;
            for (PtrUIHandler handler : handlers) {
                handler.onReset(this);
            }
        } else if (pullToRefresh && underTouch && status == STATUS_PREPARE && pos >= getOffsetToRefresh()) {
            startRefresh();
        }
    }
}
