package app.splash

import userproperties.UserPropertyLogger
import com.google.firebase.perf.metrics.Trace
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.prilemex.RadioApplication as RemoteSettings
import timber.log.Timber

// The remote config fetch callback of RemoteConfigJob (kind 0); [kind] selects the body and the
// meaning of the captured values.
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
                        // This throws if analyticsReporter is not set yet when the fetch activated
                        // values.
                        val tracker = ((extra as SplashHost).settings as RemoteSettings).analyticsReporter
                        Timber.d("fetchedRemoteConfigParams()")
                        UserPropertyLogger.logEvent(null, "FETCHED_REMOTE_CONFIG_DATA", tracker.providers)
                    }

                    // RemoteConfigJob stays suspended on this channel's receive until something is
                    // sent on it.
                    GlobalScope.launch(block = DeferredSignal(media as Channel<Unit>, null) as suspend CoroutineScope.() -> Unit)
                }
                Unit
            }
            // The other kinds that shared this class (navigation, Criteo image and native ad
            // loading lambdas) live in their libraries and in NativeWrapper.loadAdFromNetwork.
            else -> Unit
        }
    }
}
