package com.tordato.beldanex.screens

import android.content.Context
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/*
 * Robolectric has no Google Play services, whose fused location provider gives the app the device's
 * position. This shadow stands in for it: the client that LocationServices hands out answers the last
 * and the current location with the platform's last known GPS position (set by Robolectric's
 * ShadowLocationManager), and fails every other call. src/test/resources/robolectric.properties
 * gives it to every test.
 */
@Implements(LocationServices::class)
class FusedLocationShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
            Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, _ ->
                when (method.name) {
                    "getLastLocation", "getCurrentLocation" ->
                        Tasks.forResult(context.getSystemService(LocationManager::class.java).getLastKnownLocation(LocationManager.GPS_PROVIDER))
                    else -> Tasks.forException<Any>(UnsupportedOperationException(method.name))
                }
            } as FusedLocationProviderClient
    }
}
