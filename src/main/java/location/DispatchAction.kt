/*
 * Packs one of several deferred actions into a single zero-argument function: switchId picks the
 * branch when invoke runs, and receiver and argument are cast to the types that branch needs.
 * Branches 0 to 4 detach location or network callbacks. Branch 5 runs a function and hands any
 * failure to a handler. Branches 6 and 7 start coroutines in the main view model scope, and the
 * rest forward to a phone state listener. A switchId paired with a receiver or argument of the
 * wrong type fails with ClassCastException only when invoke runs, not at construction.
 */
package location

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.telephony.CellLocation
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.TelephonyDisplayInfo
import androidx.lifecycle.viewModelScope
import app.callbacks.ConnectivityCallback
import app.connectivity.NetworkCallbackHolder
import app.main.PodcastDeeplinkInfo
import app.main.RadioDeeplinkInfo
import app.main.TrackPodcastCoroutine
import app.main.TrackRadioCoroutine
import app.network.DelayedAction
import app.location2.LocationProvider2
import com.tordato.beldanex.screens.main.MainActivity
import com.connectivityassistant.sdk.data.telephony.TelephonyPhoneStateListener
import com.google.android.gms.location.LocationCallback

class DispatchAction(val switchId: Int, val receiver: Any, val argument: Any?) : () -> Unit
{
    override fun invoke() {
        // Any switchId outside 0 to 11 falls to the else branch, so an unknown id is treated as a
        // signal strength update and argument is cast to SignalStrength.
        when (switchId) {
            0 -> with(receiver as LocationFetcher) {
                // A null location manager in the config skips the removal without failing.
                val locationManager = config.locationManager as LocationManager?
                locationManager?.removeUpdates(argument as ChannelLocationListener)
            }
            // Detaches the callback from the fetcher's LocationClient rather than from the
            // platform LocationManager used by branch 0.
            1 -> (receiver as LocationFetcher).client.removeLocationCallback(argument as ChannelLocationCallback)
            // The holder is unwrapped to its callback before unregistering; a null connectivity
            // manager makes this a no-op.
            2 -> ((receiver as DelayedAction).connectivityManager as ConnectivityManager?)
                ?.unregisterNetworkCallback((argument as NetworkCallbackHolder).callback as ConnectivityCallback)
            3 -> ((receiver as LocationProvider2).locationConfig.locationManager as LocationManager?)
                ?.removeUpdates(argument as LocationListener)
            4 -> (receiver as LocationProvider2).fusedClient.removeLocationUpdates(argument as LocationCallback)
            5 -> {
                // The function's return value is discarded; only a thrown Throwable reaches the
                // handler passed as argument, so failures never propagate out of invoke.
                val function = receiver as () -> Any?
                runCatching {
                    function()
                }.exceptionOrNull()?.let {
                    (argument as (Throwable) -> Unit).invoke(it)
                }
            }

            6 -> (receiver as MainActivity).getViewModel().run {
                // The coroutine runs on the IO dispatcher and belongs to the view model scope, so
                // it is cancelled when the view model is cleared, not when this action returns.
                viewModelScope.launch(
                    Dispatchers.IO,
                    block = TrackRadioCoroutine(this, argument as RadioDeeplinkInfo, null) as suspend CoroutineScope.() -> Unit
                )
            }

            7 -> {
                val mainViewModel = (receiver as MainActivity).getViewModel()
                mainViewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = TrackPodcastCoroutine(mainViewModel, argument as PodcastDeeplinkInfo, null) as suspend CoroutineScope.() -> Unit
                )
            }

            // Branches 8 to 11 and else pass argument through unchanged to the matching listener
            // method.
            8 -> (receiver as TelephonyPhoneStateListener).e(argument as List<*>)
            9 -> (receiver as TelephonyPhoneStateListener).b(argument as CellLocation)
            10 -> (receiver as TelephonyPhoneStateListener).onDisplayInfoChanged(argument as TelephonyDisplayInfo)
            11 -> (receiver as TelephonyPhoneStateListener).c(argument as ServiceState)
            else -> (receiver as TelephonyPhoneStateListener).d(argument as SignalStrength)
        }
    }
}
