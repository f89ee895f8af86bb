/*
 * Pairs a LifecycleManager with a TimerHolder built around it, and keeps two mutable timestamps,
 * startTime and lastTime.
 */
package app.core.tasks;

import timers.TimerHolder;

public final class ActivityTimerState {
    public final LifecycleManager manager;
    public final TimerHolder timer;
    public long startTime;
    public long lastTime;

    public ActivityTimerState(LifecycleManager manager) {
        this.manager = manager;
        this.timer = new TimerHolder(21, manager);
    }
}
