package app.home

import app.prilemex.RadioApplication

class ConfigProvider(private val kind: Int) : () -> Any? {

    /**
     * Kind 0 yields the main config; every other kind yields the purchase manager.
     */
    override operator fun invoke(): Any? = when (kind) {
        0 -> RadioApplication.component().config
        else -> RadioApplication.component().billingManager
    }

    companion object {
        val configProvider = ConfigProvider(0)
        val countryProvider = ConfigProvider(1)
    }
}
