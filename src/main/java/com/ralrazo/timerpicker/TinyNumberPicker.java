/*
 * The state is an index, current, into values, limited to the rows from minValue to the smaller of
 * maxValue and the last value's index; clamp, count and rowAt all measure that same range.
 * onTouchEvent moves current during a drag and keeps the leftover finger distance in offset, and
 * onDraw paints the rows around current shifted by that offset. The listener is called at most
 * once per gesture, at release, by comparing with the row held at touch-down, while setters move
 * current without notifying.
 */
package com.ralrazo.timerpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.List;

import app.calendar.picker.model.PickerItem;
import app.calendar.picker.model.PickerValue;
import app.device.DeviceUtils;

/**
 * A wheel of rows between minValue and maxValue (indexes into the displayed values), five rows
 * high with the current one in the middle. Dragging moves it a row for each row's height, a tap
 * on a row above or below brings that row to the middle; the listener hears of each change the
 * user makes, not of the ones the code sets.
 */
public class TinyNumberPicker<T extends PickerItem> extends View {
    /**
     * Also fixes the measured height at five rows.
     */
    private static final int VISIBLE_ROWS = 5;

    public interface OnValueChangedListener {
        void onValueChanged(TinyNumberPicker picker, PickerValue oldValue, PickerValue newValue);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * The row pitch used for drawing, for dragging and for tap hit-testing.
     */
    private final int rowHeight = DeviceUtils.dpToPx(40f);
    private final int touchSlop;
    private List<T> values = new ArrayList<>();
    private int minValue;
    private int maxValue;
    private int current;
    /**
     * True by default; when false, rowAt returns -1 beyond either end.
     */
    private boolean wrapSelectorWheel = true;
    private OnValueChangedListener listener;
    private float downY;
    private float lastY;
    /**
     * Finger distance not yet turned into a row change; it stays within half a row during a drag
     * and is zeroed on release.
     */
    private float offset;
    /**
     * The row at touch-down, compared with current on release to decide whether to notify.
     */
    private int downIndex;

    public TinyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DeviceUtils.spToPx(15f));
        textPaint.setColor(ContextCompat.getColor(context, R.color.common_text_gray));
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(DeviceUtils.spToPx(18f));
        currentPaint.setColor(ContextCompat.getColor(context, R.color.main_color));
        linePaint.setColor(ContextCompat.getColor(context, R.color.common_divider));
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Clamping in each setter keeps current inside the range whatever order the setters run
        // in.
        current = clamp(current);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        current = clamp(current);
    }

    public void setWrapSelectorWheel(boolean wrap) {
        wrapSelectorWheel = wrap;
    }

    /** The rows; the current row keeps its place, moved into the range when the range shrank. */
    public void setDisplayedValues(List<T> values) {
        // A null list becomes an empty one, so the other methods need no null check.
        this.values = values == null ? new ArrayList<>() : values;
        current = clamp(current);
        invalidate();
    }

    public T getCurrentValue() {
        // Null when current lies outside values, for example with an empty list.
        return current >= 0 && current < values.size() ? values.get(current) : null;
    }

    /** Moves to the row holding that value and type, when there is one. */
    public void setValue(int value, int type) {
        // Searches only the range, bounded by values.size(); with no match current stays as it is,
        // and the listener is never called.
        for (int i = minValue; i <= maxValue && i < values.size(); i++) {
            if (values.get(i).value == value && values.get(i).getType() == type) {
                current = i;
                invalidate();
                return;
            }
        }
    }

    private int clamp(int index) {
        // The upper bound is min(maxValue, size - 1); with no values that is -1, and the outer max
        // then returns minValue, so current can point past an empty list.
        return Math.max(minValue, Math.min(index, Math.min(maxValue, values.size() - 1)));
    }

    private int count() {
        // For example, with minValue 1, maxValue 12 and 10 values: min(12, 9) - 1 + 1 = 9 rows;
        // the result is 0 or less when the range is empty.
        return Math.min(maxValue, values.size() - 1) - minValue + 1;
    }

    /** The row steps rows away from index, or -1 past either end of a wheel that doesn't wrap. */
    private int rowAt(int index, int steps) {
        if (count() <= 0) {
            return -1;
        }
        if (wrapSelectorWheel) {
            // floorMod keeps negative positions in the range: with minValue 0, 12 rows, index 0
            // and steps -1 the result is 11.
            return minValue + Math.floorMod(index - minValue + steps, count());
        }
        int row = index + steps;
        return row < minValue || row > minValue + count() - 1 ? -1 : row;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                downIndex = current;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // A row's height down brings the row above to the middle, and the other way up.
                while (Math.abs(offset) >= rowHeight / 2f) {
                    // The switch happens at half a row and the offset keeps the remainder: with
                    // 120-px rows, an offset of 70 moves to the row above and leaves -50, so the
                    // text stays under the finger.
                    int row = rowAt(current, offset > 0 ? -1 : 1);
                    if (row < 0) {
                        // At a non-wrapping end the leftover is dropped, so the wheel cannot be
                        // pulled past its last row.
                        offset = 0;
                        break;
                    }
                    current = row;
                    offset += offset > 0 ? -rowHeight : rowHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // Rows are counted from the middle: in a 600-px view with 120-px rows, a tap
                    // at y 420 gives round(1.0) = 1, the row below, and a tap at y 60 gives
                    // round(-2.0) = -2, two rows above.
                    int steps = Math.round((event.getY() - getHeight() / 2f) / rowHeight);
                    int row = rowAt(current, steps);
                    if (row >= 0) {
                        current = row;
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Any leftover offset is dropped, which snaps the wheel onto current.
                offset = 0;
                invalidate();
                if (current != downIndex && listener != null) {
                    // One call covers the whole gesture, with the rows at touch-down and at
                    // release.
                    listener.onValueChanged(this, values.get(downIndex), values.get(current));
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always five rows, whatever the height spec says; the width follows the
        // spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), rowHeight * VISIBLE_ROWS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // The two lines bound the middle row, where current sits when offset is 0.
        canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, linePaint);
        // Steps from -3 to 3 include one row beyond each visible edge, so a row sliding in under
        // the offset is already drawn.
        for (int steps = -VISIBLE_ROWS / 2 - 1; steps <= VISIBLE_ROWS / 2 + 1; steps++) {
            int row = rowAt(current, steps);
            if (row < 0) {
                continue;
            }
            Paint paint = steps == 0 ? currentPaint : textPaint;
            // Subtracting half of ascent plus descent centres the glyphs on the row's centre line.
            float baseline = centerY + steps * rowHeight + offset - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(values.get(row).label, getWidth() / 2f, baseline, paint);
        }
    }
}
