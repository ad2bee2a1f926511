/*
 * Writes and clears the signed-in user's profile in one preferences file, posting a
 * LoginStatusEvent to the default EventBus after each write. Both writers commit synchronously, so
 * a subscriber that reads the file on the event sees the new state.
 */
package app.calendar.wechat;

import android.content.SharedPreferences;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import app.calendar.event.LoginStatusEvent;
import app.device.DeviceUtils;

/**
 * The signed-in WeChat user, kept in preferences_user_info; signed in while an openid is stored.
 * Each change posts a LoginStatusEvent.
 */
public final class WeChatAccount {
    public static final String PT_USER_INFO = "preferences_user_info";

    private WeChatAccount() {
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(DeviceUtils.getPreference(PT_USER_INFO, "key_wechat_openid", ""));
    }

    public static String getOpenid() {
        return DeviceUtils.getPreference(PT_USER_INFO, "key_wechat_openid", "");
    }

    public static void login(String openid, String nickname, String headimgurl, int sex) {
        SharedPreferences.Editor editor = DeviceUtils.getEditor(PT_USER_INFO);
        // A fresh sign-in forgets the saved picture path, which belongs to the earlier head image.
        editor.putString("key_wechat_openid", openid)
                .putString("key_wechat_nickname", nickname)
                .putString("key_wechat_headimgurl", headimgurl)
                .putInt("key_wechat_sex", sex)
                .remove("key_wechat_headimg_filepath")
                .commit();
        EventBus.getDefault().post(new LoginStatusEvent());
    }

    public static void logout() {
        // The picture file is deleted first, because the clear below also drops the key holding
        // its path.
        DeviceUtils.deletePath(DeviceUtils.getPreference(PT_USER_INFO, "key_wechat_headimg_filepath", ""));
        // clear empties the whole preferences_user_info file, not only the WeChat keys.
        DeviceUtils.getEditor(PT_USER_INFO).clear().commit();
        EventBus.getDefault().post(new LoginStatusEvent());
    }
}
