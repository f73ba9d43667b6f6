package app.consent3

import android.preference.PreferenceManager

/**
 * Supplies the default shared preferences for mode 0, otherwise the SDK's own shared preferences.
 */
class SharedPreferencesProvider(
    val contextHolder: ContextHolder,
    val mode: Int
) : () -> Any? {
    /**
     * Any mode other than 0, including negatives, reads the named preferences file instead of the
     * default one.
     */
    override fun invoke(): Any? {
        return when (mode) {
            0 -> PreferenceManager.getDefaultSharedPreferences(contextHolder.context)
            else -> contextHolder.context.getSharedPreferences("com.criteo.publisher.sdkSharedPreferences", 0)
        }
    }
}
