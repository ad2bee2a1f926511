package app.calendar.setting;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralrazo.setting.SettingActivity;
import com.shzf.calendar.R;

import java.util.Calendar;

import app.calendar.util.CalendarDateUtils;
import app.device.DeviceUtils;

/**
 * The week-start switch: on starts weeks on Monday, off on Sunday. The choice is stored where
 * CalendarDateUtils.firstDayOfWeek reads it, its label follows, and the calendar is redrawn.
 */
public final class WeekStartCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingActivity activity;
    private final TextView label;

    public WeekStartCheckedListener(SettingActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceUtils.commitPreference(CalendarDateUtils.PT_SETTING, CalendarDateUtils.KEY_WEEK_START,
                isChecked ? Calendar.MONDAY : Calendar.SUNDAY);
        label.setText(DeviceUtils.fromHtml(activity.getString(R.string.setting_week_start_desc, isChecked ? "周一" : "周日")));
        activity.sendBroadcast(new Intent("com.shzf.calendar.action.refresh_calendar_view"));
    }
}
