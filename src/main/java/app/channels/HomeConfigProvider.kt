/*
 * Returns the injected settings for variant 0 and the ads object for any other variant, read from
 * the component on each call; the two shared instances feed lazy fields.
 */
package app.channels

import di.Injector

class HomeConfigProvider(val variant: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                return Injector.component().settings
            }
            else -> {
                return Injector.component().ads
            }
        }
    }

    companion object {
        @JvmField
        val SETTINGS = HomeConfigProvider(0)

        @JvmField
        val ADS = HomeConfigProvider(1)
    }
}
