/*
 * Sends the close-account request for the current WeChat openid while the activity's loading view
 * shows. On a success result it ends loading, signs out, toasts and finishes. On a server refusal
 * or a network failure it ends loading and toasts the server's message or a default.
 */
package lib.calendar.setting;

import android.view.View;

import com.base.http.bean.Response;
import com.ralrazo.setting.CloseAccountActivity;
import com.shzf.calendar.R;

import app.base.util.ToastUtils;
import app.calendar.wechat.WeChatAccount;
import common.app.network.api.ApiClient;
import common.base.http.HttpCall;
import common.base.http.HttpCallback;
import common.base.http.HttpResults;
import shared.common.util.click.OnClickListener;

/**
 * Close-account's confirm: asks the server to close the signed-in user's account under the
 * loading view; once closed the user is signed out and the screen closes, else the reason shows.
 */
public final class ConfirmClickListener implements OnClickListener {
    private final CloseAccountActivity activity;

    public ConfirmClickListener(CloseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isLoading blocks a second request while one is pending. Only done() clears it, on every
        // outcome.
        if (activity.isLoading) {
            return;
        }
        activity.isLoading = true;
        activity.loadingView.showLoading(true, null);
        ApiClient.closeAccount(WeChatAccount.getOpenid()).enqueue(new HttpCallback() {
            @Override
            public void onSuccess(HttpCall call, Object result) {
                Response response = (Response) result;
                if (HttpResults.isSuccess(response)) {
                    // Runs before finish so the flag is reset and the loading view hidden even
                    // though the screen closes.
                    done();
                    WeChatAccount.logout();
                    ToastUtils.show(R.string.close_account_success);
                    activity.finish();
                } else {
                    failed(response.getMsg());
                }
            }

            @Override
            public void onFailure(HttpCall call, Throwable throwable) {
                failed(null);
            }
        });
    }

    private void done() {
        activity.isLoading = false;
        activity.loadingView.showLoading(false, null);
    }

    private void failed(String message) {
        done();
        // A null or empty message, as after a network failure, falls back to the generic failure
        // text.
        ToastUtils.show(message == null || message.isEmpty() ? activity.getString(R.string.close_account_failed) : message);
    }
}
