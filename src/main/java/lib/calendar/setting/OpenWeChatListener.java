/*
 * Copies the account name to the clipboard, then asks the WeChat SDK api whether WeChat is
 * installed. If so, it toasts the copied name and launches WeChat. Otherwise it toasts a variant
 * that only reports the copy.
 */
package lib.calendar.setting;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.shzf.calendar.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.base.util.ToastUtils;
import app.calendar.wechat.WeChatSdk;
import shared.common.util.click.OnClickListener;

/**
 * The WeChat official-account row: copies the account's name for a search in WeChat, and opens
 * WeChat when it is installed.
 */
public final class OpenWeChatListener implements OnClickListener {
    private final Activity activity;
    private final String account;

    public OpenWeChatListener(Activity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy comes before the install check, so the name is on the clipboard in both
        // branches.
        clipboard.setPrimaryClip(ClipData.newPlainText("wechat", account));
        IWXAPI api = WeChatSdk.getApi(activity);
        if (api.isWXAppInstalled()) {
            ToastUtils.show(activity.getString(R.string.wechat_account_copied, account));
            api.openWXApp();
        } else {
            ToastUtils.show(activity.getString(R.string.wechat_account_copied_no_wechat, account));
        }
    }
}
