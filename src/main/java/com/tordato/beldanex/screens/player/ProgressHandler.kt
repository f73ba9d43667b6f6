package com.tordato.beldanex.screens.player

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.format.DateUtils

/**
 * Ticks the position of seekable content (message 1) about once a second while it plays: the
 * position is the session's last reported position moved on by the time passed at the playback
 * speed. A bar the user is dragging is left alone.
 */
class ProgressHandler(looper: Looper, private val activity: SlidingPlayerActivity) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (msg.what != 1) return
        val state = activity.playerWrapper?.playbackState ?: return
        if (state.state != 3) return
        val elapsed = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
        var position = state.position + (elapsed * state.playbackSpeed).toLong()
        if (activity.mLastDuration > 0L && position > activity.mLastDuration) {
            position = activity.mLastDuration
        }
        activity.mLastPosition = position
        if (!activity.isPaused) {
            activity.binding.progressSeekBar.progress = position.toInt()
            activity.binding.positionText.text = DateUtils.formatElapsedTime(position / 1000)
        }
        removeMessages(1)
        sendEmptyMessageDelayed(1, 1000)
    }
}
