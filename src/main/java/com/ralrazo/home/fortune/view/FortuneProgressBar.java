/*
 * onDraw first fills the whole view as a rounded track. It then draws the same rect cut to the
 * progress share of the width, with the same corner radius, so both ends stay rounded.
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

/** A score bar: a rounded track filled to the progress, out of 100. */
public class FortuneProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public FortuneProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100 so the fill never runs past the track.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(ContextCompat.getColor(getContext(), R.color.fortune_progress_track));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // With a width of 300 and progress 40 the fill ends at 120; dividing by 100f keeps it
        // fractional.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
