// Stands in for androidx.work.impl.WorkDatabase, kept in memory.
package androidx.work.impl;

import app.workdb.IdPreference;
import java.util.HashMap;

public class WorkDatabase {
    private final HashMap<String, Long> values = new HashMap<>();
    private final PreferenceDao dao = new PreferenceDao();
    private HashMap<String, Long> saved;
    private boolean successful;

    /**
     * A nested call replaces the snapshot, whereas Room's SQLite transactions nest.
     */
    public void beginTransaction() {
        saved = new HashMap<>(values);
        successful = false;
    }

    public PreferenceDao preferenceDao() {
        return dao;
    }

    public void setTransactionSuccessful() {
        successful = true;
    }

    public void endTransaction() {
        if (!successful) {
            values.clear();
            values.putAll(saved);
        }
        saved = null;
    }

    public class PreferenceDao {
        public Long findLong(String key) {
            return values.get(key);
        }

        public void insert(IdPreference preference) {
            values.put(preference.getKey(), (long) preference.getValue());
        }
    }
}
