package lib.text.builder.helper;

import java.util.HashMap;

/** Small builders shared by the screens' text and launch code. */
public final class StringBuilders {
    private StringBuilders() {
    }

    /** A builder holding the parts in order, to append more to. */
    public static StringBuilder concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static String appendToString(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static HashMap<String, Object> hashMapOf(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
