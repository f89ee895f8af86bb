/*
 * TimeProvider subtype used as the clock in SchedulerSettings; it adds no methods.
 */
package timing;

import app.core.tasks.TimeProvider;

public interface TimeSource extends TimeProvider {
}
