/*
 * Follows one play attempt, a playable and its current stream wrapper, and reports success or
 * failure to the DAO session and to analytics. reportPlayableBegin sets the playable and clears
 * the wrapper, and reportWrapperBegin then attaches a wrapper. reportWrapperPrepared marks
 * playback, and reportPlayableEndWithSuccess relies on that mark for radios. Errors are recorded
 * only while the network is available. Radio results are stored on the wrapper, and podcast
 * episode results on the episode itself.
 */
package com.garlano.ituner.media.service2.dependencies.quality

import android.content.Context
import android.util.Log

import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper

class StreamQualityReporterImpl(
        private val context: Context,
        private val analyticsManager: AnalyticsManager2
) : StreamQualityReporter {

    companion object {
        private const val IGNORE_TIME_PLAYED = 99L
    }

    private var playable: Playable? = null
    private var statisticsOpenSource: String? = null
    private var wrapper: StreamWrapper? = null

    /**
     * For a radio, the error is stored only when a wrapper exists, it reports didFail, and
     * beforePlayerPrepared is true. A podcast episode stores its error whatever the wrapper is.
     */
    private fun reportError(playable: Playable, wrapper: StreamWrapper?, errorMsg: String, beforePlayerPrepared: Boolean) {
        if (MyApplication.instance.isNetworkAvailable) {
            val session = MyApplication.instance.daoSession
            when (playable) {
                is Radio -> wrapper?.let {
                    if (it.didFail() && beforePlayerPrepared) {
                        it.reportError(session, errorMsg, playable.getTitle(context).toString(), statisticsOpenSource ?: "")
                    }
                }
                is PodcastEpisode -> playable.reportError(session)
            }
        }
    }

    /**
     * Only radios send error events to analytics.
     */
    private fun reportErrorToAnalytics(playable: Playable, errorMsg: String) {
        if (playable is Radio && MyApplication.instance.isNetworkAvailable) {
            analyticsManager.radioPlayError(errorMsg)
        }
    }

    override fun reportPlayableBegin(playable: Playable, statisticsOpenSource: String?) {
        Log.d(TAG, "playable begin - playable=$playable")
        this.playable = playable
        this.statisticsOpenSource = statisticsOpenSource
        // Clearing the wrapper means a later end or error reports nothing until reportWrapperBegin
        // runs again.
        this.wrapper = null

        playable.setStartDateToNow()
    }

    override fun reportPlayableEndWithSuccess() {
        Log.d(TAG, "playable end - playable=$playable  wrapper=$wrapper")

        val playable = this.playable ?: return
        // Without a wrapper nothing is reported, even for a podcast episode.
        val wrapper = this.wrapper ?: return
        val session = MyApplication.instance.daoSession

        when (playable) {
            is Radio -> {
                // didPlay is set in reportWrapperPrepared, so a radio that never prepared records
                // no success.
                if (wrapper.didPlay()) {
                    wrapper.reportSuccess(session, statisticsOpenSource ?: "")
                    analyticsManager.radioPlaySuccess()
                }
            }
            is PodcastEpisode -> playable.reportSuccess(session, (System.currentTimeMillis() - playable.startDate.time))
        }
    }

    override fun reportPlayableParseError() {
        Log.d(TAG, "playable parse error - playable=$playable")

        playable?.let {
            // The wrapper passed here is null, so a radio stores nothing in the database and only
            // analytics gets the failure. A podcast episode still stores its error.
            reportError(it, null, "The radio could not play", true)
            reportErrorToAnalytics(it, "ALL_STREAMS_FAILED")
        }
    }

    override fun reportPlayerError(tag: String?, type: Int, code: Int) {
        Log.d(TAG, "player error - playable=$playable  wrapper=$wrapper")

        // An error that arrives before reportWrapperBegin is dropped.
        if (playable != null && wrapper != null) {
            val errorMsg = "Player error (tag=${tag}  type=${type}  code=${code})"

            // The fields are mutable, so they need !! even after the null check.
            reportError(playable!!, wrapper!!, errorMsg, true)
            reportErrorToAnalytics(playable!!, errorMsg)
        }
    }

    override fun reportWrapperBegin(wrapper: StreamWrapper) {
        Log.d(TAG, "wrapper begin - playable=$playable  wrapper=$wrapper")

        this.wrapper = wrapper
        this.wrapper!!.setStartDateToNow()
    }

    override fun reportWrapperError() {
        Log.d(TAG, "wrapper error - playable=$playable  wrapper=$wrapper")

        if (playable != null && wrapper != null) {
            // Unlike a player error, a wrapper error is not sent to analytics.
            reportError(playable!!, wrapper!!, "The stream could not play", true)
        }
    }

    override fun reportWrapperHasMetadata() {
        Log.d(TAG, "wrapper has metadata - playable=$playable  wrapper=$wrapper")
        wrapper?.setHasMetadata(true)
    }

    override fun reportWrapperPrepared() {
        Log.d(TAG, "wrapper prepared - playable=$playable  wrapper=$wrapper")

        val playable = this.playable ?: return
        val wrapper = this.wrapper ?: return

        when (playable) {
            is Radio -> {
                // For a radio, readiness is recorded on the wrapper. A podcast episode records it
                // on itself.
                wrapper.setDidPlay(true)
                wrapper.setPlayDateToNow()
            }
            is PodcastEpisode -> {
                playable.setPlayDateToNow()
            }
        }
    }
}
