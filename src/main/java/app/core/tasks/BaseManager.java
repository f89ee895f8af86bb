/*
 * Adds the initialized flag that AppHost.start sets and verifyInitialized checks.
 */
package app.core.tasks;

public abstract class BaseManager extends ServiceBase {
    public boolean initialized;

    public BaseManager(AppHost appHost) {
        super(appHost);
    }

    public abstract boolean handlesInit();
}
