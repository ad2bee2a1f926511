package com.ralrazo.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.shzf.calendar.R;

import app.base.util.ToastUtils;
import app.calendar.upgrade.UpgradeManager;
import shared.common.util.click.OnClickListener;

/**
 * The about screen's rows that need only the screen: the version row checks for a newer version,
 * the e-mail row writes to the app's address (shown when no mail app takes it).
 */
public final class StaticClickHandlers {
    public static final OnClickListener appVersionClick = v -> UpgradeManager.check((Activity) v.getContext(), true);

    public static final OnClickListener emailClick = v -> {
        String address = v.getContext().getString(R.string.about_email);
        try {
            v.getContext().startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(address);
        }
    };

    private StaticClickHandlers() {
    }
}
