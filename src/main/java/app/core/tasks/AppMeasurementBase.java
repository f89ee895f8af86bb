/*
 * Holds the host's lazily opened event database and its current screen. Code on the worker calls
 * ensureReady to open the database before calling collect. collect appends one record and returns
 * the records stored for the same app id.
 */
package app.core.tasks;

import android.os.Bundle;

import java.util.List;

/**
 * The service side of measurement: its database and the current screen.
 */
public final class AppMeasurementBase {
    public final AppHost delegate;
    public DatabaseHelper database;
    public String activeId;
    public ScreenEvent activeEvent;

    public AppMeasurementBase(AppHost delegate) {
        this.delegate = delegate;
    }

    public SessionTracker getSessionTracker() {
        // Throws unless the host's worker is running, so ensureReady also fails before
        // AppHost.start.
        AppHost.verifyActive(delegate.sessionTracker);
        return delegate.sessionTracker;
    }

    public void ensureReady() {
        getSessionTracker().checkThread();
        if (database == null) {
            database = new DatabaseHelper(delegate.context);
        }
    }

    public static void verifyStore(DatabaseHelper db) {
        if (db == null) {
            throw new IllegalStateException("Database not open");
        }
    }

    public List<Bundle> collect(EventParams params, Bundle bundle) {
        verifyStore(database);
        database.addRecord(params.appId, params.origin, params.name, bundle, delegate.clock.currentTime());
        // Origin and name are null, so the query matches on app id alone and returns the new
        // record together with the earlier ones, ordered by rowid.
        return database.loadRecords(params.appId, null, null);
    }
}
