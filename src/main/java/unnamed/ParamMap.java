/*
 * HashMap whose typed getters convert a value through its string form and fall back on failure.
 * For example, getInt("n", 5) returns 12 for "12" and 5 for "x" or a missing key, while getLong
 * falls back to 0.
 */
package unnamed;

import java.util.HashMap;

public final class ParamMap extends HashMap {
    public final int getInt(String key, int defaultValue) {
        if (containsKey(key)) {
            try {
                return Integer.valueOf(getString(key, ""));
            } catch (Exception ignored) {
            }
        }
        return defaultValue;
    }

    public final long getLong(String key) {
        if (containsKey(key)) {
            try {
                return Long.valueOf(getString(key, ""));
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    public final String getString(String key, String defaultValue) {
        if (containsKey(key)) {
            try {
                // A key that is present but mapped to null yields the text "null" rather than the
                // default.
                return String.valueOf(get(key));
            } catch (Exception ignored) {
            }
        }
        return defaultValue;
    }
}
