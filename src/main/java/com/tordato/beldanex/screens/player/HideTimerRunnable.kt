package com.tordato.beldanex.screens.player

/**
 * The cover's hide timer: turns the cover to the ad side (true) or back to the image (false) and
 * queues the opposite turn, so the two sides alternate while the screen is shown.
 */
class HideTimerRunnable(private val activity: SlidingPlayerActivity, private val showAd: Boolean) : Runnable {
    override fun run() {
        activity.animateCover(showAd)
        activity.scheduleHide(!showAd)
    }
}
