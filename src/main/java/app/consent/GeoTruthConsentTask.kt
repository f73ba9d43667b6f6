package app.consent

import Ag.E_2
import app.coroutines.AwaitFetchCoroutine
import app.coroutines.FireFetchCoroutine
import be.b_2
import kotlinx.coroutines.GlobalScope

class GeoTruthConsentTask() {

    fun run() {
        val TIMEOUT = b_2.e()
        val pq = TIMEOUT.b()
        val last = TIMEOUT.h.d("INIT_GEOTRUTH_SDK")
        // The stored value is used only when the key is present and b equals 2. Otherwise nothing
        // is launched.
        val suspended = if (pq.containsKey("INIT_GEOTRUTH_SDK") && last.b == 2) last.a() else null
        if (suspended != null) {
            // True launches FireFetchCoroutine and false launches AwaitFetchCoroutine. Both go on
            // GlobalScope.
            val boolean = suspended == true
            if (boolean) {
                E_2.g(GlobalScope, null, null, FireFetchCoroutine(2, null), 3)
            } else if (suspended == false) {
                E_2.g(GlobalScope, null, null, AwaitFetchCoroutine(2, null), 3)
            }
        }
    }
}
