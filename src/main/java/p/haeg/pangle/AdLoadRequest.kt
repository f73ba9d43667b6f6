/*
 * Bundles everything one ad load needs (coroutine scope, IO and main dispatchers, request config,
 * a weakly held target, retry limit, listener, adapter class, ad unit id and an optional result
 * callback) and exposes each value through a plain getter. The secondary constructor is the
 * shorter entry point. It wraps the target in a WeakReference, so holding a request does not keep
 * the target reachable. It also supplies Dispatchers.Default for both dispatcher slots.
 */
package p.haeg.pangle

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.lang.ref.WeakReference

class AdLoadRequest(
    private val scope: CoroutineScope,
    private val dispatcherIo: CoroutineDispatcher,
    private val dispatcherMain: CoroutineDispatcher,
    private val adRequest: AdRequestConfig,
    private val target: WeakReference<Any>,
    private val maxRetries: Int,
    private val listener: AdListener?,
    private val adapterClass: Class<*>,
    private val adUnitId: String,
    private val callback: ((Any?) -> Unit)?,
) {
    fun getAdapterClass(): Class<*> = adapterClass
    fun getDispatcherMain(): CoroutineDispatcher = dispatcherMain
    fun getDispatcherIo(): CoroutineDispatcher = dispatcherIo
    fun getCallback(): ((Any?) -> Unit)? = callback
    fun getListener(): AdListener? = listener
    fun getMaxRetries(): Int = maxRetries
    fun getTarget(): WeakReference<Any> = target
    fun getAdUnitId(): String = adUnitId
    fun getAdRequest(): AdRequestConfig = adRequest
    fun getScope(): CoroutineScope = scope

    /**
     * A caller that omits callback gets null, so getCallback() returns null and whoever reads it
     * must allow for that.
     */
    constructor(
        scope: CoroutineScope,
        adRequest: AdRequestConfig,
        target: Any,
        maxRetries: Int,
        listener: AdListener?,
        adapterClass: Class<*>,
        adUnitId: String,
        callback: ((Any?) -> Unit)? = null,
    ) : this(
        scope,
        Dispatchers.Default,
        Dispatchers.Default,
        adRequest,
        WeakReference(target),
        maxRetries,
        listener,
        adapterClass,
        adUnitId,
        callback
    )

}
