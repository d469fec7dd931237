/*
 * Packages a deferred call as a Runnable: the integer kind picks which branch of run executes, and
 * the two untyped slots, target and argument, are cast to the types that branch expects. Kinds 0
 * and 1 move a PendingRequest through its ConnectionState and a RequestQueue. Kind 2 decodes an
 * image-encoding method call, adjusts its dimensions for EXIF rotation, picks an encoder by format
 * and replies over the channel. Kind 3 delivers a success result, and every other kind hands the
 * pair to a single call. A kind paired with the wrong slot types fails with ClassCastException
 * only when run executes.
 */
package app.dispatch

import app.receiver.IslandSessionFactory
import app.task.CameraProviderFuture
import app.island.ConnectedVirtualIsland

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.CameraCaptureSession
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.TrackChangeEvent
import android.net.Uri
import android.view.Surface

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.camera.camera2.adapter.CameraStateAdapter
import androidx.camera.camera2.adapter.CameraUseCaseAdapter
import androidx.camera.camera2.impl.CameraCallbackMap
import androidx.camera.camera2.impl.ComboRequestListener
import androidx.camera.camera2.impl.MeteringRepeating
import androidx.camera.camera2.impl.UseCaseThreads
import androidx.camera.camera2.pipe.Request
import androidx.camera.camera2.pipe.config.ThreadConfigModule
import androidx.camera.core.CameraState
import androidx.camera.core.SessionConfig
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup
import androidx.camera.core.impl.utils.Threads
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Consumer
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.DispatchQueue
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.analytics.MediaMetricsListener

import com.varbto.utils.anr.AnrHandler
import com.varbto.utils.api.OnStaticScoreReadyListener
import com.varbto.utils.performance.DevicePerformanceGrader

import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver

import io.flutter.plugin.common.MethodChannel

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CountDownLatch

import app.log.LogConfig
import app.channel.ChannelErrors
import app.channel.MethodCall2
import app.registry.EncoderRegistry
import app.encoder.ImageEncoder

/** Runnable that performs one of several deferred calls, chosen by [kind], on [target] with [argument]. */
public class DispatchTask public constructor(public val kind: Int, public val target: Any?, public val argument: Any?) : Runnable
{
    // Builds kind 1. The parameters arrive queue first, but the request is stored in target and
    // the queue in argument, which is the order branch 1 casts them back in.
    public constructor(queue: RequestQueue, request: PendingRequest) : this(1, request, queue) { }
    
    // Builds kind 3; a null result makes run do nothing.
    public constructor(result: MethodChannel.Result?, serializable: Serializable?) : this(3, result, serializable) { } // result.success

    // Any kind outside 0 to 28, negative values included, falls to the final branch, which casts
    // the pair to MediaMetricsListener and PlaybackMetrics.
    override fun run() : Unit { when (kind)
    {
        0 -> { val pendingRequest = target as PendingRequest
               // The state's action runs first, then the state is attached to the request, and the
               // request's callback runs last, so the callback already sees the new state.
               val connectionState = argument as ConnectionState; connectionState.action.run (); pendingRequest.state = connectionState; pendingRequest.callback.run (); }
        1 -> { val queue: RequestQueue = argument as RequestQueue; val request = target as PendingRequest;
               // Every change to waiting, active and byId, and every update call, happens while
               // this branch holds the queue's monitor.
               synchronized(queue)
               { val set: Set<Any?> = HashSet (queue.active); queue.waiting.remove (request); queue.active.add (request);
                 val state: ConnectionState? = request.state
                 val island: ConnectedVirtualIsland? = state?.island
                 // Drop the id mapping unless the request's session is still active.
                 if (state == null || island == null || !(island.session as SessionHolder).isActive())
                     // The id is removed only when the state exists and its id() is non-null; id()
                     // is called once for the check and again for the removal.
                     if ((if (request.state != null) request.state!!.id() else null) != null) queue.byId.remove (if (request.state != null) request.state!!.id () else null)
                 // The moved request is updated first, then each previously active request in the
                 // copy's iteration order, which a HashSet does not fix.
                 queue.update (request); val iterator: Iterator<PendingRequest> = set.iterator() as Iterator<PendingRequest>;
                 while (iterator.hasNext ()) { val pending: PendingRequest = iterator.next () as PendingRequest; queue.update (pending); } } }
        2 -> { val context = argument as Context; val call = target as MethodCall2;
               // The arguments are positional: image bytes, target width, target height, quality,
               // extra angle, EXIF flag, format key, maxSize flag and features. A shorter list or
               // a wrong element type throws out of run before any reply is sent.
               val args: List<Any> = call.call.arguments as List<Any>; val bytes: ByteArray = args [0] as ByteArray; val dstWidth: Int = args [1] as Int;
               val dstHeight: Int = args [2] as Int; val quality: Int = args [3] as Int; val angle: Int = args [4] as Int;
               val withExif: Boolean = args [5] as Boolean; val format: Int = args [6] as Int; val maxSize: Boolean = args [7] as Boolean; val features = args [8] as Int;
               // Orientation is read from EXIF only when withExif is true, and any failure while
               // reading it counts as 0.
               val orientation: Int = if (withExif) try { ExifInterface (ByteArrayInputStream (bytes)).rotationDegrees } catch (ignored: Exception) { 0 } else 0;
               // A quarter-turn orientation swaps the requested sides. For example, 800 by 600
               // with an EXIF rotation of 90 gives newWidth 600 and newHeight 800.
               val newWidth: Int = if (orientation == 90 || orientation == 270) dstHeight else dstWidth
               val newHeight: Int = if (orientation == 90 || orientation == 270) dstWidth  else dstHeight
               // Encoders are looked up by the format integer, and a format with no entry takes
               // the error path below.
               val encoder: ImageEncoder? = EncoderRegistry.encoders.get (format) as ImageEncoder?
               if (encoder == null) { IslandSessionFactory.log ("No support format.")
                                      ChannelErrors.replyError (call, ("unsupported_format"), ("No handler for format=" + format)); }
               else
               { val composedAngle: Int = angle + orientation; val os: ByteArrayOutputStream = ByteArrayOutputStream ()
                 // The encoder writes into os, and the reply is sent only after compress returns,
                 // carrying the whole buffer.
                 try { encoder.compress (context, bytes, os, newWidth, newHeight, quality, composedAngle, maxSize, features)
                       call.reply (os.toByteArray ()); }
                 catch (e: Exception) { if (LogConfig.debug) e.printStackTrace (); val m: String? = e.message
                                        ChannelErrors.replyError (call, ("unknown"), (if (m == null) "compress failed" else m)); }
                 finally { os.close (); } } }
        // The argument may be null and is still passed to success.
        3 -> { (target as MethodChannel.Result?)?.let { it.success (argument as Serializable?) } }
        
        // From here to the end, each branch forwards target and argument, cast as shown, to one
        // call and adds no logic of its own.
        4 -> { (target as AnrHandler).a (argument as File) }
        5 -> { (target as DevicePerformanceGrader).b (argument as OnStaticScoreReadyListener) }
        6 -> { (target as ConnectivityBroadcastReceiver).b.success (argument as ArrayList<*>) }
        7 -> { TrustedWebActivityServiceConnectionPool.a (target as TrustedWebActivityServiceConnectionPool, argument as Uri) }
        8 -> { CameraStateAdapter.a (target as Consumer<*>, argument as CameraState) }
        9 -> { CameraCallbackMap.n (target as CameraUseCaseAdapter.CaptureCallbackContainer, argument as CameraCaptureSession) }
        10 -> { ComboRequestListener.d (target as Request.Listener, argument as Request) }
        11 -> { MeteringRepeating.b (target as Surface, argument as SurfaceTexture) }
        12 -> { UseCaseThreads.a (target as UseCaseThreads, argument as Runnable) }
        13 -> { ThreadConfigModule.e (target as kotlin.jvm.internal.r_2, argument as kotlin.jvm.internal.r_2) }
        14 -> { Threads.a (target as Runnable, argument as CountDownLatch) }
        15 -> { DualSurfaceProcessor.g (target as DualSurfaceProcessor, argument as SurfaceRequest) }
        16 -> { DualSurfaceProcessor.f (target as DualSurfaceProcessor, argument as SurfaceOutput) }
        17 -> { LifecycleCamera.a (target as ResolvedFeatureGroup, argument as SessionConfig) }
        18 -> { AudioSource.d (target as AudioSource, argument as BufferProvider) }
        19 -> { AudioSource.c (target as AudioSource.AudioSourceCallback, argument as Throwable) }
        20 -> { AudioSource.f (target as AudioSource, argument as CallbackToFutureAdapter.Completer<*>) }
        21 -> { AudioSource.i (target as AudioSource, argument as AudioSource.AudioSourceCallback) }
        22 -> { ResourcesCompat.FontCallback.a (target as ResourcesCompat.FontCallback, argument as Typeface) }
        23 -> { DispatchQueue.a (target as DispatchQueue, argument as Runnable) }
        24 -> { SimpleBasePlayer.d (target as SimpleBasePlayer, argument as CameraProviderFuture) }
        // Here target is cast to a Context instead of to the class that owns the called method.
        25 -> { AudioManagerCompat.a (target as Context, argument as ConditionVariable) }
        26 -> { MediaMetricsListener.d (target as MediaMetricsListener, argument as TrackChangeEvent) }
        27 -> { MediaMetricsListener.c (target as MediaMetricsListener, argument as NetworkEvent) }
        28 -> { MediaMetricsListener.a (target as MediaMetricsListener, argument as PlaybackErrorEvent) }
        else -> { MediaMetricsListener.b (target as MediaMetricsListener, argument as PlaybackMetrics) }
    } }
}
