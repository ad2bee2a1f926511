package app.calendar.home.fortune.model;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Objects;

/**
 * The fortune profile: the user's name, gender ("男" or "女") and solar birth date (month 1-12),
 * as the birth-info screen saves it, and whether it was picked as a lunar date (the birthday then
 * falls on its lunar day). It is opened once it has a name and a birth date.
 */
public class UserInfo {
    public String name;
    public String gender;
    public int year, month, day;
    public boolean isLunar;

    public boolean isOpened() {
        return !TextUtils.isEmpty(name) && year > 0;
    }

    /** The cache key of this user's fortune; an empty profile has its own (the demo's). */
    public String getCacheKey() {
        return String.format(Locale.US, "cache_key_fortune_%s_%s_%04d%02d%02d",
                name == null ? "" : name, gender == null ? "" : gender, year, month, day);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserInfo)) return false;
        UserInfo other = (UserInfo) o;
        return TextUtils.equals(name, other.name) && TextUtils.equals(gender, other.gender)
                && year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, gender, year, month, day);
    }
}
