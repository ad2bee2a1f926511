package com.ralrazo.home.calendar.view.view.calendar;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import calendar.card.adapter.InfinitePagerAdapter;

/**
 * The month pager: its items are counted from getOffsetAmount(), so item 0 is the middle of a
 * loop over the few real pages, and it is as tall as the real height set in code (else as its
 * tallest page).
 */
public class InfiniteViewPager extends ViewPager {
    private int realHeight;

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public void setInfiniteAdapter(InfinitePagerAdapter adapter, int item) {
        setAdapter(adapter);
        setCurrentItem(item, false);
    }

    public int getOffsetAmount() {
        InfinitePagerAdapter adapter = (InfinitePagerAdapter) getAdapter();
        return adapter == null ? 0 : adapter.getOffsetAmount();
    }

    public int getRealPosition(int position) {
        InfinitePagerAdapter adapter = (InfinitePagerAdapter) getAdapter();
        return adapter == null ? position : adapter.getRealPosition(position);
    }

    public int getRealHeight() {
        return realHeight;
    }

    public void setRealHeight(int realHeight) {
        this.realHeight = realHeight;
    }

    /** Goes to the item counted from the offset. */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(getOffsetAmount() + item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(getOffsetAmount() + item, smoothScroll);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = realHeight;
        if (height <= 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
