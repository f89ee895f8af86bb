/*
 * Reads boolean switches from the Bundle that TargetWrapper yields for the context.
 */
package app.core.tasks;

import android.content.Context;
import android.os.Bundle;

import app.wrapper.TargetWrapper;

/**
 * Settings from the app's manifest meta-data.
 */
public final class AppSettings {
    public final Bundle metaData;

    public AppSettings(Context context) {
        metaData = (Bundle) new TargetWrapper(context).get();
    }

    public boolean checkFlag(String appId, FeatureFlags flag) {
        // appId is not consulted here. When the key is absent, the flag's own default applies.
        return metaData.getBoolean(flag.name, flag.defaultValue);
    }

    public boolean alwaysTrack() {
        return metaData.getBoolean("measurement_always_track", false);
    }
}
