/*
 * An immutable snapshot of a screen's class, name and time, which ScreenViewTracker copies into
 * screen_view parameters.
 */
package app.core.tasks;

public final class ScreenEvent {
    public final String screenClass;
    public final String screenName;
    public final long time;

    public ScreenEvent(String screenClass, String screenName, long time) {
        this.screenClass = screenClass;
        this.screenName = screenName;
        this.time = time;
    }
}
