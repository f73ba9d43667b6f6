package app.home

import app.prilemex.RadioApplication
import extensions.component

class ConfigProvider(private val kind: Int) : () -> Any? {

    /**
     * Kind 0 yields the main config; every other kind yields the country config.
     */
    override operator fun invoke(): Any? = when (kind) {
        0 -> RadioApplication.component().config
        else -> RadioApplication.component().countryConfig
    }

    companion object {
        val configProvider = ConfigProvider(0)
        val countryProvider = ConfigProvider(1)
    }
}
