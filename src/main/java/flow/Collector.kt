package flow

/** Receives the values a flow emits. */
interface Collector {
    suspend fun emit(value: Any?)
}
