package H3

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

/** Collector bound to the collecting coroutine's context; emissions go to the downstream collector. */
class u_2(private val downstream: FlowCollector<Any?>, val collectContext: CoroutineContext) : FlowCollector<Any?> {
    var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "emit after the collector was released" }
        downstream.emit(value)
    }

    fun releaseIntercepted() {
        released = true
    }
}
