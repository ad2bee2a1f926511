package app.common.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.shzf.calendar.R;

import app.base.AppGlobals;

/** Icons and arrows drawn in the app's main colour. */
public final class DrawableUtils {
    public static final int normalColor = ContextCompat.getColor(AppGlobals.application, R.color.main_color);
    public static final int pressedColor = ContextCompat.getColor(AppGlobals.application, R.color.main_color_dark);
    public static final int zodiacTintColor = normalColor;

    private DrawableUtils() {
    }

    public static void applyStyle(ImageView view) {
        if (view != null) {
            view.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /** Tints this drawable only: it is mutated first, so others from the same resource keep their colour. */
    public static void applyDrawableStyle(Drawable drawable) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static Drawable getBackTodayDrawable() {
        Drawable drawable = ContextCompat.getDrawable(AppGlobals.application, R.drawable.ic_back_today);
        applyDrawableStyle(drawable);
        return drawable;
    }
}
