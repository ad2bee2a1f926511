/*
 * onDraw splits the width inside sidePadding on both sides into seven equal columns. It draws one
 * centred name per column, starting at firstDayOfWeek. The field is public and nothing invalidates
 * the view when it is set, so a change shows on the next draw.
 */
package com.ralrazo.home.calendar.view.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.shzf.calendar.R;

import java.util.Calendar;

import app.device.DeviceUtils;

/** The weekday names over the month pages, from firstDayOfWeek on; the weekend in its colour. */
public class WeekHeaderView extends View {
    private static final String NAMES = "日一二三四五六";

    public int firstDayOfWeek = Calendar.SUNDAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int sidePadding;

    public WeekHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DeviceUtils.dpToPx(12f));
        sidePadding = getResources().getDimensionPixelOffset(R.dimen.month_week_view_padding);
        setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = (getWidth() - sidePadding * 2) / 7f;
        // Since ascent is negative, this baseline puts the text's vertical middle at the view's
        // middle.
        float baseline = (getHeight() - paint.ascent() - paint.descent()) / 2;
        for (int i = 0; i < 7; i++) {
            // Wraps the day number around the week; with firstDayOfWeek MONDAY (2) and i = 6, (2 -
            // 1 + 6) % 7 + 1 = 1, which is SUNDAY.
            int dayOfWeek = (firstDayOfWeek - 1 + i) % 7 + 1;
            boolean weekend = dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY;
            paint.setColor(getResources().getColor(weekend ? R.color.weekview_focused_weekend_num_color
                    : R.color.weekview_focused_weekday_num_color));
            // NAMES is indexed by dayOfWeek - 1, so Calendar.SUNDAY (1) takes its first character.
            canvas.drawText(NAMES.substring(dayOfWeek - 1, dayOfWeek), sidePadding + width * (i + 0.5f), baseline, paint);
        }
    }
}
