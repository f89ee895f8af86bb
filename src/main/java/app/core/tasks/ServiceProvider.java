/*
 * Holds a fixed reference to an AppMeasurementBase.
 */
package app.core.tasks;

public final class ServiceProvider {
    public final AppMeasurementBase measurement;

    public ServiceProvider(AppMeasurementBase measurement) {
        this.measurement = measurement;
    }
}
