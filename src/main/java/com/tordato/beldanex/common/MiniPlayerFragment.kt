/*
 * Shows a compact player bar for the media service session. It connects to the service through a
 * browser connection whose listener stores the resulting controller and redraws the bar on
 * connect, playback-state changes and metadata changes. The buttons drive the controller's
 * transport controls, toggle favorites through a service custom action, and open the full player
 * screen or the purchase and equalizer flows. The connection is built in onViewCreated and
 * connected from onStart to onStop, the same span in which the broadcast receiver and the purchase
 * listener are registered.
 */
package com.tordato.beldanex.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment

import com.garlano.android.weak
import com.garlano.android.fragment.viewBinding
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.billing.BillingUseCase
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.ituner.utils.Utils
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.beldanex.databinding.CrFragmentMiniplayerBinding
import com.tordato.beldanex.screens.player.PlayerActivity
import com.tordato.radios.nz.R

import java.lang.ref.WeakReference

class MiniPlayerFragment : Fragment() {

    /**
     * The setter is private, and onCreateView assigns a fresh binding each time the view is
     * created.
     */
    var binding: CrFragmentMiniplayerBinding by viewBinding()
        private set

    private val billingModule by lazy { BillingModule.getInstance() }
    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased() {
            // Posts to the main looper so that the view updates run on the UI thread, whatever
            // thread the billing module calls back on.
            Handler(Looper.getMainLooper()).post {
                // isFree is read again after the purchase: if it is now false, the pro button
                // switches to the equalizer icon and is made visible; if it is still true, the
                // button keeps the no-ads icon.
                if (AppSettingsManager.getInstance().isFree) {
                    binding.ibIconPro.setImageResource(R.drawable.mytuner_vec_no_ads)
                } else {
                    binding.ibIconPro.setImageResource(R.drawable.mytuner_vec_equalizer)
                    binding.ibIconPro.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Built in onViewCreated, which runs before onStart, so it is initialized by the time onStart
     * calls connect().
     */
    lateinit var mediaBrowserConnection: MyMediaBrowserConnection
    /**
     * Null until onConnected copies it from the connection, and null again after onDisconnected;
     * every reader uses a safe call.
     */
    var mediaController: MediaControllerCompat? = null

    private val playableContentRepository by lazy { PlayableContentRepository() }
    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                    // Re-reads the repository's favorite flag for the current item so the star
                    // matches changes made outside this bar; without a media id in the metadata,
                    // nothing is redrawn.
                    val currentSelectedId = MediaMetadataUtils.fromMetadataToId(mediaController?.metadata)
                    if (currentSelectedId != null) {
                        val isFavorite = playableContentRepository.isFavorite(currentSelectedId)
                        updateFavoriteButton(isFavorite)
                    }
                }
                "com.garlano.mytuner.location.LOCATION_UPDATED" -> {
                    refreshUI()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentMiniplayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        refreshUI()
    }

    override fun onStart() {
        super.onStart()
        // On a first start the controller is still null here, so the following refreshUI hides the
        // bar until onConnected runs.
        mediaBrowserConnection.connect()

        refreshUI()

        if (AppSettingsManager.getInstance().isFree) {
            binding.ibIconPro.setImageResource(R.drawable.mytuner_vec_no_ads)
        } else {
            binding.ibIconPro.setImageResource(R.drawable.mytuner_vec_equalizer)
            binding.ibIconPro.visibility = View.VISIBLE
        }

        // For notifications of reload
        EventsHelper.registerReceiver(requireActivity(), eventsReceiver,
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.location.LOCATION_UPDATED")

        // Removed again in onStop, so a stopped fragment gets no purchase callbacks.
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection.disconnect()

        // Remove the events receiver
        EventsHelper.unregisterReceiver(activity, eventsReceiver)

        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Selection is what lets a TextView with marquee ellipsizing scroll long titles.
        binding.tvTitle.isSelected = true
        binding.tvSubtitle.isSelected = true

        // Connect to the media service
        mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java).also { connection ->
            val listener = MediaSessionListener(weak)
            // One listener object serves as both the connection listener and the data listener. It
            // reaches the fragment only through a weak reference, so its callbacks do nothing once
            // the fragment is gone.
            connection.setConnectionListener(listener)
            connection.addMediaControllerListener(listener)
        }

        // Register a listener for CLICK on mini player
        binding.crPlayer.setOnClickListener {
            val context = requireActivity()
            val intent = Intent(context, PlayerActivity::class.java)
            startActivity(intent)
        }

        binding.ibIconMore.setOnClickListener {
            val context = requireActivity()
            val intent = Intent(context, PlayerActivity::class.java)
            startActivity(intent)
        }

        // Chooses pause or play from the current state, then shows an interstitial whether or not
        // a controller exists.
        binding.ibIconPlay.setOnClickListener {
            mediaController?.let { controller ->
                if (PlaybackStateUtils.isPlaying(controller.playbackState)) {
                    controller.transportControls.pause()
                } else {
                    controller.transportControls.play()
                }
            }
            AdManager.showInterstitial()
        }

        // Register a listener for handling FAVS on mini player
        binding.ibIconFav.setOnClickListener {
            val controls = mediaController?.transportControls
            val currentSelected = mediaController?.let { MediaMetadataUtils.fromMetadataToPlayable(it.metadata) }
            if (controls != null && currentSelected != null) {
                // The new state is the opposite of what the repository reports: if it says true,
                // false is sent to the service. The icon is redrawn at once without waiting for
                // the service.
                val isFavorite = !playableContentRepository.isFavorite(currentSelected.mediaId)
                val customAction = MediaService2.customActionFavorite(isFavorite)
                controls.sendCustomAction(customAction, null)
                updateFavoriteButton(isFavorite)
            }
        }

        binding.ibIconPro.setOnClickListener {
            if (AppSettingsManager.getInstance().isFree) {
                // A free app starts the purchase flow with the settings' pro URL and the
                // "pro_upgrade" tag; a paid app opens the equalizer dialog instead.
                BillingUseCase.triggerAppPurchase(billingModule, requireActivity(),  AppSettingsManager.getInstance().proUrl, "pro_upgrade")
            } else {
                Utils.showEqualizerDialog(requireActivity())
            }
        }
    }

    /**
     * Redraws the bar from the controller. A loading or playing state shows the pause icon, and
     * any other state shows play. Title, subtitle and star change only when the metadata converts
     * to display info; otherwise they keep their previous values.
     */
    fun refreshUI() {
        val controller = mediaController
        if (controller != null) {
            val button = if (PlaybackStateUtils.isLoadingOrPlaying(controller.playbackState)) {
                R.drawable.mytuner_vec_pause
            } else {
                R.drawable.mytuner_vec_play
            }

            binding.ibIconPlay.setImageResource(button)

            val metadata = MediaMetadataUtils.fromMetadataToDisplayInfo(controller.metadata)
            if (metadata != null) {
                val isFavorite = playableContentRepository.isFavorite(metadata.mediaId)
                updateFavoriteButton(isFavorite)

                binding.tvTitle.text = metadata.title
                binding.tvSubtitle.text = metadata.subtitle
            }
        }

        // The bar is visible only while a controller with metadata exists, so a null controller
        // hides it.
        binding.crPlayer.visibility = if (controller?.metadata != null) View.VISIBLE else View.GONE

        // While the session is loading, the play button's wrapper spins with the rotation
        // animation; in any other state, the animation is cleared.
        if (PlaybackStateUtils.isLoading(controller?.playbackState)) {
            val animation = AnimationUtils.loadAnimation(activity, R.anim.infinite_rotation)
            binding.ibIconPlayWrapper.startAnimation(animation)
        } else {
            binding.ibIconPlayWrapper.clearAnimation()
        }
    }

    /**
     * Shows the filled icon for a favorite and the outline icon otherwise.
     */
    fun updateFavoriteButton(isFavorite: Boolean) {
        if (isFavorite) {
            binding.ibIconFav.setImageResource(R.drawable.cr_grid_action_favorite_filled)
        } else {
            binding.ibIconFav.setImageResource(R.drawable.cr_grid_action_favorite)
        }
    }

    class MediaSessionListener(private val owner: WeakReference<MiniPlayerFragment?>) : MyMediaBrowserConnection.ConnectionListener, MyMediaBrowserConnection.DataListener {
        override fun onConnected() {
            owner.get()?.apply {
                // Takes the controller the connection holds once it is connected, then redraws so
                // the bar appears.
                mediaController = mediaBrowserConnection.mediaController
                refreshUI()
            }
        }

        override fun onDisconnected() {
            owner.get()?.apply {
                // Clears the controller without redrawing, so the bar keeps its last state until
                // the next refreshUI.
                mediaController = null
            }
        }

        override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) {
            owner.get()?.refreshUI()
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.refreshUI()
        }
    }
}
