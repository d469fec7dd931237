package G3

import kotlinx.coroutines.flow.FlowCollector

/** Collector that hands each value through the suspend transform before the downstream collector. */
class w_2(private val downstream: FlowCollector<Any?>, private val transform: Function2<Any?, Any?, Any?>) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        downstream.emit((transform as suspend (Any?) -> Any?).invoke(value))
    }
}
