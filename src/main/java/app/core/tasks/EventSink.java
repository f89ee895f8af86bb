/*
 * Writes events and user properties into the measurement database and keeps a queue of trigger
 * URIs to ping. logEvent can be called from any thread because it posts its write to the worker.
 * setProperty and registerTriggerUris must already run on the worker, since database calls
 * ensureReady.
 */
package app.core.tasks;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class EventSink extends BaseManager {
    public boolean retryPending;
    public final List<String> triggerUris = new ArrayList<>();

    public EventSink(AppHost appHost) {
        super(appHost);
    }

    @Override
    public boolean handlesInit() {
        return false;
    }

    /** Stores the event as a record on the worker; callers may be on any thread. */
    public void logEvent(String origin, String name, Bundle params, boolean flag1, boolean flag2, long time) {
        AppHost appHost = (AppHost) host;
        // The package name, not origin, becomes the app id. The write runs later on the worker, so
        // its failure does not reach the caller.
        appHost.sessionTracker.post(() -> database().addRecord(appHost.context.getPackageName(), origin, name, params, time));
    }

    public void setProperty(long time, Object value, String origin, String name) {
        database().putEntry(((AppHost) host).context.getPackageName(), origin, name, value, time);
    }

    /** Pings the queued trigger URIs and keeps those to retry later. */
    public void registerTriggerUris() {
        checkThread();
        DefaultConfigProvider pinger = ((AppHost) host).clock;
        // Drops each URI whose ping result is anything but 3, so only those stay queued. An
        // emptied queue clears retryPending.
        triggerUris.removeIf(uri -> pinger.pingUrl(uri) != 3);
        retryPending = !triggerUris.isEmpty();
    }

    private DatabaseHelper database() {
        AppMeasurementBase measurement = ((AppHost) host).measurement;
        measurement.ensureReady();
        return measurement.database;
    }
}
