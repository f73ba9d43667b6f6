/*
 * Shows the user's favorite items in a RecyclerView and marks the item the media service is
 * currently playing. onViewCreated builds the layout manager, adapter, LiveData observer and media
 * browser connection; onStart then connects it and registers the broadcast receiver and purchase
 * listener, and onStop undoes each of these. The view model's items LiveData switches between
 * loading, empty, list and error views. Connection and metadata callbacks store isPlaying and
 * currentPlayable and push them to the adapter. Broadcasts reload the items or toggle grid mode,
 * and a purchase reloads the items on the main thread.
 */
package com.tordato.beldanex.screens.home.favorites

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.coreprovider.billing.BillingModule
import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import com.tordato.beldanex.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.beldanex.screens.main.MainActivityViewModel
import com.tordato.radios.nz.R
import com.tordato.beldanex.databinding.CrFragmentHomeTabItemBinding

import java.lang.ref.WeakReference

class HomeFavoritesFragment : Fragment() {

    /**
     * Assigned in onCreateView and read with !! afterwards, so any access before that point
     * throws.
     */
    private var binding: CrFragmentHomeTabItemBinding? = null

    private val viewModel by viewModels<HomeFavoritesViewModel>()
    private val activityViewModel by activityViewModels<MainActivityViewModel>()

    private var mediaBrowserConnection: MyMediaBrowserConnection? = null

    private var itemsAdapter: HomeTabItemAdapter<UserSelectable>? = null
    /**
     * Last known playback state, kept here so it can be reapplied after the adapter gets new items
     * (see the Success branch).
     */
    private var isPlaying: Boolean = false
    private var currentPlayable: MediaServiceMediaId? = null

    /**
     * Span size comes from the adapter; it is 0 while the adapter is still null. requireContext
     * throws if this runs while the fragment is detached.
     */
    private val lookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return itemsAdapter?.getSpanSize(requireContext().resources, position) ?: 0
        }
    }

    /**
     * Lazy, so the application instance is first fetched in onStart, not at construction.
     */
    private val billingModule: BillingModule by lazy { MyApplication.getInstance().billingModule }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CrFragmentHomeTabItemBinding.inflate(inflater, container)
        return binding!!.rootView
    }

    override fun onStart() {
        super.onStart()
        // The connection is created in onViewCreated, which runs before onStart, so it normally
        // exists here.
        mediaBrowserConnection?.connect()
        EventsHelper.registerReceiver(context, eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection?.disconnect()
        EventsHelper.unregisterReceiver(context, eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /* Init Layout Manager */
        val gm = WrapContentGridLayoutManager(requireContext(), resources.getInteger(R.integer.v_best_span_total))
        gm.spanSizeLookup = lookup

        /* Prepare RecyclerView */
        (binding!!.title as RecyclerView).apply {
            setHasFixedSize(true)
            // Keeps up to 30 off-screen item views before they are recycled.
            setItemViewCacheSize(30)
        }

        /* Init Adapter */
        itemsAdapter = HomeTabItemAdapter<UserSelectable>(requireContext(), gm.spanCount).apply {
            // Drops the listener when the view is destroyed, since the listener object captures
            // this fragment.
            this@HomeFavoritesFragment.observeOnDestroyView { onItemActionListener = null }
            onItemActionListener = object : HomeTabItemAdapter.OnItemActionListener<UserSelectable> {
                override fun onItemClicked(item: UserSelectable) {
                    // Produces "HOMETAB:FAVORITES".
                    val pageTab = "HOMETAB:%s".format("FAVORITES")
                    activityViewModel.userClickedItem(item, pageTab)
                }

                override fun onFavoriteClicked(item: UserSelectable) {
                    viewModel.toggleFavorite(item)
                }

                override fun onItemLongClicked() {
                    // A long press on any item opens the favorites reorder screen through the
                    // global action.
                    NavHostFragment.findNavController(this@HomeFavoritesFragment).navigate(ActionOnlyNavDirections(R.id.action_global_to_reorder_favorites))
                }

            }
        }

        /* Prepare RecyclerView */
        (binding!!.title as RecyclerView).apply {
            layoutManager = gm
            adapter = this@HomeFavoritesFragment.itemsAdapter
        }
        itemsAdapter?.apply {
            // The default of true means grid mode when the preference was never set.
            isGridModeEnabled = PreferencesHelpers.getBooleanSetting(this@HomeFavoritesFragment.context, R.string.pref_key_best_list_is_grid, true)
            refreshLayoutForNativeAds(requireContext())
        }

        /* Prepare LiveData Observers */
        val context = requireContext()

        // Loading shows btnContinue and hides the message and list. Success shows the
        // empty-favorites message only for an empty list. Failed shows the database error but
        // leaves the list's visibility as it was.
        viewModel.items.observe(viewLifecycleOwner) { newValue ->
            when(newValue) {
                is AppAsyncRequest.Loading -> {
                    binding!!.btnContinue.isVisible = true
                    binding!!.message.isVisible = false
                    binding!!.title.isVisible = false
                }
                is AppAsyncRequest.Success -> {
                    binding!!.btnContinue.isVisible = false
                    binding!!.message.apply {
                        text = getString(R.string.TRANS_HOME_EMPTY_FAVORITES)
                        isVisible = newValue.data.isEmpty()
                    }
                    itemsAdapter?.apply {
                        setItems(context, newValue.data)
                        // setItems brings in new rows, so the stored selection is reapplied;
                        // otherwise the playing item would lose its mark until the next playback
                        // callback.
                        updateSelected(isPlaying, currentPlayable)
                    }
                    binding!!.title.isVisible = true
                }
                is AppAsyncRequest.Failed -> {
                    binding!!.btnContinue.isVisible = false
                    binding!!.message.apply {
                        text = getString(R.string.TRANS_DATABASE_ERROR)
                        isVisible = true
                    }
                }
            }
        }

        /* Prepare the media service connection */
        val weakReference = WeakReference(this)
        // The listeners hold only a WeakReference, so the connection does not keep the fragment
        // alive. Once the fragment is collected, owner.get() returns null and every callback does
        // nothing.
        mediaBrowserConnection = MyMediaBrowserConnection(context, MediaService2::class.java).apply {
            setConnectionListener(ConnectionListener(weakReference))
            addMediaControllerListener(DataListener(weakReference))
        }

    }

    /**
     * Starts from the controller's current state on connect, because no change callback may arrive
     * for playback that is already running. Clears both values on disconnect, so no item stays
     * marked.
     */
    class ConnectionListener(private val owner: WeakReference<HomeFavoritesFragment>) : MyMediaBrowserConnection.ConnectionListener {
        override fun onConnected() {
            owner.get()?.apply {
                // If the controller is null, the previous values are kept, but they are still
                // pushed to the adapter below.
                mediaBrowserConnection?.mediaController?.let { mediaController ->
                    isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
                    currentPlayable = MediaMetadataUtils.fromMetadataToId(mediaController.metadata)
                }
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

        override fun onDisconnected() {
            owner.get()?.apply {
                isPlaying = false
                currentPlayable = null
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }
    }

    /**
     * Each callback updates only one of the two fields, then pushes both, so the adapter always
     * sees the latest pair. For example, a metadata change while playing marks the new item as
     * playing.
     */
    class DataListener(private val owner: WeakReference<HomeFavoritesFragment>) : MyMediaBrowserConnection.DataListener {
        override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) {
            owner.get()?.apply {
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(playbackState)
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.apply {
                currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }
    }

    /**
     * Handles the two actions registered in onStart. A selection update reloads the items through
     * the view model, while a presentation change only re-reads the grid preference and relayouts
     * the adapter, leaving the data as it is.
     */
    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                    viewModel.loadItems()
                }
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                    itemsAdapter?.apply {
                        isGridModeEnabled = PreferencesHelpers.getBooleanSetting(this@HomeFavoritesFragment.context, R.string.pref_key_best_list_is_grid, true)
                        refreshLayoutForNativeAds(requireContext())
                    }
                }
            }
        }
    }

    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased() {
            // Posting to the main looper makes loadItems run on the main thread, whatever thread
            // the billing module calls this from.
            Handler(Looper.getMainLooper()).post {
                viewModel.loadItems()
            }
        }
    }

}
