/*
 * Wraps a measurement collection as a Callable so it can run on an executor: the provider's
 * measurement object is readied and then collects with the stored params and bundle.
 */
package app.core.tasks;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class DataCallable implements Callable {

    public final int kind;
    public final Bundle bundle;
    public final EventParams params;
    public final ServiceProvider provider;

    public DataCallable(ServiceProvider serviceProvider, EventParams eventParams, Bundle bundle, int kind) {
        this.kind = kind;
        this.params = eventParams;
        this.bundle = bundle;
        this.provider = serviceProvider;
    }

    /**
     * Both branches run the same steps, so kind has no effect on the result; ensureReady is called
     * before collect in each.
     */
    public final Object call() {
        switch (this.kind) {
            case 0:
                ServiceProvider serviceProvider = this.provider;
                serviceProvider.measurement.ensureReady();
                return serviceProvider.measurement.collect(this.params, this.bundle);
            default:
                ServiceProvider serviceProvider2 = this.provider;
                serviceProvider2.measurement.ensureReady();
                return serviceProvider2.measurement.collect(this.params, this.bundle);
        }
    }
}
