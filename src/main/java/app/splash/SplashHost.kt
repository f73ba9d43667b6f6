package app.splash

/**
 * The start-up state the splash jobs share: the splash screen to tell when start-up is done
 * ([listener]), the application whose settings they read ([settings]), its feature switches
 * ([appConfig]) and whether start-up has completed.
 */
class SplashHost(
    @JvmField val listener: Any,
    @JvmField val settings: Any,
    @JvmField val appConfig: Any?
) {
    @Volatile
    @JvmField
    var completed = false

    companion object {
        /** How long the splash shows at least, in ms; start-up work shorter than this waits. */
        @JvmStatic
        fun splashDurationMillis(): Long = 3000L
    }
}
