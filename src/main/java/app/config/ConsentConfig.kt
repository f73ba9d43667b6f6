package app.config

/**
 * How the consent prompt is repeated (remote config CONSENT_CONFIGURATION): without stored consent
 * it is asked again once [promptIntervalMinutes] have passed since the last answer.
 */
class ConsentConfig(@JvmField val promptIntervalMinutes: Long) {
    companion object {
        /** Used when the remote value is missing or does not parse: ask whenever consent is missing. */
        @JvmField
        val DEFAULT = ConsentConfig(0L)
    }
}
