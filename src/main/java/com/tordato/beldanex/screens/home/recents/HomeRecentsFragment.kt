/*
 * Shows the user's recent items in a RecyclerView grid or list and marks the item that is
 * currently playing. onViewCreated sets up the layout manager and adapter, then observes the view
 * model's recents stream and maps its Loading, Failed and Success states onto the view's
 * visibility. It then starts a load and builds a media browser connection whose listeners hold the
 * fragment only weakly. Those listeners keep isPlaying and currentPlayable up to date and push
 * them to the adapter. onStart and onStop pair up connecting, broadcast registration and purchase
 * listening, and onViewCreated runs before onStart, so the connection exists by the first connect.
 */
package com.tordato.beldanex.screens.home.recents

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
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.getWeak
import app.prilemex.RadioApplication as MyApplication
import com.garlano.coreprovider.billing.BillingModule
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
import com.tordato.beldanex.screens.favoritesrecents.FavoritesRecentsViewModel
import com.tordato.beldanex.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.beldanex.screens.main.MainActivityViewModel
import com.tordato.radios.nz.R
import com.tordato.beldanex.databinding.CrFragmentHomeTabItemBinding
import java.lang.ref.WeakReference

class HomeRecentsFragment : Fragment() {
    private val viewModel: FavoritesRecentsViewModel by viewModels()
    private val activityViewModel: MainActivityViewModel by activityViewModels()
    private val billingModule: BillingModule by lazy { MyApplication.getInstance().billingModule }
    /**
     * Set in onCreateView and read with !!, so it must only be used while the view exists.
     */
    var binding: CrFragmentHomeTabItemBinding? = null
    /**
     * Created in onViewCreated and cleared when the view is destroyed, which is why the callbacks
     * that can outlive the view reach it through ?.
     */
    private var itemsAdapter: HomeTabItemAdapter<UserSelectable>? = null
    private var mediaBrowserConnection: MyMediaBrowserConnection? = null
    /**
     * Cached playback state, so the Success branch can reapply the selection after the adapter
     * receives new items.
     */
    private var isPlaying = false
    private var currentPlayable: MediaServiceMediaId? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CrFragmentHomeTabItemBinding.inflate(inflater, container)
        return binding!!.rootView
    }
    override fun onStart() {
        super.onStart()
        // The connection is built in onViewCreated, so on a normal start it is already there to
        // connect.
        mediaBrowserConnection?.connect()
        // Both actions registered here are handled in eventsReceiver; onStop unregisters it.
        EventsHelper.registerReceiver(context, eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        // Register to the billing module to know when a purchase occurs
        billingModule.addPurchaseListener(purchaseListener)
    }
    override fun onStop() {
        super.onStop()
        // Mirrors onStart, so nothing listens while the fragment is stopped.
        mediaBrowserConnection?.disconnect()
        EventsHelper.unregisterReceiver(context, eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The span total comes from a resource, so the number of columns can differ by
        // configuration.
        val layoutManager =
            WrapContentGridLayoutManager(requireContext(), resources.getInteger(R.integer.v_best_span_total))
        // Span sizes are delegated to the adapter through lookup.
        layoutManager.spanSizeLookup = lookup
        (binding!!.title as RecyclerView).setHasFixedSize(true)
        (binding!!.title as RecyclerView).setItemViewCacheSize(30)
        // The adapter gets the span count so its items can size themselves against it.
        itemsAdapter = HomeTabItemAdapter(requireContext(), layoutManager.spanCount)
        // When the view is destroyed, the layout manager and adapter are detached and the listener
        // is cleared, so the RecyclerView and the adapter stop referencing each other and this
        // fragment.
        observeOnDestroyView {
            (binding!!.title as RecyclerView).apply {
                this.layoutManager = null; this.adapter =
                null
            }; itemsAdapter!!.onItemActionListener = null; itemsAdapter = null
        }
        itemsAdapter!!.onItemActionListener = object : HomeTabItemAdapter.OnItemActionListener<UserSelectable> {
            override fun onItemClicked(item: UserSelectable) {
                // Builds "HOMETAB:RECENTS", which is passed as the click source.
                var via: String = "HOMETAB:%s".format("RECENTS")
                activityViewModel.userClickedItem(item, via)
            }
            override fun onItemLongClicked() {
            }
            override fun onFavoriteClicked(item: UserSelectable) {
                viewModel.toggleFavorite(item, null)
            }
        }
        (binding!!.title as RecyclerView).layoutManager = layoutManager
        (binding!!.title as RecyclerView).adapter = itemsAdapter
        itemsAdapter?.apply {
            // Grid mode defaults to true when the preference has never been set.
            isGridModeEnabled = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
            refreshLayoutForNativeAds(requireContext())
        }

        val ctx = requireContext()
        // Uses the view lifecycle owner, so updates stop once the view is destroyed even though
        // the fragment remains.
        viewModel.recents.observe(this.viewLifecycleOwner, Observer {
            when (it) {
                // While loading, btnContinue is shown and both the message and the list are
                // hidden.
                AppAsyncRequest.Loading -> {
                    binding!!.btnContinue.visibility = View.VISIBLE
                    binding!!.message.visibility = View.GONE
                    binding!!.title.visibility = View.GONE
                }
                is AppAsyncRequest.Failed -> {
                    binding!!.btnContinue.visibility = View.GONE
                    binding!!.message.text = getString(R.string.TRANS_DATABASE_ERROR)
                    binding!!.message.visibility = View.VISIBLE
                }
                is AppAsyncRequest.Success<List<UserSelectable>> -> {
                    binding!!.btnContinue.visibility = View.GONE
                    binding!!.message.text = getString(R.string.TRANS_HOME_EMPTY_RECENTS)
                    // An empty result shows the empty-recents message, while the list itself is
                    // still made visible.
                    binding!!.message.visibility = if (it.data.isEmpty()) View.VISIBLE else View.GONE
                    itemsAdapter?.apply {
                        setItems(ctx,it.data)
                        // New items lose the playing mark, so the cached state is applied again
                        // right away.
                        updateSelected(isPlaying, currentPlayable)
                    }
                    binding!!.title.visibility = View.VISIBLE
                }
            }
        })
        // Starts the first load. Later reloads come from the USER_SELECTED_UPDATE broadcast.
        viewModel.reloadRecents()

        // A weak reference lets the connection's listeners skip their work once the fragment is
        // gone, instead of keeping it alive.
        val w = getWeak()
        mediaBrowserConnection = MyMediaBrowserConnection(requireContext(),
            MediaService2::class.java).apply {
            setConnectionListener(ConnectionListener(w))
            addMediaControllerListener(DataListener(w))
        }
    }
    class ConnectionListener(private val owner: WeakReference<HomeRecentsFragment>) :
        MyMediaBrowserConnection.ConnectionListener {
        /**
         * On connect, reads the controller's current state and metadata, so the selection is
         * correct before any change callback arrives.
         */
        override fun onConnected() {
            owner.get()?.apply {
                mediaBrowserConnection?.mediaController?.apply {
                    isPlaying = PlaybackStateUtils.isLoadingOrPlaying(playbackState)
                    currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)
                }
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }
        /**
         * Without a connection, the playing state is unknown, so nothing is shown as playing.
         */
        override fun onDisconnected() {
            owner.get()?.apply {
                isPlaying = false
                currentPlayable = null
                itemsAdapter?.updateSelected(false, null)
            }
        }
    }
    class DataListener(private val owner: WeakReference<HomeRecentsFragment>
    ) : MyMediaBrowserConnection.DataListener {
        /**
         * Only the play state changes here. The current item is kept from the last metadata
         * update.
         */
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            owner.get()?.apply {
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(state)
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }
        /**
         * Only the current item changes here. isPlaying keeps its last value.
         */
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.apply {
                currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }
    }
    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when(intent?.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                    viewModel.reloadRecents()
                }
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> itemsAdapter?.apply {
                    // The qualified label takes the fragment's context instead of any context
                    // member of the adapter inside the apply scope.
                    isGridModeEnabled = PreferencesHelpers.getBooleanSetting(this@HomeRecentsFragment.context, R.string.pref_key_best_list_is_grid, true)
                    refreshLayoutForNativeAds(requireContext())
                }
            }
        }
    }

    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased() {
            // Refresh the list on the main thread after a purchase
            Handler(Looper.getMainLooper()).post({
                itemsAdapter?.refreshLayoutForNativeAds(requireContext())
            })
        }
    }

    /**
     * Each position's span size comes from the adapter.
     */
    private val lookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (itemsAdapter != null) {
                itemsAdapter!!.getSpanSize(requireContext().resources, position)
            } else {
                // Returns 0 when the adapter has already been cleared after the view was
                // destroyed.
                0
            }
        }
    }
}
