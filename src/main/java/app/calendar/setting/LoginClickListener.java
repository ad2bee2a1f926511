/*
 * Starts a WeChat sign-in from the settings row, using the activity's loginPending flag to block
 * repeat taps and its loading view to cover the wait; failures are reported by toast.
 */
package app.calendar.setting;

import android.view.View;

import com.ralrazo.setting.SettingActivity;
import com.shzf.calendar.R;

import app.base.util.ToastUtils;
import app.calendar.wechat.WeChatSdk;
import shared.common.util.click.OnClickListener;

/**
 * The settings' login row: signs in with WeChat under the loading view. The signed-in user
 * reaches the screen through its LoginStatusEvent.
 */
public final class LoginClickListener implements OnClickListener {
    private final SettingActivity activity;

    public LoginClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap while a sign-in is running is ignored.
        if (activity.loginPending) {
            return;
        }
        // The returned flag says whether a sign-in began; the callback clears it and hides the
        // loading view whatever the outcome.
        activity.loginPending = WeChatSdk.login(activity, success -> {
            activity.loginPending = false;
            activity.loadingView.showLoading(false, null);
            if (!success) {
                ToastUtils.show(R.string.wechat_login_failed);
            }
        });
        if (activity.loginPending) {
            activity.loadingView.showLoading(true, null);
        } else {
            ToastUtils.show(R.string.wechat_not_installed);
        }
    }
}
