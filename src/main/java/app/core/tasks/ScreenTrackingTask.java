/*
 * Carries three untyped values and a time into one of three jobs picked by kind. Kind 0 updates
 * the measurement object's active screen id and event, kind 1 sets a property through an
 * EventSink, and any other kind logs a screen view through a ScreenViewTracker. The type and
 * meaning of first, second, third and owner change with kind, so each kind needs matching
 * arguments or the casts throw ClassCastException.
 */
package app.core.tasks;

import android.os.Bundle;

public final class ScreenTrackingTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final long time;
    public final Object owner;

    public ScreenTrackingTask(Object owner, Object first, Object second, Object third, long time, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.time = time;
        this.owner = owner;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                String id = (String) this.second;
                ServiceProvider serviceProvider = (ServiceProvider) this.owner;
                String name = (String) this.first;
                // With no name, the id is adopted only when none is active yet or it equals the
                // active one, and the active event is then cleared; a different active id leaves
                // both untouched.
                if (name == null) {
                    AppMeasurementBase appMeasurementBase = serviceProvider.measurement;
                    appMeasurementBase.getSessionTracker().checkThread();
                    String current = appMeasurementBase.activeId;
                    if (current == null || current.equals(id)) {
                        appMeasurementBase.activeId = id;
                        appMeasurementBase.activeEvent = null;
                        return;
                    }
                    return;
                }
                // With a name, a new ScreenEvent built from third, the name and the time replaces
                // the active event, and the id is set unconditionally.
                ScreenEvent screenEvent = new ScreenEvent((String) this.third, name, this.time);
                AppMeasurementBase appMeasurementBase2 = serviceProvider.measurement;
                appMeasurementBase2.getSessionTracker().checkThread();
                appMeasurementBase2.activeId = id;
                appMeasurementBase2.activeEvent = screenEvent;
                return;
            case 1:
                Object value = this.third;
                long setAt = this.time;
                ((EventSink) this.owner).setProperty(setAt, value, (String) this.first, (String) this.second);
                return;
            default:
                Bundle bundle = (Bundle) this.first;
                // Screen name and class are removed from the caller's bundle in place before it is
                // filtered into screen_view params.
                bundle.remove("screen_name");
                bundle.remove("screen_class");
                ScreenViewTracker screenViewTracker = (ScreenViewTracker) this.owner;
                Bundle params = screenViewTracker.utils().filterParams("screen_view", bundle, null, false);
                Object firstEvent = this.second;
                Object secondEvent = this.third;
                long viewedAt = this.time;
                screenViewTracker.logScreenView((ScreenEvent) firstEvent, (ScreenEvent) secondEvent, viewedAt, true, params);
                return;
        }
    }
}
