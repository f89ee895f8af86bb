/*
 * Names a manifest meta-data boolean and the value AppSettings.checkFlag falls back to when it is
 * absent. Both predefined flags default to false.
 */
package app.core.tasks;

public final class FeatureFlags {
    public static final FeatureFlags firstRunReset = new FeatureFlags("measurement_first_run_reset", false);
    public static final FeatureFlags retryTriggerUris = new FeatureFlags("measurement_retry_trigger_uris", false);

    public final String name;
    public final boolean defaultValue;

    public FeatureFlags(String name, boolean defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
