/*
 * Finishes the given activity on any click, so the view it is set on acts as that screen's back.
 */
package lib.calendar.setting;

import android.app.Activity;
import android.view.View;

/**
 * A title bar's back: closes its screen.
 */
public final class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
