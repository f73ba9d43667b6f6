package app.rating

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject
import rater.RaterSettings

/**
 * Provides configuration for the app rating feature based on a Firebase Remote Config value
 * with key "APP_RATER".
 */
class AppRaterConfigProvider : () -> RaterSettings {
    override fun invoke(): RaterSettings {
        val raterConfig = FirebaseRemoteConfig.getInstance().getValue("APP_RATER")
        val default = RaterSettings.DEFAULT // Default configuration if not set in Firebase
        // Sources 1 and 2 are Firebase's in-app default and fetched remote values; static source 0
        // means no value exists, so the built-in default applies.
        return when (raterConfig.source) {
            1, 2 -> {
                val value = raterConfig.asString()
                try {
                    val json = JSONObject(value)
                    // A missing "enabled" field counts as enabled; only an explicit false returns
                    // the disabled settings.
                    if (!json.optBoolean("enabled", true)) {
                        RaterSettings.DISABLED // If disabled, return the disabled configuration
                    } else {
                        val zappingCount = json.optInt("zapping_count", 2) // Default to 2 if not set
                        val fromSession = json.optInt("from_session", 5) // Default to 5 if not set
                        RaterSettings(true, zappingCount, fromSession)
                    }
                } catch (error: Throwable) {
                    // Malformed JSON or any other failure falls back to the default instead of
                    // throwing.
                    null // If parsing fails, return null
                } ?: default // If null, return default configuration
            }
            else -> {
                default // If not set, return default configuration
            }
        }
    }

    companion object {
        @JvmField
        val instance = AppRaterConfigProvider()
    }
}
