/*
 * Runs one of two activity lifecycle steps on the manager, chosen by kind: 0 handles a resume and
 * any other kind handles a pause, each using the time the task was created with. A resume may
 * restart the tracker's timing at the resume time. It then removes any pause timer still pending,
 * clears the stored active state and the first-run flag, may retry trigger URI registration, and
 * updates the retry holder with the current clock time. A pause posts a TimerRunnable on the
 * main-looper handler with a 2000 ms delay, so a resume within that window can remove it before it
 * runs.
 */
package app.core.tasks;

import handlers.ActivityHolder;
import timers.TimerHolder;

public final class ActivityLifecycleTask implements Runnable {
    public final int kind;
    public final long time;
    public final LifecycleManager manager;

    public ActivityLifecycleTask(LifecycleManager lifecycleManager, long time, int kind) {
        this.kind = kind;
        this.time = time;
        this.manager = lifecycleManager;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                LifecycleManager lifecycleManager = this.manager;
                lifecycleManager.checkThread();
                // Creates this manager's main-looper handler if it is still null, before the timer
                // holder's handler is used to remove callbacks below.
                lifecycleManager.initHandler();
                lifecycleManager.getLogger().verbose.logValue(Long.valueOf(this.time), "Activity resumed, time");
                AppHost appHost = (AppHost) lifecycleManager.host;
                // With firstRunReset on, timing restarts only when tracking is always on or this
                // is the first resume; with it off, the stored active state takes the place of the
                // first-run check.
                boolean flagEnabled = appHost.settings.checkFlag(null, FeatureFlags.firstRunReset);
                AppSettings appSettings = appHost.settings;
                long resumedAt = this.time;
                ActivityTimerState timerState = lifecycleManager.lifecycleTracker;
                if (flagEnabled) {
                    if (appSettings.alwaysTrack() || lifecycleManager.firstRun) {
                        // Cancels the tracker's timer and sets both timestamps to the resume time,
                        // e.g. a resume at 5000 leaves startTime and lastTime at 5000.
                        timerState.manager.checkThread();
                        timerState.timer.cancel();
                        timerState.startTime = resumedAt;
                        timerState.lastTime = resumedAt;
                    }
                } else if (appSettings.alwaysTrack() || lifecycleManager.getStorage().activeState.get()) {
                    timerState.manager.checkThread();
                    timerState.timer.cancel();
                    timerState.startTime = resumedAt;
                    timerState.lastTime = resumedAt;
                }
                TimerHolder timerHolder = lifecycleManager.activityTimer;
                LifecycleManager lifecycleManager2 = (LifecycleManager) timerHolder.target;
                lifecycleManager2.checkThread();
                TimerRunnable timerRunnable = (TimerRunnable) timerHolder.runnable;
                // The runnable is null until a pause has posted one, so the first resume skips
                // removeCallbacks.
                if (timerRunnable != null) {
                    lifecycleManager2.handler.removeCallbacks(timerRunnable);
                }
                // These resets come after the timing check above has read them, so later resumes
                // no longer count as first runs or as active.
                lifecycleManager2.getStorage().activeState.set(false);
                lifecycleManager2.checkThread();
                lifecycleManager2.firstRun = false;
                // Retries registration only when the flag is on and the event sink still has a
                // retry pending.
                if (((AppHost) lifecycleManager2.host).settings.checkFlag(null, FeatureFlags.retryTriggerUris)
                        && lifecycleManager2.getEventSink().retryPending) {
                    lifecycleManager2.getLogger().verbose.log("Retrying trigger URI registration in foreground");
                    lifecycleManager2.getEventSink().registerTriggerUris();
                }
                ActivityHolder activityHolder = lifecycleManager.retryCallback;
                ((LifecycleManager) activityHolder.owner).checkThread();
                LifecycleManager lifecycleManager3 = (LifecycleManager) activityHolder.owner;
                // The retry holder is updated with the current wall-clock time only while the host
                // is enabled.
                if (((AppHost) lifecycleManager3.host).isEnabled()) {
                    ((AppHost) lifecycleManager3.host).clock.getClass();
                    activityHolder.update(System.currentTimeMillis());
                    return;
                }
                return;
            default:
                LifecycleManager lifecycleManager4 = this.manager;
                lifecycleManager4.checkThread();
                // Creates the handler on first use, so the postDelayed below has a looper-bound
                // handler to post to.
                lifecycleManager4.initHandler();
                long pausedAt = this.time;
                lifecycleManager4.getLogger().verbose.logValue(Long.valueOf(pausedAt), "Activity paused, time");
                TimerHolder timerHolder2 = lifecycleManager4.activityTimer;
                LifecycleManager lifecycleManager5 = (LifecycleManager) timerHolder2.target;
                ((AppHost) lifecycleManager5.host).clock.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                // Keeps the runnable in the holder so a later resume can find and remove it; it
                // carries both the current clock time and the pause time.
                timerHolder2.runnable = new TimerRunnable(timerHolder2, currentTimeMillis, pausedAt);
                lifecycleManager5.handler.postDelayed((Runnable) timerHolder2.runnable, 2000L);
                // With always-track on, pausing also cancels the tracker's timer right away.
                if (((AppHost) lifecycleManager4.host).settings.alwaysTrack()) {
                    lifecycleManager4.lifecycleTracker.timer.cancel();
                    return;
                }
                return;
        }
    }
}
