package app.core.tasks;

import timers.TimerHolder;

/**
 * The pause work: marks the app inactive and records when it left, on the worker.
 */
public final class TimerRunnable implements Runnable {
    public final TimerHolder holder;
    public final long wallTime;
    public final long pausedAt;

    public TimerRunnable(TimerHolder holder, long wallTime, long pausedAt) {
        this.holder = holder;
        this.wallTime = wallTime;
        this.pausedAt = pausedAt;
    }

    public final void run() {
        LifecycleManager manager = (LifecycleManager) holder.target;
        AppHost host = (AppHost) manager.host;
        host.sessionTracker.post(() -> {
            manager.getStorage().activeState.set(true);
            host.sessionHelper.recordTimestamp(wallTime);
        });
    }
}
