package androidx.camera.camera2.adapter

import G3.h
import G3.i

/** The camera-presence flow as mapped by its monitor: collects the upstream presence values. */
class `PipeCameraPresenceSource$startMonitoring$$inlined$map$1`(private val upstream: h<Any?>) : h<Any?> {
    override suspend fun collect(collector: i<Any?>) {
        upstream.collect(collector)
    }
}
