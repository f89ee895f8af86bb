package app.store

import app.flow.Collector
import app.flow.DataFlow
import app.update.UpdateBlock
import app.wrapper.TargetWrapper

interface Store {
    suspend fun runWithReceiver(arg: suspend (Any?) -> Any?): Any?
    fun getLifecycleOwner(): DataFlow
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
