/*
 * Logs screen_view events from the worker. It writes the current and previous screens' names and
 * classes into the caller's bundle, passes the bundle to the event sink and, when asked, queues a
 * SessionTimeoutTask.
 */
package app.core.tasks;

import android.os.Bundle;

public final class ScreenViewTracker extends BaseManager {
    public SessionTimeoutTask pendingTask;
    private final EventUtils utils = new EventUtils();

    public ScreenViewTracker(AppHost appHost) {
        super(appHost);
    }

    @Override
    public boolean handlesInit() {
        return false;
    }

    public EventUtils utils() {
        return utils;
    }

    public void logScreenView(ScreenEvent previous, ScreenEvent current, long time, boolean flag, Bundle params) {
        checkThread();
        // params is changed in place and must not be null. A null screen simply leaves its keys
        // out, so a first screen has no previous_ keys.
        if (current != null) {
            params.putString("screen_name", current.screenName);
            params.putString("screen_class", current.screenClass);
        }
        if (previous != null) {
            params.putString("previous_screen_name", previous.screenName);
            params.putString("previous_screen_class", previous.screenClass);
        }
        getEventSink().logEvent("auto", "screen_view", params, false, true, time);
        if (flag) {
            // Posted after logEvent's own post to the same single worker, so this task runs after
            // the event write. It is also kept in pendingTask.
            pendingTask = new SessionTimeoutTask(this, time, 1);
            ((AppHost) host).sessionTracker.post(pendingTask);
        }
    }
}
