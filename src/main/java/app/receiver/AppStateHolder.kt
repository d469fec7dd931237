/*
 * A single class that plays several unrelated roles, picked by the kind tag each constructor sets.
 * Kind 0 is the getInstance singleton and keeps keyed counters. Kind 4 keeps a list of key=value
 * strings that toString prints, kind 6 caches sound pools, kind 1 and others act as a flow, and
 * kind 7 is a login token listener. The untyped context and store fields hold whatever that role
 * needs, and each role-specific method casts them to the types it expects. Such a method must only
 * be called on an instance built for that role, or the cast throws ClassCastException.
 */
package app.receiver

import androidx.camera.camera2.adapter.`PipeCameraPresenceSource$startMonitoring$$inlined$map$1`
import android.content.Context
import android.media.SoundPool
import app.ads.AdSlot
import app.auth.OneClickAuth
import app.auth.TokenCallbackTask
import com.obrelio.fitness.MainActivity
import com.mobile.auth.gatewayauth.TokenResultListener
import common.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

/**
 * Implements both Flow and TokenResultListener, so one object can be collected as a flow or act as
 * the token callback, depending on kind.
 */
class AppStateHolder : Flow<Any?>, TokenResultListener {

    companion object {

        /**
         * Volatile, so the double-checked read in getInstance sees a fully constructed instance
         * that another thread published.
         */
        @Volatile
        private var instance: AppStateHolder? = null

        /**
         * Lazily creates the process-wide instance under a class lock, checking again inside the
         * lock so that two racing callers create only one. The counter list is set up here, and
         * the application context is kept when there is one. Later calls return the same instance
         * and ignore c.
         */
        fun getInstance(c: Context): AppStateHolder {
            if (instance == null) {
                synchronized(AppStateHolder::class.java) {
                    if (instance == null) {
                        instance = AppStateHolder().apply {
                            this.store = ArrayList<KeyCount>()
                            this.context = c.applicationContext ?: c
                        }
                    }
                }
            }
            return instance!!
        }
    }


    /**
     * Role tag fixed at construction: toString and collect branch on it, and it decides what
     * context and store hold.
     */
    val kind: Int
    @JvmField
    var context: Any? = null
    @JvmField
    var store: Any? = null

    constructor() {
        this.kind = 0
    }

    /**
     * Generic constructor, and the only one that can set kinds other than 0 and 3 to 7, such as
     * kind 1, which collect handles.
     */
    constructor(kind: Int, context: Any?, store: Any?) {
        this.kind = kind
        this.context = context
        this.store = store
    }

    constructor(context: Any?) {
        this.kind = 4
        this.context = context
        this.store = ArrayList<Any?>()
    }

    /**
     * Kind 3 keeps the key in store and the factory in context.
     */
    constructor(key: String, c: IslandSessionFactory,z: AdSlot){
        this.kind = 3
        this.store = key
        this.context = c
    }

    /**
     * Kind 5 packs the first three values into context and the last three into store, each as a
     * three-element FloatArray.
     */
    constructor(
        outerRadius: Float,
        centerX:Float,
        centerY:Float,
        barColor:Float,
        labelColor:Float,
        fontSize:Float){
        this.kind = 5
        this.context = floatArrayOf(outerRadius,centerX,centerY)
        this.store = floatArrayOf(barColor,labelColor,fontSize)
    }

    /**
     * Kind 6 keeps the host in context and starts an empty map that loadSoundPool fills.
     */
    constructor(host: c4.h){
        this.kind = 6
        this.context = host
        this.store = HashMap<Any?,Any?>()
    }

    /**
     * Kind 7 keeps the activity in context and the auth object in store; the token callbacks cast
     * context back to the activity.
     */
    constructor(auth: OneClickAuth,activity: MainActivity){
        this.kind = 7
        this.context = activity
        this.store = auth
    }

    /**
     * Builds a probe KeyCount with only the key set and returns the count of the stored entry
     * equal to it, so matching follows KeyCount's equality. Returns 0 when no entry matches. Every
     * counter method locks on the list itself, so these methods do not interleave with each other.
     */
    fun getCount(key: String): Int {
        synchronized(store as ArrayList<KeyCount>) {
            val countData = KeyCount()
            countData.key = key
            if ((store as ArrayList<KeyCount>).contains(countData)) {
                val countArray = store as ArrayList<KeyCount>
                for (keyWordCount in countArray) {
                    if (keyWordCount == countData) {
                        return keyWordCount.count
                    }
                }
            }
            return 0
        }
    }


    /**
     * Sets the key's counter to 0. Any matching entry is removed and a fresh entry with count 0 is
     * appended, so the key also moves to the end of the list, whether or not it existed before.
     */
    fun resetEntry(key: String) {
        synchronized(store as ArrayList<KeyCount>) {
            val countData = KeyCount()
            countData.count = 0
            countData.key = key
            if ((store as ArrayList<KeyCount>).contains(countData)) {
                (store as ArrayList<KeyCount>).remove(countData)
            }
            (store as ArrayList<KeyCount>).add(countData)
        }
    }

    fun hasEntry(key: String): Boolean {
        synchronized(store as ArrayList<KeyCount>) {
            val countData = KeyCount()
            countData.key = key
            return (store as ArrayList<KeyCount>).contains(countData)
        }
    }

    /**
     * Kind 4 only: appends the pair as one string, e.g. value 5 with key "id" adds "id=5", which
     * toString later joins. Unlike the counter methods, it takes no lock.
     */
    fun addParam(value: Any?,key: String) {
        (store as ArrayList<Any?>).add("$key=$value")
    }

    /**
     * Adds one to the key's counter, starting from 0 when the key is absent. Example: an absent
     * key ends at 1, and a stored count of 2 becomes 3.
     */
    fun incrementCount(key: String) {
        synchronized(store as ArrayList<KeyCount>) {
            var countData = KeyCount()
            countData.key = key
            // Reuse the stored entry for this key if there is one
            if ((store as ArrayList<KeyCount>).contains(countData)) {
                // Swaps the probe for the stored object, so the existing count is incremented
                // rather than the probe's 0.
                for (data in store as ArrayList<KeyCount>) {
                    if (countData == data) {
                        countData = data
                        break
                    }
                }
            }

            // Removing and then re-adding keeps a single entry per key and moves it to the end of
            // the list.
            countData.count++
            (store as ArrayList<KeyCount>).remove(countData)
            (store as ArrayList<KeyCount>).add(countData)

        }
    }

    fun removeEntry(key: String) {
        synchronized(store as ArrayList<KeyCount>) {
            val  countData = KeyCount()
            countData.key=key
            if ((store as ArrayList<KeyCount>).contains(countData)) {
                (store as ArrayList<KeyCount>).remove(countData)
            }
        }
    }

    /**
     * Kind 6 only. Builds at most one SoundPool per configuration, keyed by the value from
     * audioContext.a() that also serves as the pool's audio attributes; an existing key returns at
     * once. A new pool allows up to 32 streams, gets a load-complete listener bound to this holder
     * and its entry, and is cached so later calls reuse it.
     */
    fun loadSoundPool(audioContext: c4.a_2){
        val soundPoolConfig = audioContext.a()
        if (!(store as HashMap<Any?,Any?>).containsKey(soundPoolConfig)) {
            val soundPool = SoundPool.Builder()
                .setAudioAttributes(soundPoolConfig)
                .setMaxStreams(32)
                .build()
            val name = "Create SoundPool with $soundPoolConfig"
            val host = context as c4.h
            // Posts a task carrying the creation message through host.i before the pool is stored.
            host.i.post(androidx.media3.exoplayer.analytics.y_2(4,host,name))
            val soundPoolEntry = d4.k_2(soundPool)
            soundPool.setOnLoadCompleteListener(
                d4.i(
                    this,
                    soundPoolEntry
                )
            )
            (store as HashMap<Any?,Any?>)[soundPoolConfig] = soundPoolEntry
        }
    }

    /**
     * Reads from a private preferences file under the name Logger.extraKey derives from key, and
     * returns an empty string when nothing is stored. Requires context to be a Context, as the
     * singleton sets it.
     */
    @Synchronized
    fun getExtra(key: Int):String?{
        return (context as Context).getSharedPreferences("mipush_extra", Context.MODE_PRIVATE)
            .getString(Logger.extraKey(key), "")
    }

    /**
     * Writes under the same derived name. apply() saves to disk in the background, while a
     * following getExtra already sees the new value. Both methods are synchronized on this
     * instance.
     */
    @Synchronized
    fun putExtra(key: Int,value: String) {
        val context = context as Context
        val name = Logger.extraKey(key)
        context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE)
            .edit()
            .putString(name,value)
            .apply()
    }

    /**
     * Kind 4 prints the context's simple class name and then the stored strings in braces, e.g.
     * "Foo{id=5, name=x}". An empty list gives last = -1, an empty range and "Foo{}". Other kinds
     * use the default Object form.
     */
    override fun toString(): String {
        return when(kind) {
            4->{
                val context = context!!.javaClass
                val store = store as List<String>
                val sb = StringBuilder(100)
                sb.append(context.simpleName).append('{')
                val last = store.size - 1
                (0..last).forEach {
                    val s = store[it]
                    sb.append(s)
                    if (it<last)sb.append(", ")
                }
                sb.append('}')
                sb.toString()
            }
            else ->{
                super.toString()
            }
        }
    }

    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST")
    override suspend fun collect(f: FlowCollector<Any?>) {
        when(kind) {
            1->{
                // Run the start action on a safe collector, then collect the upstream flow
                val flowScope = H3.u_2(f, coroutineContext)
                try {
                    (context as suspend FlowCollector<Any?>.() -> Unit).invoke(flowScope)
                } finally {
                    // Runs even when the start action throws, so the wrapper's intercepted
                    // continuation is released before the exception propagates and upstream is
                    // never collected.
                    flowScope.releaseIntercepted()
                }
                (store as Flow<Any?>).collect(f)
            }
            else->{
                val _start = context as `PipeCameraPresenceSource$startMonitoring$$inlined$map$1`
                _start.collect(G3.w_2(f,store as Function2<Any?, Any?, Any?>))
            }
        }

    }

    /**
     * Kind 7 only. Posts handling to the activity's UI thread, passing the token with flag 0 for
     * success.
     */
    override fun onTokenSuccess(token: String?) {
        val activity = context as MainActivity
        activity
            .runOnUiThread(
                TokenCallbackTask(
                    this,
                    activity,
                    token,
                    0
                )
            )
    }

    /**
     * Same path as onTokenSuccess, but passes the error text with flag 1.
     */
    override fun onTokenFailed(error: String?) {
        val activity = context as MainActivity
        activity
            .runOnUiThread(
                TokenCallbackTask(
                    this,
                    activity,
                    error,
                    1
                )
            )
    }


}
