/*
 * Gives a view an outline of its full size with 8 dp rounded corners.
 */
package app.calendar.luckday.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.device.DeviceUtils;

/**
 * Rounds the corners of a key page's ad box.
 */
public class AdOutlineProvider extends ViewOutlineProvider {

    /**
     * The page is not kept; the outline depends only on the view passed in.
     */
    public AdOutlineProvider(LuckDayKeyPageView page) {
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DeviceUtils.dpToPx(8f));
    }
}
