/*
 * Supplies an untyped instance through get; callers must cast it.
 */
package providers;

public interface InstanceProvider {
    Object get();
}
