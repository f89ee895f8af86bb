package app.core.tasks;

import android.os.Bundle;

import java.util.List;

public final class EventUtils {
    /**
     * A copy of bundle that keeps the keys in allowedKeys (all when null) whose values are strings,
     * numbers or booleans, or of any type when keepAllTypes is set.
     */
    public Bundle filterParams(String eventName, Bundle bundle, List<String> allowedKeys, boolean keepAllTypes) {
        Bundle filtered = new Bundle(bundle);
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            boolean plain = value instanceof String || value instanceof Number || value instanceof Boolean;
            if ((allowedKeys != null && !allowedKeys.contains(key)) || !(plain || keepAllTypes)) {
                filtered.remove(key);
            }
        }
        return filtered;
    }
}
