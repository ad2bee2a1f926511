package shared.common.util.click;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on unless it comes within MIN_INTERVAL of the last one it passed, so that a
 * double tap doesn't open a screen or send a request twice.
 */
public class PickerClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL = 500L;

    private final View.OnClickListener listener;
    private long lastClickTime;

    public PickerClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
