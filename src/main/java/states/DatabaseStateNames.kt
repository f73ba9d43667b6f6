package states

/**
 * Names of the states DatabaseManager.shouldCopyDb returns, for its log lines.
 */
object DatabaseStateNames {
    @JvmStatic
    fun nameOf(state: Int): String = when (state) {
        1 -> "READY"
        2 -> "MISSING_FILE"
        3 -> "WRONG_VERSION"
        12 -> "NO_SERVER_TIMESTAMP"
        13 -> "OPEN_ERROR"
        else -> "STATE_$state"
    }
}
