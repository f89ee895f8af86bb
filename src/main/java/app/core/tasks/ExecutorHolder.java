/*
 * Pairs an Executor with an int kind, both fixed at construction.
 */
package app.core.tasks;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
    public final int kind;
    public final Executor executor;

    public ExecutorHolder(int kind, Executor executor) {
        this.kind = kind;
        this.executor = executor;
    }
}
