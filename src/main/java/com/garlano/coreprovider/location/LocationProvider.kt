package com.garlano.coreprovider.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Source of the device's last known coordinates.
 */
interface LocationProvider {

    fun getLastLocation(onLocationReceived: (LocationValue) -> Unit,
                        onErrorReceived: ((Throwable) -> Unit)?)

    companion object {
        /**
         * True when coarse or fine location is granted; either is enough for a last location.
         */
        fun hasPermission(context: Context): Boolean =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

        fun getProvider(context: Context): LocationProvider = LocationProviderImpl(context)
    }
}
