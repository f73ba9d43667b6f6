package app.consent

import app.coroutines.awaitFetch
import app.coroutines.fireFetch
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GeoTruthConsentTask() {

    fun run() {
        val TIMEOUT = FirebaseRemoteConfig.getInstance()
        val pq = TIMEOUT.all
        val last = TIMEOUT.getValue("INIT_GEOTRUTH_SDK")
        // The stored value is used only when the key is present and its source is remote (2). Otherwise nothing
        // is launched.
        val suspended = if (pq.containsKey("INIT_GEOTRUTH_SDK") && last.source == 2) last.asBoolean() else null
        if (suspended != null) {
            // True launches fireFetch and false launches awaitFetch. Both go on
            // GlobalScope.
            val boolean = suspended == true
            if (boolean) {
                GlobalScope.launch { fireFetch() }
            } else if (suspended == false) {
                GlobalScope.launch { awaitFetch() }
            }
        }
    }
}
