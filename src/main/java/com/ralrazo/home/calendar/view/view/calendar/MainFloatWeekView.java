package com.ralrazo.home.calendar.view.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.shzf.calendar.R;

import java.util.Calendar;

import app.calendar.util.CalendarDateUtils;
import calendar.card.adapter.MonthAdapter;
import calendar.text.TextProvider;
import calendar.weekview.WeekView;

/**
 * The selected day's week row, pinned under the week header while the month is scrolled away.
 * A tap picks a day of it; a sideways swipe, which can't change the month here, tells its listener.
 */
public class MainFloatWeekView extends WeekView {
    private MonthAdapter.OnDaySelectListener daySelectListener;
    private Runnable horizontalSlideListener;
    private float downX, downY;

    public MainFloatWeekView(Context context, AttributeSet attrs) {
        super(context);
        // WeekView takes no attributes: the layout's id and background are applied here.
        if (attrs != null) {
            setId(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", NO_ID));
        }
        setBackgroundColor(getResources().getColor(R.color.common_white));
        MonthAdapter.setIcons(this);
        updateWeek(null, Calendar.getInstance(), false);
    }

    public int getFloatWeekViewHeight() {
        return MonthAdapter.getRowHeight(getContext());
    }

    public void setOnSelectedDayListener(MonthAdapter.OnDaySelectListener listener) {
        daySelectListener = listener;
    }

    public void setOnHorizontalSlideListener(Runnable listener) {
        horizontalSlideListener = listener;
    }

    /** Shows the week of selected, its days of selected's month as the month's own. */
    public void updateWeek(TextProvider textProvider, Calendar selected, boolean withDayInfo) {
        if (selected == null) {
            return;
        }
        Calendar firstDay = CalendarDateUtils.getDayStart(selected);
        firstDay.add(Calendar.DATE, -((firstDay.get(Calendar.DAY_OF_WEEK) - CalendarDateUtils.firstDayOfWeek() + 7) % 7));
        setWeek(textProvider, firstDay, selected, getFloatWeekViewHeight(), selected.get(Calendar.MONTH), withDayInfo);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = Math.abs(event.getX() - downX);
                if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(event.getY() - downY)) {
                    if (horizontalSlideListener != null) {
                        horizontalSlideListener.run();
                    }
                } else if (mFirstDay != null && daySelectListener != null) {
                    daySelectListener.onDayClicked(MonthAdapter.dayAt(this, mFirstDay, event.getX()), MonthAdapter.SelectSource.FLOAT);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
