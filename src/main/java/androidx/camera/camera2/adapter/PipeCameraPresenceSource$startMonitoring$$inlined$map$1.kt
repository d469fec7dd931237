package androidx.camera.camera2.adapter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The camera-presence flow as mapped by its monitor: collects the upstream presence values. */
class `PipeCameraPresenceSource$startMonitoring$$inlined$map$1`(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(collector)
    }
}
