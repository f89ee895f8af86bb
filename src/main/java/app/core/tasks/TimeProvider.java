/*
 * Declares Clock again under this package without adding members.
 */
package app.core.tasks;

import time.Clock;

public interface TimeProvider extends Clock {
}
