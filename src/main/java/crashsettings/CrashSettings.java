/*
 * Immutable result of parsing crash-reporting settings: expiry time, session limits, feature
 * switches, and the on-demand upload rate and backoff values. Each field is set once in the
 * constructor.
 */
package crashsettings;

import features.CrashFeatures;
import session.SessionSettings;

public final class CrashSettings {
    public final long expiresAt;
    public final SessionSettings sessionSettings;
    public final CrashFeatures features;
    public final double uploadRate;
    public final double backoffBase;
    /**
     * Taken from on_demand_backoff_step_duration_seconds; parsing gives 60 when the key is absent.
     */
    public final int backoffStep;

    public CrashSettings(long expiresAt, SessionSettings sessionSettings, CrashFeatures features, double uploadRate, double backoffBase, int backoffStep) {
        this.expiresAt = expiresAt;
        this.sessionSettings = sessionSettings;
        this.features = features;
        this.uploadRate = uploadRate;
        this.backoffBase = backoffBase;
        this.backoffStep = backoffStep;
    }
}
