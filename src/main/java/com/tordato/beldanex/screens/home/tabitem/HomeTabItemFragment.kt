/*
 * Shows one home tab's list of selectable items, chosen by a tab type passed in the fragment
 * arguments, and keeps that list in step with loading state, settings broadcasts, purchases and
 * playback. The view model loads the items and publishes them as an AppAsyncRequest, and the
 * observer in onViewCreated switches the views and hands each successful result to
 * HomeTabItemAdapter. A media browser connection reports what is playing through two weakly held
 * listeners, which write isPlaying and currentPlayable and push them to the adapter. onCreate must
 * run before the view model is first read, and onViewCreated creates the connection that onStart
 * connects and onStop disconnects.
 */
package com.tordato.beldanex.screens.home.tabitem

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.weak
import com.garlano.coreprovider.billing.BillingModule
import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.location.MytunerLocationManager
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import com.tordato.beldanex.screens.main.MainActivityViewModel
import com.tordato.radios.nz.R
import com.tordato.beldanex.databinding.CrFragmentHomeTabItemBinding

import io.reactivex.internal.operators.completable.CompletableFromRunnable

import java.lang.ref.WeakReference

class HomeTabItemFragment : Fragment() {
    private var binding: CrFragmentHomeTabItemBinding? = null
    private var mediaBrowserConnection: MyMediaBrowserConnection? = null
    private var itemsAdapter: HomeTabItemAdapter<UserSelectable>? = null
    /**
     * Playback state shared by the connection listeners and the Success branch, so a reloaded list
     * gets its selection back without waiting for a new playback event.
     */
    private var isPlaying = false
    private var currentPlayable: MediaServiceMediaId? = null
    private var homeTabType: String? = null

    /**
     * Built lazily on first access, which happens in onViewCreated after onCreate has filled
     * homeTabType; the !! throws if the arguments carried no tab type.
     */
    private val viewModel: HomeTabItemViewModel by viewModels {
        HomeTabItemViewModel.Factory(
            homeTabType!!,
            MyApplication.getInstance().homeTabsRepository,
            AppContentRepository(
                CountryContentRepository(),
                UserContentRepository()
            ),
            RecentFavoritesUseCase(
                UserContentRepository(),
                PodcastsRepository.getInstance(),
                analyticsManager
            )
        )
    }
    private val activityViewModel: MainActivityViewModel by activityViewModels()
    private val analyticsManager: AnalyticsManager2 by lazy { MyApplication.getInstance().analyticsManager }
    private val billingModule: BillingModule by lazy { MyApplication.getInstance().billingModule }
    /**
     * Reloads the items after a purchase; the reload is posted to the main looper, so it runs on
     * the main thread whatever thread called onAppPurchased.
     */
    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased() {
            Handler(Looper.getMainLooper()).post { this@HomeTabItemFragment.viewModel.loadItems() }
        }
    }
    /**
     * Asks the adapter for each position's span width, measured against the layout manager's total
     * of v_best_span_total; it returns 0 only when there is no adapter.
     */
    private val lookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (itemsAdapter != null)
                itemsAdapter!!.getSpanSize(
                    requireContext().resources,
                    position
                )
            else 0
        }
    }

    /**
     * Registered in onStart and unregistered in onStop, so broadcasts only reach a started
     * fragment.
     */
    private val eventsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action ?: return
            if (action == "com.garlano.mytuner.events.USER_SELECTED_UPDATE") {
                // Views are refreshed for a selection update only when the list setting is off;
                // the setting defaults to true, so with no stored value nothing happens.
                if (!PreferencesHelpers.getBooleanSetting(
                        getContext(),
                        R.string.pref_key_best_list_is_grid,
                        true
                    )
                )
                    if (itemsAdapter != null) itemsAdapter!!.updateAllViews()
            } else if (action == "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED") {
                if (itemsAdapter != null) {
                    val gridSetting = PreferencesHelpers.getBooleanSetting(
                        getContext(),
                        R.string.pref_key_best_list_is_grid,
                        true
                    )
                    // Re-reads the same setting and lays the list out again, so a switch between
                    // grid and list takes effect without reloading the items.
                    itemsAdapter!!.isGridModeEnabled = gridSetting
                    itemsAdapter!!.refreshLayoutForNativeAds(requireContext())
                }
            } else if (action == "com.garlano.mytuner.location.LOCATION_UPDATED") {
                // The device's position came in (MytunerLocationManager): near me is measured from it.
                viewModel.loadItems()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        homeTabType = requireArguments().getString(ARGS_HOME_TAB_TYPE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is kept for the observer and the casts to RecyclerView in onViewCreated;
        // onCreateView is the only place that assigns it.
        binding = CrFragmentHomeTabItemBinding.inflate(inflater, container)

        return binding!!.rootView
    }

    override fun onStart() {
        super.onStart()

        // Null on the first start would skip connecting, but onViewCreated runs before onStart, so
        // the connection already exists by then.
        mediaBrowserConnection?.connect()

        EventsHelper.registerReceiver(
            context, eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED",
            "com.garlano.mytuner.location.LOCATION_UPDATED"
        )

        // Removed again in onStop, so purchases only trigger a reload while the fragment is
        // started.
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()

        mediaBrowserConnection?.disconnect()

        EventsHelper.unregisterReceiver(context, eventsReceiver)

        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set up layout manager
        val layoutManager = WrapContentGridLayoutManager(requireContext(), resources.getInteger(R.integer.v_best_span_total))
        layoutManager.spanSizeLookup = lookup

        (binding!!.title as RecyclerView).apply {
            setHasFixedSize(true)
            // Keeps up to 30 off-screen item views before they are recycled.
            setItemViewCacheSize(30)
        }

        // The adapter takes the layout manager's span count so its span sizes add up to the same
        // total that the lookup reports.
        itemsAdapter = HomeTabItemAdapter(
            requireContext(),
            layoutManager.spanCount
        )

        // Drops the adapter when the view is destroyed, which is why the callbacks and the lookup
        // test it for null.
        observeOnDestroyView { itemsAdapter = null }

        itemsAdapter?.onItemActionListener = object : HomeTabItemAdapter.OnItemActionListener<UserSelectable> {
            override fun onItemClicked(item: UserSelectable) {
                // For a tab type of "music" the source is "HOMETAB:music"; an empty type gives a
                // null source.
                val source = if (homeTabType!!.isEmpty()) null else String.format("HOMETAB:%s", homeTabType)
                activityViewModel.userClickedItem(item, source)
            }

            override fun onItemLongClicked() { }

            override fun onFavoriteClicked(item: UserSelectable) {
                val model = viewModel
                // The runnable runs when subscribed, on the calling thread because no scheduler is
                // given, and both callbacks are empty so completion and errors are ignored; the
                // disposable goes to the view model's composite.
                val disposable = CompletableFromRunnable(FavoriteToggleRunnable(model, item)).subscribe({}, {})
                model.compositeDisposable.add(disposable)
            }
        }

        (binding!!.title as RecyclerView).apply {
            setLayoutManager(layoutManager)
            setAdapter(itemsAdapter)
        }

        itemsAdapter?.apply {
            // Grid mode is applied before the first items arrive, with the same default of true as
            // the receiver.
            this.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(this@HomeTabItemFragment.context, R.string.pref_key_best_list_is_grid, true)
            this.refreshLayoutForNativeAds(requireContext())
        }

        val context = requireContext()
        viewModel.items.observe(viewLifecycleOwner) { request ->
            when (request) {
                is AppAsyncRequest.Loading -> {
                    // btnContinue is shown only while loading and hidden in both other states.
                    binding!!.btnContinue.visibility = View.VISIBLE
                    binding!!.message.visibility = View.GONE
                    binding!!.title.visibility = View.GONE
                }
                is AppAsyncRequest.Success -> {
                    binding!!.btnContinue.visibility = View.GONE

                    binding!!.message.apply {
                        text = getString(R.string.TRANS_GENERAL_LIST_EMPTY)
                        // The empty-list text is set on every success but shown only when the data
                        // is empty.
                        visibility = if (request.data.isEmpty()) View.VISIBLE else View.GONE
                    }

                    itemsAdapter?.apply {
                        setItems(context, request.data)
                        // Re-applies the last known playback state to the new items.
                        updateSelected(isPlaying, currentPlayable)
                    }

                    binding!!.title.visibility = View.VISIBLE
                }
                is AppAsyncRequest.Failed -> {
                    // The list is left as it was, so after a Loading state it stays hidden and
                    // only the error text shows.
                    binding!!.btnContinue.visibility = View.GONE

                    binding!!.message.apply {
                        text = getString(R.string.TRANS_DATABASE_ERROR)
                        visibility = View.VISIBLE
                    }
                }
            }
        }

        // Near me asks for the device's position, and for the permission when it is not held.
        if (homeTabType == HomeTabsRepository.TYPE_NEAR_ME) MytunerLocationManager.triggerLocationUpdate(this)

        // Both listeners get a weak reference, so the connection does not keep the fragment alive;
        // once it is collected, each callback does nothing.
        mediaBrowserConnection = MyMediaBrowserConnection(context, MediaService2::class.java)
        this.weak.let { weakThis ->
            mediaBrowserConnection!!.setConnectionListener(ConnectionListener(weakThis))
            mediaBrowserConnection!!.addMediaControllerListener(DataListener(weakThis))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result on to the location manager, which triggerLocationUpdate used to ask
        // for the permission.
        MytunerLocationManager.onRequestPermissionsResult(requireActivity(), requestCode, permissions, grantResults)
    }

    /**
     * Sets the shared playback state when the connection opens or closes.
     */
    class ConnectionListener(private val owner: WeakReference<HomeTabItemFragment>) : MyMediaBrowserConnection.ConnectionListener {
        override fun onConnected() {
            owner.get()?.apply {
                // Seeds both fields from the controller's current state, since the data listener
                // only reports later changes; with no controller the old values are kept.
                mediaBrowserConnection?.mediaController?.let { mediaController ->
                    isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
                    currentPlayable = MediaMetadataUtils.fromMetadataToId(mediaController.metadata)
                }

                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

        override fun onDisconnected() {
            owner.get()?.apply {
                // With no connection nothing counts as playing, so every item is shown as not
                // selected.
                isPlaying = false
                currentPlayable = null

                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }
    }

    /**
     * Each change updates only its own field but pushes both fields, so the adapter always gets
     * the latest pair.
     */
    class DataListener(private val owner: WeakReference<HomeTabItemFragment>) : MyMediaBrowserConnection.DataListener {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.apply {
                currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)

                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            owner.get()?.apply {
                // Loading counts as playing, so an item shows as selected while its stream is
                // still buffering.
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(state)

                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }
    }

    companion object {
        /**
         * Key under which newInstance stores the tab type and onCreate reads it back.
         */
        const val ARGS_HOME_TAB_TYPE = "HomeTabItemFragment.ARGS_HOME_TAB_TYPE"

        /**
         * A page of the home tabs for the given tab type, which onCreate reads back.
         */
        fun newInstance(homeTabType: String): HomeTabItemFragment = HomeTabItemFragment().apply {
            arguments = Bundle().apply { putString(ARGS_HOME_TAB_TYPE, homeTabType) }
        }
    }
}
