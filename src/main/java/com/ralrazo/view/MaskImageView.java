/*
 * Tints the image with a colour filter picked from a state list. Changing the mask flag, changing
 * the list or a change of drawable state all lead to applyMask. applyMask clears the filter
 * whenever the picked colour is transparent.
 */
package com.ralrazo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image that, with the mask enabled, is veiled in the colour its state list gives its state. */
public class MaskImageView extends ImageView {
    private boolean maskEnable;
    private ColorStateList colorStateList;

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A dark veil while pressed, none otherwise. */
    public static ColorStateList createColorStateList() {
        // The empty state set matches any state, so it must come last; the pressed entry is
        // checked first.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{0x33000000, Color.TRANSPARENT});
    }

    public void setColorMaskEnable(boolean enable) {
        maskEnable = enable;
        applyMask();
    }

    public void setColorStateList(ColorStateList list) {
        colorStateList = list;
        applyMask();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyMask();
    }

    private void applyMask() {
        int color = maskEnable && colorStateList != null
                ? colorStateList.getColorForState(getDrawableState(), Color.TRANSPARENT) : Color.TRANSPARENT;
        if (color == Color.TRANSPARENT) {
            clearColorFilter();
        } else {
            // SRC_ATOP paints the colour only over the image's opaque pixels, so transparent areas
            // stay unveiled.
            setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
