/*
 * Reads the device's last known position from the fused location provider and hands it back as a
 * LocationValue through callbacks. The permission check runs first. Without permission, on a null
 * location or on a task failure, only the optional error callback fires, so a null onErrorReceived
 * drops errors silently.
 */
package com.garlano.coreprovider.location

import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

class LocationProviderImpl(private val context: Context) : LocationProvider {

    override fun getLastLocation(onLocationReceived: (LocationValue) -> Unit,
                                 onErrorReceived: ((Throwable) -> Unit)?) {
        if (LocationProvider.hasPermission(context)) {
            val locationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
            // Returns the cached last fix rather than requesting a new one; results arrive
            // asynchronously through the listeners below.
            locationClient.lastLocation
                .addOnSuccessListener(
                    fun(location: Location?) {
                        // A null last location is reported through the error callback.
                        if (location != null) {
                            onLocationReceived(LocationValue(location.latitude, location.longitude))
                        } else {
                            onErrorReceived?.invoke(RuntimeException("Last location is not available"))
                        }
                    })
                .addOnFailureListener(
                    fun(exception: Exception) {
                        onErrorReceived?.invoke(exception)
                    })
        } else {
            onErrorReceived?.invoke(RuntimeException("Location permissions were not granted"))
        }
    }
}
