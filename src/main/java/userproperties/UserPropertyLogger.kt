/*
 * Fans each call out to every provider in list order; an empty list does nothing. setUserProperty
 * is another name for setProperty.
 */
package userproperties

import analytics.AnalyticsProvider
import android.os.Bundle

/**
 * Sends events and user properties to every analytics provider given.
 */
object UserPropertyLogger {

    @JvmStatic
    fun logEvent(params: Bundle?, name: String, providers: List<AnalyticsProvider>) {
        // params goes to each provider as is, null included.
        for (provider in providers) provider.logEvent(name, params)
    }

    @JvmStatic
    fun setProperty(name: String, value: String?, providers: List<AnalyticsProvider>) {
        for (provider in providers) provider.setUserProperty(name, value)
    }

    @JvmStatic
    fun setUserProperty(name: String, value: String?, providers: List<AnalyticsProvider>) {
        setProperty(name, value, providers)
    }
}
