package flowimpl

import flow.Collector
import kotlin.coroutines.CoroutineContext

/**
 * Wraps a collector for one collection: emits go to it only from the collecting coroutine's
 * context, and none after the collection has been released.
 */
class SafeCollector(private val collector: Collector, private val collectContext: CoroutineContext) : Collector {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Flow emitted after its collection ended" }
        check(kotlin.coroutines.coroutineContext[kotlinx.coroutines.Job] == collectContext[kotlinx.coroutines.Job]) {
            "Flow emitted from another coroutine"
        }
        collector.emit(value)
    }

    fun releaseIntercepted() {
        released = true
    }
}
