/*
 * Wraps a Collector and passes each emitted value on to it until release is called. After that,
 * emit throws IllegalStateException.
 */
package app.collect

import app.flow.Collector
import kotlin.coroutines.CoroutineContext

class CheckedCollector(private val collector: Collector, context: CoroutineContext) : Collector {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Collector used after release" }
        collector.emit(value)
    }

    fun release() {
        released = true
    }
}
