/*
 * Attaches a PlayerListener to players delivered by PlayerEventSubscriber, which calls block with
 * each new player object; releaseResources releases that subscriber.
 */
package p.haeg.pangle

import com.google.android.exoplayer2.ExoPlayer

class ExoPlayerAdapter(adConfig: AdConfig2, host: PlayerAdHost) : BasePlayerAdapter(host) {

    private val listenerHelper = PlayerEventSubscriber(adConfig, host, ::block)

    /**
     * Returns at once for a null object, when the ExoPlayer class is missing, or when no player is
     * given to the lambda.
     */
    fun block(newPlayer: Any?) {
        newPlayer ?: return
        if (!CallbackPoster.isClassAvailable("com.google.android.exoplayer2.ExoPlayer")) return

        withInstanceOf(ExoPlayer::class.java, newPlayer) { player ->
            player ?: return@withInstanceOf

            // releasePlayer runs before the listener is added, and only after the ExoPlayer check.
            releasePlayer(player)

            if (!CallbackPoster.isClassAvailable("com.google.android.exoplayer2.Player")) return@withInstanceOf

            try {
                player.addListener(PlayerListener(this, player))
            } catch (e: Exception) {
                // Failures are reported and not rethrown.
                ExceptionReporter.report(e)
            }
        }
    }

    private fun releasePlayer(player: ExoPlayer) {
        (player as com.google.android.exoplayer2.BasePlayer).k()
        player.c()
    }

    override fun releaseResources() {
        listenerHelper.release()
    }
}
