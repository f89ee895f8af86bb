/*
 * Holds the app id, origin and name that AppMeasurementBase.collect stores with each record.
 */
package app.core.tasks;

public final class EventParams {
    public final String appId;
    public final String origin;
    public final String name;

    public EventParams(String appId, String origin, String name) {
        this.appId = appId;
        this.origin = origin;
        this.name = name;
    }
}
