package app.config

import org.json.JSONObject

/** Reads the JSON values of remote config switches into their settings objects. */
object ConfigParser {
    /** {"prompt_interval_minutes": n}; a missing or non-integer key throws (AppConfig falls back to the default). */
    @JvmStatic
    fun parseConsentConfig(json: String): ConsentConfig =
        ConsentConfig(JSONObject(json).getLong("prompt_interval_minutes"))
}
