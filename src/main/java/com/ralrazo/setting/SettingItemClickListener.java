/*
 * Routes a settings row tap by the index given at construction to the about screen, to
 * WeChatAccount.logout or to ReminderListActivity.start; every index other than 0 and 1 takes the
 * last route.
 */
package com.ralrazo.setting;

import android.view.View;

import com.ralrazo.reminder.activity.ReminderListActivity;

import app.calendar.util.ActivityLauncher;
import app.calendar.wechat.WeChatAccount;
import shared.common.util.click.OnClickListener;

/**
 * The settings' rows: 0 about, 1 sign out, 2 the reminder list.
 */
public final class SettingItemClickListener implements OnClickListener {
    private final int which;
    private final SettingActivity activity;

    public SettingItemClickListener(int which, SettingActivity activity) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (which == 0) {
            ActivityLauncher.startActivity(activity, AboutUsActivity.class);
        } else if (which == 1) {
            // Signs out directly, with no navigation or confirmation here.
            WeChatAccount.logout();
        } else {
            ReminderListActivity.start(activity);
        }
    }
}
