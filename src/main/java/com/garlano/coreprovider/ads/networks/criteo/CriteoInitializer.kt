/*
 * Starts the Criteo publisher SDK for the application with debug logs off. Any init failure,
 * whether a CriteoInitException or another exception, is printed and not rethrown, so app startup
 * continues without Criteo.
 */
package com.garlano.coreprovider.ads.networks.criteo

import android.app.Application
import com.criteo.publisher.Criteo
import com.criteo.publisher.CriteoInitException
import timber.log.Timber

object CriteoInitializer {
    @JvmStatic
    fun init(application: Application, criteoAnalyticsId: String) {
        try {
            Timber.d("Calling Criteo.Builder() init")
            Criteo.Builder(
                application,
                criteoAnalyticsId
            )
                .debugLogsEnabled(false)
                .init()
        } catch (e: CriteoInitException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
