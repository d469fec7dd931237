package G3

/** A cold flow: values are produced when a collector collects. */
interface h<T> {
    suspend fun collect(collector: i<T>)
}
