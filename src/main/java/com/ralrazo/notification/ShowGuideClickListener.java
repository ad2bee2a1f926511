package com.ralrazo.notification;

import android.view.View;

import app.calendar.support.AppHelper;
import app.device.DeviceUtils;
import shared.common.util.click.OnClickListener;

/**
 * The notification-permission guide's buttons, in its first dialog and in the step-two dialog:
 * 0 cancel, counted in key_noti_perm_guide_cancel_times, ends the guide; 1 opens the notification
 * settings, and the manager's onResume() then checks what the user turned on.
 */
public final class ShowGuideClickListener implements OnClickListener {
    private final int which;
    private final NotiPermGuideManager manager;

    public ShowGuideClickListener(int which, NotiPermGuideManager manager) {
        this.which = which;
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        if (which == 0) {
            manager.dismissGuideDialog();
            NotiPermGuideManager.dismissStepTwoDialog(manager);
            manager.finished = true;
            int cancelTimes = DeviceUtils.getPreference("preferences_startup_config", "key_noti_perm_guide_cancel_times", 0);
            DeviceUtils.savePreference("preferences_startup_config", "key_noti_perm_guide_cancel_times", cancelTimes + 1);
            if (manager.listener != null) {
                manager.listener.onGuideCancelled();
            }
            return;
        }
        AppHelper.openNotificationSettings(manager.context);
        if (manager.stepTwoDialog != null) {
            // Step two: the next resume checks once more and then ends the guide.
            manager.needsRecheck = true;
        } else {
            manager.permissionRequested = true;
            if (manager.listener != null) {
                manager.listener.onGuideConfirmed();
            }
        }
    }
}
