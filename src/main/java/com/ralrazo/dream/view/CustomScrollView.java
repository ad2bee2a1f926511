/*
 * Extends ScrollView to report scroll changes and the end of a touch-driven scroll to optional
 * listeners. Scroll offsets are passed on from onScrollChanged. When a touch is lifted or
 * cancelled, the view tells the action listener, then schedules scrollEndChecker. That runnable
 * reads the parent's private scroller by reflection every 200 ms until it reports finished, then
 * calls onScrollFinished. Both listeners are plain fields that may stay null, and each callback
 * checks for null first.
 */
package com.ralrazo.dream.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CustomScrollView extends ScrollView {
    public ScrollChangeListener scrollListener;
    public ScrollActionListener actionListener;

    public CustomScrollView(Context context) {
        super(context);
        this.scrollListener = null;
        this.actionListener = null;
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scrollListener = null;
        this.actionListener = null;
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scrollListener = null;
        this.actionListener = null;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The field is copied to a local so a null check and the call use the same listener
        // object.
        ScrollChangeListener listener = this.scrollListener;
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    // Polls the internal scroller via reflection until it has finished, then reports the end of scrolling
    public Runnable scrollEndChecker = new Runnable() {
        @Override
        public void run() {
            // Clears any other queued copies of this runnable, so several releases in a row leave
            // only one polling chain.
            CustomScrollView.this.removeCallbacks(CustomScrollView.this.scrollEndChecker);
            boolean finished = false;
            try {
                // Reads ScrollView's private mScroller field and calls isFinished on the field's
                // declared type.
                Field declaredField = ScrollView.class.getDeclaredField("mScroller");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(CustomScrollView.this);
                Method method = declaredField.getType().getMethod("isFinished");
                method.setAccessible(true);
                finished = (Boolean) method.invoke(obj);
            } catch (Throwable ignored) {
                // The scroller can't be read: the end is reported now instead of polling forever.
                finished = true;
            }
            if (!finished) {
                // Still moving, such as during a fling, so it checks again in 200 ms and repeats
                // until finished.
                CustomScrollView.this.postDelayed(CustomScrollView.this.scrollEndChecker, 200);
            } else if (CustomScrollView.this.actionListener != null) {
                CustomScrollView.this.actionListener.onScrollFinished();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only a release or cancel starts end detection. Every other action goes straight to the
        // parent.
        if (motionEvent != null && (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)) {
            ScrollActionListener scrollActionListener = this.actionListener;
            if (scrollActionListener != null) {
                scrollActionListener.onTouchReleased();
            }
            // The delay lets super.onTouchEvent, called just below, start any fling before the
            // first check runs.
            postDelayed(this.scrollEndChecker, 200);
        }
        return super.onTouchEvent(motionEvent);

    }

    public void setCustomListener(ScrollActionListener scrollActionListener) {
        this.actionListener = scrollActionListener;
    }

    public void setScrollListener(ScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    public interface ScrollChangeListener {
        void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    public interface ScrollActionListener {
        void onTouchReleased();

        void onScrollFinished();
    }
}
