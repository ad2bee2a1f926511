/*
 * setData and the colour setters store their values and invalidate. onDraw maps each value through
 * pointX and pointY, strokes the joined path, then draws the dots and text on top. onTouchEvent
 * turns a tap's x into a point index and passes it to setSelectedPosition, which redraws.
 */
package com.ralrazo.home.fortune.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.device.DeviceUtils;

/**
 * A line chart of values over labelled points: the line, a dot on each point, the labels below.
 * The selected point (a tap selects the nearest) shows its value above it, and it and its label
 * take the end text colour; the other labels the start colour.
 */
public class LineChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * setData replaces null with an empty list, so these are never null. labels may be shorter
     * than values, and points past its end get no label.
     */
    private List<Integer> values = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    /**
     * Not clamped; a position outside the values just leaves no point selected.
     */
    private int selectedPosition;
    private int startTextColor = 0xFF999999, endTextColor = 0xFF333333;
    private int pointColor = 0xFF333333, lineColor = 0xFF999999;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DeviceUtils.spToPx(12));
    }

    public void setTextColors(int start, int end) {
        startTextColor = start;
        endTextColor = end;
        invalidate();
    }

    public void setPointColor(int color) {
        pointColor = color;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setData(List<Integer> values, List<String> labels) {
        this.values = values == null ? new ArrayList<>() : values;
        this.labels = labels == null ? new ArrayList<>() : labels;
        invalidate();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        invalidate();
    }

    /**
     * Centres each point in an equal slot; 4 values across 400 px give x = 50, 150, 250 and 350.
     */
    private float pointX(int i) {
        return getWidth() * (i + 0.5f) / values.size();
    }

    private float pointY(int i, int min, int max) {
        // Leaves 24 dp above for the value text and 28 dp below for the labels. With min 10 and
        // max 20, a value of 15 sits halfway between. Math.max(1, ...) keeps equal values from
        // dividing by zero and places them all at the bottom.
        float top = DeviceUtils.dpToPx(24), bottom = getHeight() - DeviceUtils.dpToPx(28);
        return bottom - (bottom - top) * (values.get(i) - min) / Math.max(1, max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (values.isEmpty()) return;
        // Recomputed on each draw, so the chart always spans the current data from lowest to
        // highest.
        int min = Collections.min(values), max = Collections.max(values);
        path.reset();
        for (int i = 0; i < values.size(); i++) {
            if (i == 0) path.moveTo(pointX(i), pointY(i, min, max));
            else path.lineTo(pointX(i), pointY(i, min, max));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DeviceUtils.dpToPx(2));
        paint.setColor(lineColor);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < values.size(); i++) {
            boolean selected = i == selectedPosition;
            float x = pointX(i), y = pointY(i, min, max);
            paint.setColor(pointColor);
            canvas.drawCircle(x, y, DeviceUtils.dpToPx(selected ? 5 : 3), paint);
            // Set before both texts, so the selected point's value and label share the end colour.
            paint.setColor(selected ? endTextColor : startTextColor);
            if (selected) canvas.drawText(String.valueOf(values.get(i)), x, y - DeviceUtils.dpToPx(10), paint);
            if (i < labels.size()) canvas.drawText(labels.get(i), x, getHeight() - DeviceUtils.dpToPx(8), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the touch is not consumed, so it passes to the views behind.
        if (values.isEmpty()) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap at x 260 on a 400 px view with 4 values gives (int) (260 * 4 / 400) = 2. The
            // clamp keeps taps at or past the edges on the first or last point.
            setSelectedPosition(Math.max(0, Math.min(values.size() - 1, (int) (event.getX() * values.size() / getWidth()))));
        }
        // Consuming the down event is what lets the matching up event reach this view.
        return true;
    }
}
