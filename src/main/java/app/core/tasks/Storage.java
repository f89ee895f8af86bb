/*
 * Persists measurement state in the private SharedPreferences file named measurement. It holds the
 * last session time and named booleans; the inner StoredBoolean reads and writes the outer
 * preferences. Writes use apply, so they reach memory at once and reach disk asynchronously.
 */
package app.core.tasks;

import android.content.Context;
import android.content.SharedPreferences;

public final class Storage {
    private static final String LAST_SESSION = "last_session";

    public final SharedPreferences preferences;
    public final StoredBoolean activeState = new StoredBoolean("active_state");

    public Storage(Context context) {
        preferences = context.getSharedPreferences("measurement", Context.MODE_PRIVATE);
    }

    /** The last recorded session time, or -1 when none is recorded. */
    public long lastSession() {
        // An unset key yields -1, so a stored time of -1 reads the same as no session.
        return preferences.getLong(LAST_SESSION, -1);
    }

    public void setLastSession(long time) {
        preferences.edit().putLong(LAST_SESSION, time).apply();
    }

    public final class StoredBoolean {
        private final String key;

        StoredBoolean(String key) {
            this.key = key;
        }

        public boolean get() {
            // An unset key reads as false.
            return preferences.getBoolean(key, false);
        }

        public void set(boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }
}
