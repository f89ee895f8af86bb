package app.core.tasks;

import android.os.Bundle;

public final class SessionHelper extends ServiceBase {
    public static final long SESSION_TIMEOUT = 30 * 60 * 1000L;

    public SessionHelper(AppHost appHost) {
        super(appHost);
    }

    public void recordTimestamp(long time) {
        checkThread();
        getStorage().setLastSession(time);
    }

    /** Starts a new session when none is recorded or the last activity is older than the timeout. */
    public void applyTimestamp(long time) {
        checkThread();
        long last = getStorage().lastSession();
        if (last < 0 || time - last > SESSION_TIMEOUT) {
            getLogger().verbose.logValue(time, "Session started, time");
            getEventSink().logEvent("auto", "session_start", new Bundle(), false, true, time);
        }
        recordTimestamp(time);
    }
}
