package app.calendar.home.fortune.data;

import app.base.util.JsonUtils;
import app.calendar.home.fortune.model.UserInfo;
import app.device.DeviceUtils;

/** The saved fortune profile, kept as JSON in preferences_fortune. */
public final class UserInfoHelper {
    private static final String PT_FORTUNE = "preferences_fortune";
    private static final String KEY_USER = "key_fortune_user";

    private UserInfoHelper() {
    }

    /** The saved profile, or null when none is saved. */
    public static UserInfo getCurrentUser() {
        return (UserInfo) JsonUtils.fromJson(DeviceUtils.getPreference(PT_FORTUNE, KEY_USER, ""), UserInfo.class);
    }

    public static void save(UserInfo user) {
        DeviceUtils.commitPreference(PT_FORTUNE, KEY_USER, JsonUtils.toJson(user));
    }
}
