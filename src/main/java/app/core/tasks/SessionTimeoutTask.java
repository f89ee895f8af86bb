/*
 * Applies a timestamp to the session helper chosen by kind: kind 0 casts the target to
 * SessionHelper and applies it directly. Any other kind treats the target as a ScreenViewTracker,
 * records the timestamp on the host's session helper, then clears the tracker's pendingTask.
 */
package app.core.tasks;

public final class SessionTimeoutTask implements Runnable {
    public final int kind;
    public final long time;
    public final ServiceBase target;

    public SessionTimeoutTask(ServiceBase serviceBase, long time, int kind) {
        this.kind = kind;
        this.time = time;
        this.target = serviceBase;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                ((SessionHelper) this.target).applyTimestamp(this.time);
                return;
            default:
                long timestamp = this.time;
                ScreenViewTracker screenViewTracker = (ScreenViewTracker) this.target;
                AppHost appHost = (AppHost) screenViewTracker.host;
                SessionHelper sessionHelper = appHost.sessionHelper;
                AppHost.verifyCreated(sessionHelper);
                sessionHelper.recordTimestamp(timestamp);
                // Cleared only after the timestamp is recorded; if verifyCreated throws,
                // pendingTask keeps its value.
                screenViewTracker.pendingTask = null;
                return;
        }
    }
}
