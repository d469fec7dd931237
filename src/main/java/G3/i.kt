package G3

/** The receiving end of a flow. */
fun interface i<T> {
    suspend fun emit(value: T)
}
