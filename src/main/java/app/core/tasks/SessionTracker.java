/*
 * start creates a single-thread executor, and its thread factory records the worker thread so
 * checkThread can tell whether the caller is on it. post and submit need start to have run first.
 * Queued tasks run one at a time in the order they were queued.
 */
package app.core.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Owns the one background worker that every measurement task runs on.
 */
public final class SessionTracker {
    private ExecutorService worker;
    /**
     * volatile because the thread factory writes it and checkThread reads it from other threads.
     * It stays null until the first task is queued, so checkThread fails before then.
     */
    private volatile Thread thread;

    public void start() {
        worker = Executors.newSingleThreadExecutor(runnable -> {
            thread = new Thread(runnable, "measurement-worker");
            thread.setDaemon(true);
            return thread;
        });
    }

    public boolean isRunning() {
        return worker != null && !worker.isShutdown();
    }

    public void post(Runnable runnable) {
        // Before start, worker is null and this throws NullPointerException. After shutdown, the
        // executor rejects the task.
        worker.execute(runnable);
    }

    public <T> Future<T> submit(Callable<T> callable) {
        return worker.submit(callable);
    }

    public void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
