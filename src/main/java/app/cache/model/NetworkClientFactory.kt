/*
 * Produces, on each invoke, either a new OkHttpClient (id 0) or decoded bytes (other ids), reading
 * providers and settings from receiver at call time. The client gets a header interceptor,
 * connect, write and read timeouts, and a proxy selector wrapping the system default.
 */
package app.cache.model

import okhttp3.OkHttpClient
import android.util.Base64
import app.diagnostics.ConnectivityCoordinator
import app.job.DeviceInfo
import interceptors.HeaderInterceptor
import network.TimeoutConfig
import app.proxy.SafeProxySelector
import java.net.ProxySelector
import java.util.concurrent.TimeUnit

/**
 * Builds the HTTP client when [id] is 0, otherwise decodes the Base64 value,
 * both from [receiver]'s settings.
 */
class NetworkClientFactory(val receiver: ConnectivityCoordinator, val id: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (id) {
            0 -> {
                val builder: OkHttpClient.Builder = OkHttpClient().newBuilder()
                // headerProvider must be a Function0 returning a String; anything else fails the
                // cast.
                val interceptor = HeaderInterceptor((receiver.headerProvider as Function0<*>).invoke() as String, 3)
                builder.addInterceptor(interceptor)

                val timeouts = receiver.config as TimeoutConfig
                val unit = TimeUnit.MILLISECONDS
                // Timeouts are read as milliseconds, so 15000 means 15 seconds.
                builder.connectTimeout(timeouts.connectTimeout, unit)
                builder.writeTimeout(timeouts.writeTimeout, unit)
                builder.readTimeout(timeouts.readTimeout, unit)

                val proxySelector = SafeProxySelector(ProxySelector.getDefault())
                val defaults = NetworkDefaults.lazyValue
                // A new proxy selector invalidates the route data
                builder.proxySelector(proxySelector)

                return builder.build()
            }
            else -> {
                val deviceInfo = receiver.deviceInfo as DeviceInfo?
                val encoded = (receiver.encodedValueProvider as Function0<*>).invoke() as String
                // Throws when deviceInfo is null, so decoding happens only when device info is
                // present.
                deviceInfo!!
                return Base64.decode(encoded, Base64.NO_WRAP)
            }
        }
    }

}
