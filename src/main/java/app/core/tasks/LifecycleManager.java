/*
 * Holds the lifecycle state that ActivityLifecycleTask works on: a handler created lazily, a
 * first-run flag that starts true, and a retry holder, timer tracker and pause timer built around
 * this manager.
 */
package app.core.tasks;

import android.os.Looper;

import handlers.ActivityHolder;
import looper.MainHandler;
import timers.TimerHolder;

public final class LifecycleManager extends BaseManager {
    @Override
    public final boolean handlesInit() {
        return false;
    }

    public MainHandler handler;
    public boolean firstRun = true;
    public final ActivityHolder retryCallback = new ActivityHolder(10, this);
    public final ActivityTimerState lifecycleTracker = new ActivityTimerState(this);
    public final TimerHolder activityTimer = new TimerHolder(20, this);

    public LifecycleManager(AppHost appHost) {
        super(appHost);
    }

    /**
     * Runs the thread check first and creates the handler once on the main looper, so later posts
     * run on the UI thread.
     */
    public final void initHandler() {
        checkThread();
        if (this.handler == null) {
            this.handler = new MainHandler(Looper.getMainLooper(), 6);
        }
    }
}
