/*
 * The setters clamp or store a value and then invalidate. onDraw paints in a fixed order: the full
 * track ring, the filled arc over it, the number, then the unit. It reuses one Paint and switches
 * its style, stroke, colour and text size between passes.
 */
package com.ralrazo.home.fortune.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.shzf.calendar.R;

/** A ring filled clockwise to the progress out of 100, the number in its middle and "分" below it. */
public class DonutProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int finishedStrokeColor;
    private int textColor;
    private int innerBottomTextColor;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All three colours default to the main colour until a setter replaces them.
        finishedStrokeColor = textColor = innerBottomTextColor = ContextCompat.getColor(context, R.color.main_color);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setInnerBottomTextColor(int color) {
        innerBottomTextColor = color;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 draws as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width. The rect is inset by half of it so the thick ring
        // stays inside the view's bounds.
        float stroke = getWidth() / 10f;
        rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.fortune_progress_track));
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(finishedStrokeColor);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 sweeps 90 degrees to
        // the right side.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        // Text sizes follow the height: the number is a third of it with its baseline at the
        // middle, and the unit is a sixth with its baseline at 72 percent.
        paint.setTextSize(getHeight() / 3f);
        canvas.drawText(String.valueOf(progress), getWidth() / 2f, getHeight() / 2f, paint);
        paint.setColor(innerBottomTextColor);
        paint.setTextSize(getHeight() / 6f);
        canvas.drawText(getContext().getString(R.string.fortune_score_unit), getWidth() / 2f, getHeight() * 0.72f, paint);
    }
}
