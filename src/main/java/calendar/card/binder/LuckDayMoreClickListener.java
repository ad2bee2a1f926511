/*
 * Opens the lucky-day query screen, falling back to the tapped view's context when the binder has
 * no activity, and always records the "more" click event.
 */
package calendar.card.binder;

import android.view.View;

import com.ralrazo.luckday.activity.LuckDayQueryActivity;

import app.device.DeviceUtils;

/** The lucky-day card's "more" opens the lucky-day search. */
public class LuckDayMoreClickListener implements View.OnClickListener {
    private final CardLuckDayBinder binder;

    public LuckDayMoreClickListener(CardLuckDayBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View view) {
        LuckDayQueryActivity.startActivity(binder.activity != null ? binder.activity : view.getContext());
        DeviceUtils.statEvent("tabcalendar_cardluckday_more_click");
    }
}
