package app.splash

import ads.NativeWrapper
import analytics.UserPropertyLogger
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import com.google.firebase.perf.metrics.Trace
import com.squareup.picasso.RequestCreator
import java.net.URL
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import listeners.NativeAdListener
import loading.NativeLoaderFactory
import nativead.NativeAdSubscriber
import settings.RemoteSettings
import tracking.AdTracker

// Several small lambdas in one class; [kind] selects the body and the meaning of the captured values.
@Suppress("UNCHECKED_CAST")
class SplashCallbackLambda(
    @JvmField val action: Any?,
    @JvmField val wrapper: Any?,
    @JvmField val extra: Any?,
    @JvmField val media: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    @OptIn(DelicateCoroutinesApi::class)
    override fun invoke(p1: Any?): Any? {
        // Kind 0 receives trace, scope, host and channel in that order, matching RemoteConfigJob.
        return when (kind) {
            0 -> {
                val activated = p1 as Boolean
                (action as Trace).stop()
                // The trace stops on every call. After a timeout the scope is inactive and no one
                // waits on the channel, so the signal is skipped.
                if ((wrapper as CoroutineScope).isActive) {
                    if (activated) {
                        // This throws NullPointerException if eventTracker is null when the fetch
                        // activated values.
                        val tracker = ((extra as SplashHost).settings as RemoteSettings).eventTracker!!
                        Fh.d_2.a.a("fetchedRemoteConfigParams()")
                        UserPropertyLogger.log(null, "FETCHED_REMOTE_CONFIG_DATA", tracker.client)
                    }

                    // RemoteConfigJob stays suspended on this channel's receive until something is
                    // sent on it.
                    GlobalScope.launch(block = RemoteConfigDoneJob(media as Channel<Unit>))
                }
                Unit
            }
            1 -> {
                // The flag is set before forwarding, even if the forward call throws.
                val entry = p1 as P1.h_2
                (action as Ref.BooleanRef).element = true
                val destination = extra as P1.y_2
                val args = media as Bundle?
                (wrapper as P1.D_2).a(destination, args, entry, emptyList())
                Unit
            }
            2 -> {
                val resource = p1 as G9.a_2
                val creator: RequestCreator = (action as com.criteo.publisher.advancednative.g_2).a
                    .load((wrapper as URL).toString())
                // A null placeholder leaves the request unchanged.
                val placeholder = extra as Drawable?
                val request = if (placeholder != null) creator.placeholder(placeholder) else creator

                request.into(media as ImageView, com.criteo.publisher.advancednative.f_2(resource))
                Unit
            }
            else -> {
                val adUnit = p1 as String

                // Any Exception below leaves this initial value as the returned result.
                var result: Any = Nf.s_2.b
                val nativeWrapper = action as NativeWrapper

                try {
                    val request = (nativeWrapper.loaderFactory as NativeLoaderFactory).create(adUnit)
                    val context = wrapper as Context
                    val flag = extra as Boolean?
                    val listener = media as NativeAdListener
                    val tracker = nativeWrapper.tracker as AdTracker

                    val subscriber = NativeAdSubscriber(request, context, listener, tracker, flag)
                    val source = Lf.d_2(subscriber, 0)
                    val observable = if ((source as Any) is Hf.c_2) {
                        (source as Hf.c_2).a()
                    } else {
                        Lf.s_2(source, 0)
                    }

                    result = Nf.m(observable, Gf.c_2(result, 0), 2)
                } catch (e: Exception) {
                    val log = Fh.d_2.a
                    log.m("NativeWrapper")
                    log.k("Error while loading native from $adUnit")
                }
                result
            }
        }
    }
}
