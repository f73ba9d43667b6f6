/*
 * Provides two shared lookups into the app component: id 0 returns the purchase manager, and any
 * other id returns the analytics reporter.
 */
package app.media

class SettingsLookup(private val id: Int) : () -> Any? {
    /**
     * Each call reads AppComponent.instance() again rather than caching the result.
     */
    override fun invoke(): Any? = when (id) {
        0 -> {
            val application = RadioApplication
            AppComponent.instance().purchaseManager
        }
        else -> {
            val application = RadioApplication
            AppComponent.instance().analyticsReporter
        }
    }

    companion object {
        @JvmField
        val PURCHASE_MANAGER = SettingsLookup(0)

        @JvmField
        val ANALYTICS_REPORTER = SettingsLookup(1)
    }
}
