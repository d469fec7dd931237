/*
 * A single Function1 class whose kind picks what invoke does, with target as the captured value
 * and p1 as the call argument. Kind 0 opens an asset for the plugin, and kind 15 formats
 * collection elements. Kinds 1 to 14 cast target and p1 to the types a static helper takes and
 * forward them to it. Any other kind ignores p1 and calls target as a Function0. A target or
 * argument of the wrong type throws ClassCastException.
 */
package app.sdk.bridge

import android.net.Uri
import androidx.camera.camera2.adapter.g
import androidx.camera.camera2.impl.TorchControl
import androidx.camera.camera2.impl.UseCaseManager
import androidx.camera.camera2.impl.UseCaseSurfaceManager
import androidx.camera.camera2.pipe.CameraGraph
import androidx.camera.camera2.pipe.compat.ActiveCamera
import androidx.camera.camera2.pipe.compat.PruningCamera2DeviceManager
import androidx.camera.camera2.pipe.compat.RequestCloseById
import androidx.camera.camera2.pipe.core.ProcessingQueue
import androidx.camera.camera2.pipe.core.PruningProcessingQueue
import androidx.camera.camera2.pipe.internal.GraphSessionLock
import androidx.camera.core.CameraX
import androidx.camera.core.impl.utils.MappingRedirectableLiveData
import androidx.camera.lifecycle.LifecycleCameraProvider
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.concurrent.futures.CallbackToFutureAdapter
import D3.r_2
import D3.k0

class SwitchFunction1(private val target: Any?, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when(kind) {
            // p1 is an asset URI string: its path names the asset, and an optional package query
            // parameter selects the package-specific lookup. Example: "sounds/a.mp3?package=demo"
            // gives path "sounds/a.mp3" and package "demo". A missing path counts as empty, and
            // openFd throws if the resolved asset cannot be opened as a file descriptor.
            0 -> {
                target as SdkPlugin
                val uri = Uri.parse(p1 as String)
                val packageName = uri.getQueryParameter("package")
                val assetFilePath = if (packageName.isNullOrBlank()) {
                    target.assets.getAssetFilePathBySubpath(uri.path ?: "")
                } else {
                    target.assets.getAssetFilePathBySubpath(uri.path ?: "", packageName)
                }
                return target.context.assets.openFd(assetFilePath)
            }
            1 -> return g(target as CallbackToFutureAdapter.Completer<*>, p1 as Throwable)
            2 -> return TorchControl.a(target as TorchControl, p1 as Throwable)
            3 -> return UseCaseManager.a(target as CameraGraph, p1 as CameraGraph.Config)
            4 -> return UseCaseManager.c(target as UseCaseManager, p1 as CameraGraph.Config)
            5 -> return UseCaseSurfaceManager.a(target as List<*>, p1 as Throwable)
            6 -> return PruningCamera2DeviceManager.c(target as r_2, p1 as Throwable)
            7 -> return PruningCamera2DeviceManager.a(target as RequestCloseById, p1 as Throwable)
            8 -> return PruningCamera2DeviceManager.d(target as PruningCamera2DeviceManager, p1 as ActiveCamera)
            9 -> return ProcessingQueue.a(
                target as ProcessingQueue,
                p1)
            10 -> return PruningProcessingQueue.a(
                target as PruningProcessingQueue, p1)
            11 -> return GraphSessionLock.a(target as k0, p1 as Throwable)
            12 -> return MappingRedirectableLiveData.c(target as MappingRedirectableLiveData, p1)
            13 -> return LifecycleCameraProvider.Companion.a(target as LifecycleCameraProviderImpl, p1 as Void?)
            14 -> return LifecycleCameraProviderImpl.c(target as CameraX, p1 as Void?)
            // An element that is the collection itself prints as a placeholder, so printing a
            // collection that contains itself does not recurse forever. A null p1 prints as "null"
            // through the nullable toString.
            15 -> return if (p1 === target) "(this Collection)" else p1.toString()
            else -> return (target as Function0<*>).invoke()
        }
    }
}
