package timers;

import app.core.tasks.LifecycleManager;

/**
 * A delayed task of target's on its main handler; kind tells the timers apart.
 */
public final class TimerHolder {
    public final int kind;
    public final Object target;
    public Object runnable;

    public TimerHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void cancel() {
        LifecycleManager manager = (LifecycleManager) target;
        if (runnable != null && manager.handler != null) {
            manager.handler.removeCallbacks((Runnable) runnable);
        }
        runnable = null;
    }
}
