package app.config

/**
 * Represents a configuration key with a name, value, and tag.
 */
data class ConfigKey(val enabled: Boolean, val name: String, val tag: String, val value: String)
