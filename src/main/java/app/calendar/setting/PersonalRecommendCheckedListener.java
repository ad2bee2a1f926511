/*
 * Saves the personal recommendation switch's new state on each change; it holds no state, so the
 * one INSTANCE is shared and the private constructor keeps it the only one.
 */
package app.calendar.setting;

import android.widget.CompoundButton;

import app.device.DeviceUtils;

/**
 * The personal recommendation switch: keeps its state in
 * preferences_common_config/key_personal_recommend_switch.
 */
public final class PersonalRecommendCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public static final PersonalRecommendCheckedListener INSTANCE = new PersonalRecommendCheckedListener();

    private PersonalRecommendCheckedListener() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceUtils.savePreference("preferences_common_config", "key_personal_recommend_switch", isChecked);
    }
}
