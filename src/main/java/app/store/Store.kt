/*
 * Defines a store that updates its data through a suspending transform and exposes that data as a
 * flow. PreferenceStore keeps one value in memory, replaces it with each update block's result and
 * emits the current value to a collector.
 */
package app.store

import app.flow.Collector
import app.flow.DataFlow
import app.update.UpdateBlock
import app.wrapper.TargetWrapper

interface Store {
    suspend fun updateData(transform: suspend (Any?) -> Any?): Any?
    fun getData(): DataFlow
}

interface DataReader {
    suspend fun emitTo(collector: Collector)
}

class PreferenceStore(private var value: Any?) : DataReader {
    val data: DataFlow = TargetWrapper(this)

    suspend fun updateData(block: UpdateBlock): Any? {
        value = block(value)
        return value
    }

    override suspend fun emitTo(collector: Collector) = collector.emit(value)
}
