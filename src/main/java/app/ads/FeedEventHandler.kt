/*
 * Each entry point reads the untyped value field as a different type: a FeedAdView for ad
 * impressions, a Context for event reporting, a String tag for logging, a RemoteRequest for binder
 * calls, a suspend block for Flow collection, and an XMPushService for push packets. The intent
 * helpers and the typed report helpers all pass through reportEvent. reportEvent fills an
 * EventBuilder and hands it to dispatchReport, which may queue it on the ReportManager executor.
 * Callers must build the handler with the type that the methods they use will cast value to.
 * getInstance keeps one shared instance, so its value is whatever the first caller passed.
 */
package app.ads

import reporting.AdEventReporter
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import client.BaseClient
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener
import com.xiaomi.push.service.Q0_2
import com.xiaomi.push.service.XMPushService
import app.ads.feed.FeedAdView
import flow.Collector
import flow.FlowCollector
import flowimpl.SafeCollector
import jobs.ReportTask
import remote.BinderProxy
import remote.ParcelUtils
import remote.MessageRequest
import remote.RemoteRequest
import remote.ResultCallback
import remote.MessageResponse
import listener.ResultListener
import report.EventBuilder
import report.PerfItem
import report.ReportItem
import tasks.ResultSource
import uploader.ReportManager
import kotlin.coroutines.coroutineContext

/**
 * 多用途事件处理器：信息流广告展示回调、推送事件上报、日志输出与 Flow 收集。
 * <p>
 * [value] 的含义取决于使用场景（Context、日志 TAG、挂起代码块等）。
 */
class FeedEventHandler : FlowCollector, MessageAcceptor, PacketListener,
    ResultListener, ATNativeEventListener {

    /**
     * Holds the constructor argument. Its expected type depends on which interface method is
     * called, and each method casts it to that type without checking.
     */
    @JvmField
    var value: Any? = null

    constructor(`object`: Any?) {
        value = `object`
    }

    constructor(function: Function2<*, *, *>) {
        value = function
    }

    constructor()

    override fun onAdImpressed(view: ATNativeAdView?, info: ATAdInfo?) {
        // Requires value to be a FeedAdView. The impression is reported before logging, and a null
        // info is passed through to the reporter unchanged.
        val feedView = value as FeedAdView
        AdEventReporter.report(feedView.messenger, "feed", feedView.slotId, "show", info, null)
        if (info != null) {
            Log.d(
                "TakuFeedView",
                "feed ad show adn=${info.getNetworkName()} ecpm=${info.getEcpm()} networkSlot=${info.getNetworkPlacementId()}"
            )
        } else {
            Log.d("TakuFeedView", "feed ad show (no info)")
        }
    }

    override fun onAdClicked(view: ATNativeAdView?, info: ATAdInfo?) {
    }

    override fun onAdVideoStart(view: ATNativeAdView?) {
    }

    override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
    }

    override fun onAdVideoEnd(view: ATNativeAdView?) {
    }

    /**
     * 根据 Intent 中的消息 ID 与消息类型上报事件。
     */
    fun reportIntent(eventType: Int, source: String?, intent: Intent?) {
        // Without an intent there is no message ID or message type, so nothing is reported.
        if (intent == null) {
            return
        }
        val stringExtra = intent.getStringExtra("messageId")
        // An intent without eventMessageType yields -1, which still goes to
        // MessageTypes.toInterfaceId. If that returns an empty ID, or messageId is missing,
        // reportEvent drops the event.
        reportEvent(
            eventType,
            source,
            MessageTypes.toInterfaceId(intent.getIntExtra("eventMessageType", -1)),
            System.currentTimeMillis(),
            stringExtra,
            null
        )
    }

    /**
     * 上报事件；接口标识或事件 ID 为空时不上报。
     *
     * @param eventType 事件类型
     * @param source 事件来源
     * @param interfaceId 接口标识
     * @param eventTime 事件时间（毫秒）
     * @param eventId 事件 ID
     * @param eventContent 事件内容
     */
    fun reportEvent(
        eventType: Int,
        source: String?,
        interfaceId: String?,
        eventTime: Long,
        eventId: String?,
        eventContent: String?
    ) {
        // Both interfaceId and eventId must be non-null and non-empty. Otherwise the call returns
        // silently and nothing is reported.
        if (!TextUtils.isEmpty(interfaceId) && !TextUtils.isEmpty(eventId)) {
            val eventBuilder: EventBuilder = EventBuilder()
            // production, reportType and sdkVersion are the same for every event built here. Only
            // the caller-supplied fields vary.
            eventBuilder.production = 1000
            eventBuilder.reportType = 1001
            eventBuilder.interfaceId = interfaceId
            eventBuilder.eventId = eventId
            eventBuilder.eventType = eventType
            eventBuilder.eventTime = eventTime
            eventBuilder.eventContent = eventContent
            eventBuilder.source = source
            eventBuilder.sdkVersion = "7_12_4-C"
            // Routing through dispatchReport means the event upload switch still decides whether
            // anything is queued.
            dispatchReport(eventBuilder)
        }
    }

    /**
     * 按配置开关将事件交给上报线程池处理。
     */
    fun dispatchReport(report: ReportItem?) {
        val isPerf = report is PerfItem
        // value is cast to Context before the report type is examined, so this cast runs even for
        // a null report.
        val context = value as Context
        if (isPerf) {
            val perfItem = report as PerfItem
            val manager = ReportManager.getInstance(context)
            if (manager.getConfig().perfUploadEnabled) {
                // Perf items are queued with task type 6 and event builders with type 5. If the
                // matching config switch is off, or the report is null or some other type, nothing
                // is queued.
                manager.executor.execute(ReportTask(manager, perfItem, 6, false))
                return
            }
        } else if (report is EventBuilder) {
            val manager = ReportManager.getInstance(context)
            if (manager.getConfig().eventUploadEnabled) {
                manager.executor.execute(ReportTask(manager, report, 5, false))
            }
        }
    }

    fun reportIntentWithContent(intent: Intent?, source: String?, eventContent: String?) {
        if (intent == null) {
            return
        }
        val stringExtra = intent.getStringExtra("messageId")
        // Works like reportIntent, but the event type is fixed at 5001 and an event content string
        // is attached.
        reportEvent(
            5001,
            source,
            MessageTypes.toInterfaceId(intent.getIntExtra("eventMessageType", -1)),
            System.currentTimeMillis(),
            stringExtra,
            eventContent
        )
    }

    fun reportTyped(source: String?, interfaceId: String?, eventId: String?, eventType: Int, eventContent: String?) {
        reportEvent(eventType, source, interfaceId, System.currentTimeMillis(), eventId, eventContent)
    }

    fun reportEventCode5002(source: String?, interfaceId: String?, eventId: String?, eventContent: String?) {
        reportEvent(5002, source, interfaceId, System.currentTimeMillis(), eventId, eventContent)
    }

    fun reportEventCode5001(source: String?, interfaceId: String?, eventId: String?, eventContent: String?) {
        reportEvent(5001, source, interfaceId, System.currentTimeMillis(), eventId, eventContent)
    }

    fun info(s: String?) {
        log(1, s, null)
    }

    /**
     * 按级别输出日志（0=Verbose, 1=Info, 2=Warning, 3=Error），TAG 取自 [value]。
     */
    fun log(level: Int, message: String?, thr: Throwable?) {
        // logLevel is the minimum level that gets printed. With logLevel 2, for example, info (1)
        // is skipped while warn (2) reaches Log.w. Levels above 3 pass this check but match no
        // branch, so nothing is printed.
        if (logLevel <= level) {
            // value serves as the tag, so this instance must have been built with a String or
            // null.
            val tag = value as String?
            if (level != 0) {
                if (level == 1) {
                    Log.i(tag, message, thr)
                    return
                }
                if (level == 2) {
                    Log.w(tag, message, thr)
                    return
                }
                if (level == 3) {
                    Log.e(tag, message, thr)
                    return
                }
            } else {
                Log.v(tag, message, thr)
            }
        }
    }

    fun verbose(s: String?) {
        log(0, s, null)
    }

    fun warn(s: String?) {
        log(2, s, null)
    }

    /**
     * 通过 Binder 向远程服务发送请求，结果回写到 [ResultSource]。
     */
    override fun accept(clientObject: Any?, taskObject: Any?) {
        // The client must be a MessageRequest, and its service a MessageResponse, which supplies
        // both the parcel and the transact call.
        val client: BaseClient = clientObject as MessageRequest
        val completion = taskObject as ResultSource
        val request = value as RemoteRequest
        val callback = ResultCallback(completion)
        val proxy: BinderProxy = client.getService() as MessageResponse
        val parcel: Parcel = proxy.obtainData()
        @Suppress("UNUSED_VARIABLE")
        val marker = ParcelUtils.marker
        // The parcel holds the callback binder followed by the payload string, and it is sent with
        // transaction code 2. The remote reply reaches completion through ResultCallback.
        parcel.writeStrongBinder(callback)
        parcel.writeString(request.payload)
        proxy.transact(parcel, 2)
    }

    /**
     * 以安全收集器执行保存的挂起代码块，结束后释放拦截的续体。
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: Collector) {
        // SafeCollector wraps the downstream collector together with the current coroutine
        // context, and the stored block emits through it.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (value as suspend (Collector) -> Unit).invoke(safeCollector)
        } finally {
            // This runs in finally, so the intercepted continuation is released even when the
            // block throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * 收到数据包后调度 ping 任务；PING 包额外带上网络类型。
     */
    override fun onReceive(packet: PushPacket?) {
        val service = value as XMPushService
        if (packet != null) {
            val header = packet.header
            // Only a PING command on channel 0 takes this branch, which adds the network type. Any
            // other packet, including null, falls through to the plain ping task with type 0.
            if (header.channelId == 0 && "PING" == header.command) {
                // When PingPolicy is off, PING packets return here. Other packets also fail the
                // lower check, so nothing is submitted in either case.
                if (!PingPolicy.isEnabled(service)) {
                    return
                }
                val time = System.currentTimeMillis()
                val networkAvailable = NetworkUtils.isAvailable(service)
                val networkType = Q0_2.b(service).a()
                MiuiIdSource.getInstance(service).submit(0, PingTask(service, time, networkAvailable, networkType))
                return
            }
        }
        if (PingPolicy.isEnabled(service)) {
            val time = System.currentTimeMillis()
            val networkAvailable = NetworkUtils.isAvailable(service)
            MiuiIdSource.getInstance(service).submit(0, PingTask(service, time, networkAvailable, 0))
            return
        }
    }

    companion object {
        @JvmField
        @Volatile
        var instance: FeedEventHandler? = null

        @JvmField
        var logLevel: Int = 0

        @JvmStatic
        fun getInstance(context: Context?): FeedEventHandler {
            // Checked once without the lock and again inside it, so concurrent first calls create
            // only one handler. Context arguments passed on later calls are ignored.
            if (instance == null) {
                val lock = FeedEventHandler::class.java
                synchronized(lock) {
                    if (instance == null) {
                        instance = FeedEventHandler(context)
                    }
                }
            }
            return instance!!
        }
    }
}
