/*
 * Keeps the full player's views in step with the media service's session. onViewCreated builds a
 * fresh MyMediaBrowserConnection whose MediaSessionListener reaches the fragment through weak.
 * onStart connects, and on connection the listener stores the session's controller in
 * mediaController, from which refreshUI redraws everything. While started, a self-reposting ticker
 * calls updateProgress once a second. A drag on the progress bar sets isUserSeeking, which halts
 * those updates until release, when the seek goes to the session. lastArtworkUrl is shared between
 * refreshUI and onDestroyView so that images load only when the artwork changes.
 */
package com.tordato.beldanex.screens.player

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.garlano.android.fragment.viewBinding
import com.garlano.android.weak
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.itunerlib.databinding.FragmentSlidingPlayerSimplifiedBinding
import com.google.android.gms.cast.framework.CastButtonFactory
import com.squareup.picasso.Picasso
import com.tordato.beldanex.common.SlidingPlayerBuyClickListener
import com.tordato.beldanex.common.SlidingPlayerFavoriteClickListener
import com.tordato.beldanex.common.SlidingPlayerPlayClickListener
import com.tordato.beldanex.common.SlidingPlayerShareClickListener
import com.tordato.radios.nz.R
import java.lang.ref.WeakReference

/**
 * The full player: artwork, titles, the song on air, play/pause, favorite, share, cast, volume and,
 * for seekable playables, the progress bar. It mirrors the media session while started, like
 * MiniPlayerFragment, and asks its host (a SlidingPanelActionListener) to close it.
 */
class SlidingPlayerFragment : Fragment() {

    /**
     * The host activity implements this to close the panel. The close button casts the activity,
     * so a host without it makes the tap do nothing.
     */
    interface SlidingPanelActionListener {
        fun closePanel()
    }

    /**
     * Assigned only in onCreateView. The setter is private so nothing outside can swap the
     * binding.
     */
    var binding: FragmentSlidingPlayerSimplifiedBinding by viewBinding()
        private set

    /**
     * Null until connected, and again after a disconnection.
     */
    var mediaController: MediaControllerCompat? = null

    /**
     * Created on first use, which is the favourite check in refreshUI once a playable is known.
     */
    val mainContentRepository by lazy { PlayableContentRepository() }

    /**
     * Set in onViewCreated, which runs before onStart and onStop use it. Each new view gets a new
     * connection.
     */
    lateinit var mediaBrowserConnection: MyMediaBrowserConnection

    /**
     * The URL last loaded into the big artwork. refreshUI compares against it so that every state
     * or metadata change does not reload both images. It is cleared with the view so that a new
     * view loads again.
     */
    private var lastArtworkUrl: String? = null

    /**
     * Bound to the main looper, so the ticker touches the views on the main thread.
     */
    private val progressHandler = Handler(Looper.getMainLooper())

    /**
     * Moves the progress bar once a second while a seekable playable plays.
     */
    private val progressTicker = object : Runnable {
        // Reposts itself after each update. The chain starts once in onStart and ends with
        // removeCallbacks in onStop.
        override fun run() {
            updateProgress()
            progressHandler.postDelayed(this, 1000L)
        }
    }

    /**
     * True from touch down to release on the progress bar. While it is set, updateProgress leaves
     * the thumb where the finger put it.
     */
    private var isUserSeeking = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSlidingPlayerSimplifiedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val detail = binding.playerDetail

        // Long titles scroll as a marquee only on selected views.
        detail.tvSpDetailTitle.isSelected = true
        detail.tvSpDetailSubtitle.isSelected = true
        detail.tvSpDetailSongTitle.isSelected = true

        // One listener serves both as the connection listener and as the playback and metadata
        // listener.
        mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java).also { connection ->
            val listener = MediaSessionListener(weak)
            connection.setConnectionListener(listener)
            connection.addMediaControllerListener(listener)
        }

        binding.ibSpIconClose.setOnClickListener {
            (activity as? SlidingPanelActionListener)?.closePanel()
        }
        detail.ibSpDetailPlay.setOnClickListener(SlidingPlayerPlayClickListener(this))
        detail.ibSpStationFavs.setOnClickListener(SlidingPlayerFavoriteClickListener(this))
        detail.ibSpStationShare.setOnClickListener(SlidingPlayerShareClickListener(this))
        // A tap on the song on air offers to buy it.
        detail.tvSpDetailSongTitle.setOnClickListener(SlidingPlayerBuyClickListener(this))

        // Turns the chromecast view into the Cast route button, using the application context.
        CastButtonFactory.setUpMediaRouteButton(requireContext().applicationContext, detail.ibSpChromecast)

        setUpVolume()

        detail.sbPlayableProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // The bar counts milliseconds and formatElapsedTime takes seconds. For
                    // example, progress 95000 becomes 95 and reads "01:35".
                    binding.playerDetail.tvElapsed.text = DateUtils.formatElapsedTime(progress / 1000L)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isUserSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isUserSeeking = false
                // The seek is sent only on release, in milliseconds. With no controller, nothing
                // is sent.
                mediaController?.transportControls?.seekTo(seekBar.progress.toLong())
            }
        })

        detail.playerNativeAd.setLayoutResource(R.layout.native_ad)
        // Passes true when the user has not consented to personalized ads.
        detail.playerNativeAd.startLoading(!AdPreferencesUseCase(requireContext()).hasUserConsentedPersonalizedAds())
    }

    override fun onStart() {
        super.onStart()
        // Order: connect, then draw with whatever controller is present (refreshUI returns at once
        // while it is null), then start ticking.
        mediaBrowserConnection.connect()
        refreshUI()
        progressHandler.post(progressTicker)
    }

    override fun onStop() {
        super.onStop()
        // The ticker stops before the connection drops, so no ticks run while the fragment is
        // stopped.
        progressHandler.removeCallbacks(progressTicker)
        mediaBrowserConnection.disconnect()
    }

    override fun onDestroyView() {
        // The ad view is released with the view. Clearing lastArtworkUrl makes the next view's
        // refreshUI load its images.
        binding.playerDetail.playerNativeAd.onDestroy()
        lastArtworkUrl = null
        super.onDestroyView()
    }

    /**
     * The volume bar drives the music stream; the icons step it down and up.
     */
    private fun setUpVolume() {
        val detail = binding.playerDetail
        val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The bar's range is the stream's own volume steps, so progress maps one to one onto
        // setStreamVolume.
        detail.sbVolume.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        detail.sbVolume.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        detail.sbVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only drags change the volume. Progress set by the icon buttons arrives with
                    // fromUser false, so it is not written back. Flags 0 show no system volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        detail.ivVolumeDown.setOnClickListener {
            // Steps one unit, then reads the resulting volume back, so the bar matches the stream
            // even when the step is clamped at either end.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0)
            detail.sbVolume.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
        detail.ivVolumeUp.setOnClickListener {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0)
            detail.sbVolume.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
    }

    /**
     * Works with a null controller: the views keep what they showed last.
     */
    fun refreshUI() {
        val detail = binding.playerDetail
        val controller = mediaController ?: return

        // The pause icon also shows while loading.
        val playIcon = if (PlaybackStateUtils.isLoadingOrPlaying(controller.playbackState)) {
            R.drawable.mytuner_vec_pause
        } else {
            R.drawable.mytuner_vec_play
        }
        detail.ibSpDetailPlay.setImageResource(playIcon)

        // The play button's wrapper spins while the session loads and stops on the next refresh
        // that is not loading.
        if (PlaybackStateUtils.isLoading(controller.playbackState)) {
            detail.ibSpDetailPlayWrapper.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.infinite_rotation))
        } else {
            detail.ibSpDetailPlayWrapper.clearAnimation()
        }

        // Metadata that yields no playable leaves titles, artwork and progress as they were, with
        // only the play icon updated.
        val playable = MediaMetadataUtils.fromMetadataToPlayable(controller.metadata) ?: return
        detail.tvSpDetailTitle.text = playable.title
        detail.tvSpDetailSubtitle.text = playable.subtitle
        val song = playable.metadata
        // The song line is hidden when there is no song metadata or it is empty.
        if (song != null && !song.isEmpty) {
            detail.tvSpDetailSongTitle.text = song.displayString
            detail.tvSpDetailSongTitle.visibility = View.VISIBLE
        } else {
            detail.tvSpDetailSongTitle.visibility = View.GONE
        }

        // Read again on every refresh, so a favourite toggled elsewhere shows on the next state or
        // metadata change.
        val isFavorite = mainContentRepository.isFavorite(playable.mediaId)
        detail.ibSpStationFavs.setImageResource(if (isFavorite) R.drawable.mytuner_vec_star_filled else R.drawable.mytuner_vec_star)

        // The album cover of the song on air wins over the station's artwork.
        val artworkUrl = song?.albumCoverUrl?.takeIf { it.isNotEmpty() } ?: playable.artworkUrl
        // For example, a new song whose album cover has a different URL reloads both the big
        // artwork and the station icon. The same URL as before reloads neither.
        if (artworkUrl != lastArtworkUrl) {
            lastArtworkUrl = artworkUrl
            loadImage(artworkUrl, detail.ivSpArtwork)
            loadImage(playable.artworkUrl, detail.ivSpStation)
        }

        // Only seekable playables show the progress row. Its bar and texts are not updated for the
        // others.
        detail.spRlProgressContainer.visibility = if (playable.isSeekable) View.VISIBLE else View.GONE
        if (playable.isSeekable) {
            // The bar's maximum is the duration in milliseconds, matching the positions written by
            // updateProgress.
            detail.sbPlayableProgress.max = playable.durationMs.toInt()
            detail.tvDuration.text = DateUtils.formatElapsedTime(playable.durationMs / 1000L)
            updateProgress()
        }
    }

    private fun loadImage(url: String?, target: android.widget.ImageView) {
        val picasso = Picasso.get()
        // Cancels any earlier request for this view, so a late load cannot overwrite the new
        // image.
        picasso.cancelRequest(target)
        // A null or empty URL shows the placeholder directly, without a request.
        if (url.isNullOrEmpty()) {
            target.setImageResource(R.drawable.mytuner_vec_placeholder_stations)
        } else {
            picasso.load(url)
                .placeholder(R.drawable.mytuner_vec_placeholder_stations)
                .error(R.drawable.mytuner_vec_placeholder_stations)
                .into(target)
        }
    }

    /**
     * The position of a playing state moves on from its update time at the playback speed.
     */
    private fun updateProgress() {
        val state = mediaController?.playbackState ?: return
        // The view check stops writes to the binding when no view exists.
        if (isUserSeeking || view == null) return
        var position = state.position
        // Example: position 60000 ms, reported 2500 ms ago, speed 1.0 gives 62500, shown as
        // "01:02". In any other state, the reported position is used unchanged.
        if (state.state == PlaybackStateCompat.STATE_PLAYING) {
            val elapsed = android.os.SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
            position += (elapsed * state.playbackSpeed).toLong()
        }
        val detail = binding.playerDetail
        detail.sbPlayableProgress.progress = position.toInt()
        detail.tvElapsed.text = DateUtils.formatElapsedTime(position / 1000L)
    }

    /**
     * Reaches the fragment through a weak reference, so a pending callback does not keep it.
     */
    class MediaSessionListener(private val owner: WeakReference<SlidingPlayerFragment?>) :
        MyMediaBrowserConnection.ConnectionListener, MyMediaBrowserConnection.DataListener {

        override fun onConnected() {
            owner.get()?.apply {
                // The controller is taken from the connection only here; without a connection,
                // refreshUI stays a no-op.
                mediaController = mediaBrowserConnection.mediaController
                refreshUI()
            }
        }

        override fun onDisconnected() {
            // Only the controller is dropped. The views keep what they showed and the ticker finds
            // no state to draw.
            owner.get()?.mediaController = null
        }

        /**
         * A new state and new metadata both redraw the whole screen, which also moves the progress
         * bar at once.
         */
        override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) {
            owner.get()?.refreshUI()
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.refreshUI()
        }
    }
}
