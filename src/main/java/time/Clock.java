/*
 * Source of the current time as a long value.
 */
package time;

public interface Clock {
    long currentTime();
}
