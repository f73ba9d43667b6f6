package session

/**
 * The SHOW_NATIVE_ADS_SESSION remote value: from which session on native ads show, 0 meaning never.
 * Negative values are rejected.
 */
data class SessionState(val session: Int) {
    init {
        require(session >= 0) { "Invalid native ads session $session" }
    }

    companion object {
        @JvmField
        val DISABLED = SessionState(0)

        @JvmField
        val DEFAULT = SessionState(1)
    }
}
