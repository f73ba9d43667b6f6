/*
 * Shows the full-screen player for whatever the media service is playing. The activity creates a
 * ConnectivityCoordinator in onCreate, connects it in onStart and disconnects it in onStop, and
 * reads metadata and playback state through its MediaControllerCompat. updateUi redraws the
 * titles, artwork, favorite icon and play/pause icon from that state, and falls back to the
 * station in the application state when there is no metadata. resetProgress fills the seek bar for
 * seekable items. A handler timer flips the covers over to an ad container, except when the app is
 * purchased. A content observer on the speaker volume setting is registered only between onStart
 * and onStop.
 */
package com.tordato.beldanex.screens.player

import app.ads.init.AdManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.support.v4.media.session.PlaybackStateCompat
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import app.prilemex.RadioApplication
import com.garlano.ituner.ad.natives.AdvancedNativeAd as AdViewStub
import androidx.appcompat.app.AppCompatActivity as BaseActivity
import android.support.v4.media.session.MediaControllerCompat
import androidx.core.content.ContextCompat
import com.tordato.beldanex.BeldaNexApplication
import android.text.format.DateUtils
import com.google.android.gms.cast.framework.CastButtonFactory
import com.squareup.picasso.Picasso
import app.diagnostics.ConnectivityCoordinator
import app.lazy.CoverAnimator
import app.lazy.PlayerButtonListener
import app.lazy.SearchHighlightWatcher
import app.lazy.SeekBarListener
import app.lazy.VolumeObserver
import com.garlano.itunerlib.databinding.ActivityPlayerSlidingBinding
import app.player.FavoriteHelper
import com.tordato.radios.nz.R
import app.media.MediaStateMapper
import app.wrapper.PlaybackUtils
import app.splash.ActivityLifecycleObserver
import app.media.model.MediaServicePlayable
import app.media.model.RadioId
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Playable as Live
import kotlin.math.roundToInt

class SlidingPlayerActivity : BaseActivity() {
    /**
     * Assigned in onCreate before the volume seek bar is set up; lateinit, so nothing may read it
     * before onCreate runs.
     */
    lateinit var audioManager: AudioManager
    lateinit var binding: ActivityPlayerSlidingBinding
    /**
     * Set at the end of onCreate; updateUi first runs in onResume, so the placeholder is ready by
     * then.
     */
    lateinit var placeholderDrawable: Drawable
    var adsEnabled = false
    var adShown = false
    /**
     * Created in onCreate; animateCover asks it to load when the ad side is shown.
     */
    var adStub: AdViewStub? = null

    /**
     * Non-null from onCreate until onDestroy; onStart and onStop use !!, so they rely on that
     * lifecycle order.
     */
    var mediaController: ConnectivityCoordinator? = null
    /**
     * Remembers the last background URL so repeated updateUi calls do not reload the same image;
     * an empty URL never replaces it.
     */
    var mLastArtworkUrl = ""
    val mHideHandler = Handler(Looper.getMainLooper())
    val mProgressHandler = ProgressHandler(Looper.getMainLooper(), this)
    var mLastUpdateState: PlaybackStateCompat? = null
    @JvmField var isPaused = false
    @JvmField var isSeeking = false
    /**
     * Starts at -1 until resetProgress writes a real position or 0.
     */
    @JvmField var mLastPosition = -1L
    var mLastDuration = -1L

    val playerCastIsAvailable2 by lazy { FavoriteHelper() }
    val playerartistUi2 by lazy { RadioApplication.getInstance().billingManager }
    val mMediaListener = PlayerPurchaseListener(this)
    val playerVolumeSeekBarChanged2 = SeekBarListener(this, 1)
    val mOnSeekBarChangeListener = SeekBarListener(this, 0)

    val mMusicVolumeObserver = VolumeObserver(this, Handler(Looper.getMainLooper()))
    @JvmField val stationLiveData = BeldaNexApplication.instance2.state

    /**
     * Null while the coordinator is null or has no controller; callers must handle null.
     */
    val playerWrapper: MediaControllerCompat?
        @JvmName("getPlayer") get() = mediaController?.controller as MediaControllerCompat?

    override fun finish() {
        // The close transition is applied after super.finish so it replaces the default exit
        // animation; the enter resource 0 means the screen underneath does not animate.
        super.finish()
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, 0, R.anim.activity_out)
        } else {
            overridePendingTransition(0, R.anim.activity_out)
        }
    }

    /**
     * Clears the position, duration and seek bar, then fills them again from the live controller
     * only for seekable items with a known duration.
     */
    fun resetProgress() {
        mLastPosition = 0L
        mLastDuration = 0L
        val emptyTime = DateUtils.formatElapsedTime(0L)
        binding.positionText.text = emptyTime
        binding.durationText.text = emptyTime
        val progressHandler = mProgressHandler
        // Drops any queued progress messages so a stale update cannot overwrite the cleared bar.
        progressHandler.removeCallbacksAndMessages(null)
        val pb = binding.progressSeekBar
        // The listener is detached before max and progress change so these programmatic changes do
        // not reach mOnSeekBarChangeListener.
        pb.setOnSeekBarChangeListener(null)
        pb.max = 0
        pb.progress = 0
        pb.secondaryProgress = 0
        // Without a controller the bar stays cleared at 0:00 / 0:00.
        val wrapper = playerWrapper ?: return
        val radio = MediaStateMapper.toPlayable(wrapper.getMetadata())
        if (radio != null && radio.isSeekable) {
            val playbackState = wrapper.getPlaybackState().state
            // PlaybackStateCompat state 2 is paused and 3 is playing; in any other state both
            // values stay at 0, and the duration check below leaves the bar empty.
            if (playbackState == 2 || playbackState == 3) {
                mLastPosition = wrapper.getPlaybackState().position
                mLastDuration = radio.durationMs
            }
            if (mLastDuration > 0L) {
                // Values are in milliseconds, so they are divided by 1000 for formatting; for
                // example, 65000 and 180000 display as 01:05 and 03:00.
                val positionString = DateUtils.formatElapsedTime(mLastPosition / 1000)
                val durationString = DateUtils.formatElapsedTime(mLastDuration / 1000)
                binding.positionText.text = positionString
                binding.durationText.text = durationString
                val pb2 = binding.progressSeekBar
                pb2.setOnSeekBarChangeListener(null)
                // The seek bar works in milliseconds, so the max is 180000 and the progress is
                // 65000 in that example.
                pb2.max = mLastDuration.toInt()
                pb2.progress = mLastPosition.toInt()
                pb2.setOnSeekBarChangeListener(mOnSeekBarChangeListener)
                val wrapper2 = playerWrapper
                if (wrapper2 != null) {
                    val state2 = wrapper2.getPlaybackState()
                    // Periodic refresh is started only while playing; a paused item keeps a static
                    // bar.
                    if (state2 != null && state2.state == 3) {
                        val progressUpdateMessage = progressHandler.obtainMessage(1)
                        // Any pending message 1 is removed before the new one is sent 100 ms
                        // later, so at most one refresh stays queued.
                        progressHandler.removeMessages(1)
                        progressHandler.sendMessageDelayed(progressUpdateMessage, 100)
                    }
                }
            }
        }
    }

    fun updateUi() {
        val wrapper = playerWrapper
        // When the controller has no metadata, the station held in stationLiveData is wrapped as a
        // non-seekable item with duration -1.
        var track = MediaStateMapper.toPlayable(wrapper?.getMetadata())
        if (track == null) {
            val live = stationLiveData.value as Live?
            track = if (live == null) {
                null
            } else {
                // The station's media ID must map to a non-null id here; the !! throws if it does
                // not.
                MediaServicePlayable(
                    MediaStateMapper.toMediaId(live.getMediaID())!!,
                    live.getTitle(this)?.toString() ?: "",
                    live.getSubTitle(this)?.toString() ?: "",
                    live.getImageURL(false) ?: "",
                    false,
                    -1L,
                    null
                )
            }
        }
        val state = wrapper?.getPlaybackState()
        // Song metadata is used only while the state is playing (3); in any other state the song,
        // artist and cover are treated as absent.
        val meta = if (state != null && state.state == 3 && track != null) track.metadata else null
        val isFavorite = track != null && FavoriteHelper.isFavorite(track.mediaId)
        val artworkUrl = track?.artworkUrl
        val hasArtworkUrl = !artworkUrl.isNullOrEmpty()
        var artist: String?
        var song: String?
        var imageUrl: String?
        if (meta != null) {
            artist = meta.artist
            song = meta.song
            imageUrl = meta.albumCoverUrl
        } else {
            artist = null
            song = null
            imageUrl = null
        }
        val hasArtist = !artist.isNullOrEmpty()
        val hasSong = !song.isNullOrEmpty()
        val hasImageUrl = !imageUrl.isNullOrEmpty()
        val coverImageView = binding.stationImage
        // The placeholder is set first, so the previous station's image does not remain when the
        // new item has no artwork.
        coverImageView.setImageDrawable(placeholderDrawable)
        if (hasArtworkUrl) {
            Picasso.get().load(artworkUrl)
                .placeholder(placeholderDrawable)
                .into(binding.stationImage)
        }
        val flavorResId = if (isFavorite) 2131231800 else 2131231799

        binding.favoriteButton.setImageResource(flavorResId)

        // With no item at all, the title falls back to a formatted string resource.
        val channelName: String = track?.title ?: getString(2132017607, getString(2132017697))

        val genreStr: String = track?.subtitle ?: ""
        binding.titleText.text = channelName
        binding.subtitleText.text = genreStr

        if (hasSong && hasArtist && hasImageUrl) {
            Picasso.get().load(imageUrl)
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)
                .into(binding.songArtImage)
        }
        val v = binding.nowPlayingText
        var nowPlay: String? = song
        // With song "Hey" and artist "Band" the text is "Hey — Band"; a song with no artist shows
        // the song alone; no song shows a single dash.
        if (hasSong && hasArtist) {
            nowPlay = "$song \u2014 $artist"
        } else if (!hasSong) {
            nowPlay = "\u2014"
        }
        v.text = nowPlay
        // Radio with both a song and an artist uses the live-controls layout; the scale check
        // means the animator is posted only while the station image's scaleY is still above 0.4.
        if (track?.mediaId is RadioId && hasArtist && hasSong) {
            binding.liveControlsLayout.visibility = View.VISIBLE
            binding.seekControlsLayout.visibility = View.GONE
            val imageView = binding.stationImage
            if (imageView.scaleY > 0.4f) {
                imageView.postDelayed(CoverAnimator(binding, 0), 100)
            }
        } else {
            // seekable content shows the progress bar instead of the live controls
            if (track != null && track.isSeekable) {
                binding.liveControlsLayout.visibility = View.GONE
                binding.seekControlsLayout.visibility = View.VISIBLE
            } else {
                binding.liveControlsLayout.visibility = View.VISIBLE
                binding.seekControlsLayout.visibility = View.GONE
            }
            // Likewise, the other animator mode is posted only while the station image is scaled
            // below 1.
            if (binding.stationImage.scaleY < 1.0f) {
                val c_ = CoverAnimator(binding, 1)
                binding.stationImage.postDelayed(c_, 100)
            }
        }

        val finalArtworkUrl: String?
        if (hasArtist && hasSong && hasImageUrl) {
            finalArtworkUrl = imageUrl
        } else if (!hasArtworkUrl) {
            finalArtworkUrl = ""
        } else {
            finalArtworkUrl = artworkUrl
        }
        if (!finalArtworkUrl.isNullOrEmpty() && finalArtworkUrl != mLastArtworkUrl) {
            mLastArtworkUrl = finalArtworkUrl
            val artworkImageView = binding.backgroundContainer.image
            Picasso.get().load(mLastArtworkUrl)
                .transform(BackgroundTransformation(artworkImageView.width, artworkImageView.height))
                .into(artworkImageView)
        }

        val isPlayOrBuffering: Boolean =
            if (state != null) (state.state == 8 || state.state == 6) else false
        val isPlaying2 = PlaybackUtils.isPlaying(state)
        if (isPlayOrBuffering) {
            binding.loadingImage.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.infinite_rotation
                )
            )
        } else {
            binding.loadingImage.clearAnimation()
        }
        // The play/pause icon follows PlaybackUtils.isPlaying rather than the raw state codes
        // checked above.
        val playDrawable: Int = if (isPlaying2) {
            2131231791
        } else {
            2131231793
        }
        binding.playPauseButton.setImageResource(playDrawable)
    }

    // flips the cover back after a delay, unless the user is premium
    fun scheduleHide(bool: Boolean) {
        // A purchased app returns before the cancel below, so an already queued timer stays in
        // place.
        if (RadioApplication.getInstance().sdkInitializer.isAppPurchased()) {
            return
        }
        val handler = mHideHandler
        // Cancels every queued callback on the hide handler, so only the newest timer survives;
        // after CANCEL_DELAY (8 s) a HideTimerRunnable receives the flag.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(HideTimerRunnable(this, bool), CANCEL_DELAY)
    }

    /**
     * true turns the ad container to 0° and fades it in while both covers turn to 180° and fade
     * out; false does the reverse, with the ad at -180°. Each animation lasts 500 ms.
     */
    fun animateCover(animateCover: Boolean) {
        binding.adContainer.animate().rotationY(if (animateCover) 0f else -180f)
            .alpha(if (animateCover) 1f else 0f).setDuration(500).start()
        binding.songArtImage.animate().rotationY(if (animateCover) 180f else 0f)
            .alpha(if (animateCover) 0f else 1f).setDuration(500).start()
        binding.stationImage.animate().rotationY(if (!animateCover) 0f else 180f)
            .alpha(if (!animateCover) 1f else 0f).setDuration(500).start()
        if (animateCover) {
            // When the ads flag is off, each flip to the ad side asks the native stub to load,
            // passing true when the user has not consented to personalized ads.
            if (adsEnabled) {
                if (!RadioApplication.getInstance().sdkInitializer.isAppPurchased() && !adShown) {
                    adShown = true
                    // No 300x250 ad is loaded in this build (AdManager has no MREC slot), so the
                    // ad side stays as it is.
                }
            } else {
                adStub?.startLoading(!AdPreferencesUseCase(this).hasUserConsentedPersonalizedAds())
            }
        }
    }

    /**
     * Shows the covers again at once and then, for apps that are not purchased, queues the next
     * flip to the ad side.
     */
    fun restartHideTimer() {
        mHideHandler.removeCallbacksAndMessages(null)
        animateCover(false)
        if (!RadioApplication.getInstance().sdkInitializer.isAppPurchased()) {
            scheduleHide(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            window.decorView
        } catch (e: Throwable) {
        }
        super.onCreate(savedInstanceState)

        val binding1 = ActivityPlayerSlidingBinding.inflate(layoutInflater)
        binding = binding1

        setContentView(binding1.root)

        val applicationInstance = RadioApplication.getInstance()

        // Portrait is locked unless the boolean resource is true or the device reports a
        // television UI mode, in which case the sensor picks the orientation.
        if (!applicationInstance.resources.getBoolean(2131034120) && (applicationInstance.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) != Configuration.UI_MODE_TYPE_TELEVISION) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
        adsEnabled = false // no 300x250 ad unit in this build: the native ad stub takes the ad side
        if (!adsEnabled) {
            val localAdStub = AdViewStub(this)
            localAdStub.setLayoutResource(2131558686)
            // The stub fills the container's width and wraps its content height.
            binding.adContainer.addView(localAdStub, ViewGroup.LayoutParams(-1, -2))
            adStub = localAdStub
        } else {
            // size the container for a 300x250 ad
            val frame = binding.adContainer
            val params = frame.layoutParams as RelativeLayout.LayoutParams
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            params.leftMargin = 0
            params.rightMargin = 0
            frame.layoutParams = params
            frame.minimumWidth =
                (resources.displayMetrics.xdpi / 160 * 300).roundToInt()
            frame.minimumHeight =
                (resources.displayMetrics.xdpi / 160 * 250).roundToInt()
        }
        lifecycle.addObserver(ActivityLifecycleObserver(this, 1))
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // One setting controls both the clock's visibility and the keep-screen-on window flag.
        val setKeepScreenOn = PreferencesHelpers.getBooleanSetting(this, 2132018137, true)

        val time = binding.clockContainer.clock

        time.visibility = if (setKeepScreenOn) View.VISIBLE else View.GONE
        binding.clockContainer.clockLabel.visibility = if (setKeepScreenOn) View.VISIBLE else View.GONE

        if (setKeepScreenOn) {
            // The watcher gets the AM/PM markers together with size spans of 0 and 0.35.
            val aSpan = RelativeSizeSpan(0.0f)
            val mSpan = RelativeSizeSpan(0.35f)

            val spans = arrayOf("AM", "PM")

            time.addTextChangedListener(
                SearchHighlightWatcher(
                    binding.clockContainer,
                    spans.toList(),
                    aSpan,
                    mSpan
                )
            )
        }
        if (setKeepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        val m1 = ConnectivityCoordinator(this)
        // The connection listener and the controller callback are attached before connect runs in
        // onStart, so no early event is missed.
        m1.connectionListener = PlayerConnectionListener(this)
        m1.setCallback(PlayerControllerCallback(this))
        mediaController = m1

        binding.songArtImage.setOnClickListener(PlayerButtonListener(this, 1))
        binding.playPauseButton.setOnClickListener(PlayerButtonListener(this, 2))
        binding.previousButton.setOnClickListener(PlayerButtonListener(this, 3))
        binding.favoriteButton.setOnClickListener(PlayerButtonListener(this, 4))
        binding.helpButton.setOnClickListener(PlayerButtonListener(this, 5))

        val applicationContext = getApplicationContext()
        val receiverIdMissing = applicationContext.getString(2132017779).isBlank()
        val castButton = binding.castButton
        // A blank receiver ID string makes the cast button invisible; it is not removed, so the
        // layout keeps its space.
        if (receiverIdMissing) {
            Log.w("GoogleCast", "Receiver application ID is not defined - hiding cast button")
            castButton.visibility = View.INVISIBLE
        } else {
            CastButtonFactory.setUpMediaRouteButton(applicationContext, castButton)
        }
        val maxMusicVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val playerVolumeSeekBar = binding.volumeSeekBar
        playerVolumeSeekBar.max = maxMusicVolume
        playerVolumeSeekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // The listener is attached after max and progress are set, so filling in the initial
        // volume does not trigger it.
        playerVolumeSeekBar.setOnSeekBarChangeListener(playerVolumeSeekBarChanged2)

        binding.settingsButton.setOnClickListener(PlayerButtonListener(this, 0))
        placeholderDrawable = ContextCompat.getDrawable(this, 2131231792)!!

        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.activity_in, 0)
        } else {
            overridePendingTransition(R.anim.activity_in, 0)
        }
        binding.clockContainer.root
        binding.songArtImage
        binding.stationImage
        binding.titleText
        binding.subtitleText
        binding.nowPlayingText
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing queued progress messages stops ProgressHandler from touching views after
        // destroy.
        mProgressHandler.removeCallbacksAndMessages(null)
        mediaController = null
    }

    override fun onResume() {
        super.onResume()
        // The UI is redrawn first, and then the progress bar is rebuilt from the current
        // controller state.
        updateUi()
        resetProgress()
    }

    override fun onStart() {
        super.onStart()
        mediaController!!.connect()
        // The billing listener is removed again in onStop, which keeps the add and remove calls
        // paired.
        playerartistUi2.addListener(mMediaListener)
        val cr = contentResolver
        // Registered with notifyForDescendants true; onStop unregisters the same observer
        // instance.
        cr.registerContentObserver(
            VOLUME_MUSIC_SPEAKER_URI, /* notifyForDescendants = */ true,
            mMusicVolumeObserver
        )
        // The hide timer restarts only when the ad container and both cover images are all on
        // screen.
        if (binding.songArtImage.isShown && binding.stationImage.isShown && binding.adContainer.isShown) {
            restartHideTimer()
        }
    }

    override fun onStop() {
        super.onStop()
        contentResolver.unregisterContentObserver(mMusicVolumeObserver)
        playerartistUi2.removeListener(mMediaListener)
        mediaController!!.disconnect()

        // The pending flip is cancelled and the covers are shown again, so the next onStart starts
        // from the cover side.
        mHideHandler.removeCallbacksAndMessages(null)

        animateCover(false)
    }

    companion object {
        /**
         * Resolved once through Settings.System.getUriFor for the speaker music volume setting
         * watched in onStart.
         */
        @JvmField val VOLUME_MUSIC_SPEAKER_URI: Uri =
            Settings.System.getUriFor("volume_music_speaker")
        /**
         * Delay in milliseconds before the scheduled flip runs.
         */
        private const val CANCEL_DELAY = 8_000L
    }
}
