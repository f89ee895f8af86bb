/*
 * Declares a single method that returns an untyped value.
 */
package app.core.tasks;

public interface ValueSupplier {
    Object provide();
}
