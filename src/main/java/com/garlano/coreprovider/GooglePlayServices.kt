/*
 * Two checks for Google Play services: exists asks the package manager whether the package is
 * installed, and isAvailable asks GoogleApiAvailability whether the result is SUCCESS.
 */
package com.garlano.coreprovider

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesUtil

object GooglePlayServices {
    fun exists(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo(GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun isAvailable(context: Context): Boolean {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }
}
