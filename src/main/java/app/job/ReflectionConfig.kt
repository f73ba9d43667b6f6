package app.job

import org.json.JSONObject

/** Holds the reflection payload. */
data class ReflectionConfig(val reflection: JSONObject)
