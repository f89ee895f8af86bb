/*
 * Minimal flow types: a suspending collector of any value, and a source that feeds values to one.
 */
package app.flow

fun interface Collector {
    suspend fun emit(value: Any?)
}

interface DataFlow {
    suspend fun collect(collector: Collector)
}
