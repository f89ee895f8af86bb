/*
 * Runs a measurement database read as a Callable: the measurement object is readied, its database
 * helper verified, and the three stored strings passed to a load call. Kinds 0 and 1 call
 * loadEntries; kind 2 and any other kind call loadRecords, so kind only chooses between entries
 * and records.
 */
package app.core.tasks;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {

    public final int kind;
    public final String first;
    public final String second;
    public final String third;
    public final ServiceProvider provider;

    public QueryCallable(ServiceProvider serviceProvider, String first, String second, String third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.provider = serviceProvider;
    }

    /**
     * ensureReady must come before the database field is read, and verifyStore checks that helper
     * before any load uses it. The strings go through unchanged in first, second, third order, and
     * what comes back depends on which load method the kind selects.
     */
    public final Object call() {
        switch (this.kind) {
            case 0:
                ServiceProvider serviceProvider = this.provider;
                serviceProvider.measurement.ensureReady();
                DatabaseHelper databaseHelper = serviceProvider.measurement.database;
                AppMeasurementBase.verifyStore(databaseHelper);
                return databaseHelper.loadEntries(this.first, this.second, this.third);
            case 1:
                ServiceProvider serviceProvider2 = this.provider;
                serviceProvider2.measurement.ensureReady();
                DatabaseHelper databaseHelper2 = serviceProvider2.measurement.database;
                AppMeasurementBase.verifyStore(databaseHelper2);
                return databaseHelper2.loadEntries(this.first, this.second, this.third);
            case 2:
                ServiceProvider serviceProvider3 = this.provider;
                serviceProvider3.measurement.ensureReady();
                DatabaseHelper databaseHelper3 = serviceProvider3.measurement.database;
                AppMeasurementBase.verifyStore(databaseHelper3);
                return databaseHelper3.loadRecords(this.first, this.second, this.third);
            default:
                ServiceProvider serviceProvider4 = this.provider;
                serviceProvider4.measurement.ensureReady();
                DatabaseHelper databaseHelper4 = serviceProvider4.measurement.database;
                AppMeasurementBase.verifyStore(databaseHelper4);
                return databaseHelper4.loadRecords(this.first, this.second, this.third);
        }
    }
}
