/*
 * Shortens stack traces; the default provider caps them at 1024 frames.
 */
package traces;

public interface StackTraceTrimmer {
    StackTraceElement[] trim(StackTraceElement[] elements);
}
