/*
 * Dispatches a row tap on the about screen by the index fixed at construction: 0 and 1 go to
 * AboutUsActivity's static openers, and any other index starts CloseAccountActivity.
 */
package com.ralrazo.setting;

import android.view.View;

import app.calendar.util.ActivityLauncher;
import shared.common.util.click.OnClickListener;

/**
 * The about screen's rows: 0 the privacy policy, 1 the user agreement, 2 close account.
 */
public final class AboutClickListener implements OnClickListener {
    private final int which;
    private final AboutUsActivity activity;

    public AboutClickListener(int which, AboutUsActivity activity) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (which == 0) {
            AboutUsActivity.openPrivacyPolicy(activity);
        } else if (which == 1) {
            AboutUsActivity.openUserAgreement(activity);
        } else {
            ActivityLauncher.startActivity(activity, CloseAccountActivity.class);
        }
    }
}
