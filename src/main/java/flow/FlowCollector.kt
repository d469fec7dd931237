package flow

/** A cold flow: collecting it runs its block, which emits to the collector. */
interface FlowCollector {
    suspend fun collect(collector: Collector)
}
