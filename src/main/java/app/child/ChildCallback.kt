/*
 * Declares a single callback for when a view is detached.
 */
package app.child

interface ChildCallback {
    fun onViewDetached()
}
