package app.calendar.city.model;

import android.text.TextUtils;

/**
 * A city by its id, which names it for the weather server, and its name. Two cities are the same
 * when their ids are.
 */
public class City {
    public String id;
    public String name;

    @Override
    public boolean equals(Object other) {
        return other instanceof City && TextUtils.equals(id, ((City) other).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
