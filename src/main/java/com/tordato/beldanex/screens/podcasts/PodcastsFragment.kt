package com.tordato.beldanex.screens.podcasts

import app.home.StationListAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.billing.PurchaseManager
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.R
import com.tordato.beldanex.base.customviews.ListingType
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import com.tordato.beldanex.databinding.CrFragmentPodcastsBinding
import com.tordato.beldanex.screens.main.MainActivity
import events.registerLocalReceiver
import events.unregisterLocalReceiver
import grid.StationsSpanSizeLookup
import app.main.MainViewModel
import podcasts.PodcastListViewModel
import resources.ResourceHelper
import app.consent3.ConsentUtils
import utils.autoCleared
import utils.launchOnViewLifecycle

/**
 * Lists podcasts in a grid or list layout chosen by a saved preference, and refreshes rows on
 * purchase, selection and layout changes.
 */
class PodcastsFragment : Fragment() {

    private var adapter: StationListAdapter? = null

    private val podcastsViewModel by activityViewModels<MainViewModel>()
    private val sharedViewModel by viewModels<PodcastListViewModel> { PodcastListViewModel.Factory }

    private var binding: CrFragmentPodcastsBinding by autoCleared()
    /**
     * Set once the podcasts observer is registered, so later calls to observeViewModel do nothing.
     */
    private var dataObserved = false
    private val notificationHelper by lazy { BeldaNexApplication.instance.notificationHelper }
    private val preferences by lazy { BeldaNexApplication.instance.analyticsReporter }
    private val eventBus by lazy { BeldaNexApplication.instance.purchaseManager }
    private val mainActivity by lazy { requireActivity() as MainActivity }
    private val eventListener: ((PurchaseManager.PurchaseState) -> Unit) =
        fun(state: PurchaseManager.PurchaseState) {
            // Posts to the main looper so the adapter refresh runs on the UI thread whatever
            // thread reports the purchase state. The state itself is ignored, so every change
            // refreshes.
            Handler(Looper.getMainLooper()).post {
                adapter?.refresh(requireContext())
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val lifecycle = requireActivity().lifecycle
        // Starts observing once the activity has been created
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Removes itself so observeViewModel is tried from here at most once. An observer
                // added after the activity is created still receives onCreate right away.
                lifecycle.removeObserver(this)
                observeViewModel()
            }
        })
    }

    private fun observeViewModel(){
        // Both onAttach and onViewCreated call this. Only the call that finds a view, and no
        // earlier registration, starts observing, since viewLifecycleOwner needs an existing view.
        if(requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && view != null && !dataObserved) {
            sharedViewModel.podcasts.observe(viewLifecycleOwner) { pods ->
                adapter?.setData(pods)
            }

            dataObserved = true
            launchOnViewLifecycle { adapter?.notifyDataSetChanged() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CrFragmentPodcastsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so broadcasts and purchase changes only
        // reach the list while the fragment is started.
        registerLocalReceiver(
            requireContext(),
            broadcastReceiver,
            arrayOf(
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
            )
        )

        eventBus.addListener(eventListener)
    }

    override fun onStop() {
        super.onStop()
        unregisterLocalReceiver(requireContext(), broadcastReceiver)

        eventBus.removeListener(eventListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val searchViewContainer: MainActivityDynamicHeader = binding.searchViewContainer
        searchViewContainer.btnSettings.setOnClickListener {
            mainActivity.openSettings(searchViewContainer)
        }
        searchViewContainer.setOnSearchClickListener {
            mainActivity.transitionToSearchScreen()
        }
        val application = requireActivity().application
        val analytics = preferences
        searchViewContainer.listingType.setOnListTypeSelected {
            ConsentUtils.updateBooleanPreference(
                application,
                R.string.pref_key_app_use_list_layout,
                it == ListingType.LIST
            )
            analytics.changedListingType(it)
        }
        // Defaults to true, so the list layout is used until the user picks one. refreshAdapter
        // reads the same key with the same default.
        val listingType = if (ConsentUtils.getBooleanPreference(
                requireActivity().application,
                R.string.pref_key_app_use_list_layout,
                true
            )
        ) ListingType.LIST else ListingType.GRID
        val isUsingListLayout = when (listingType) {
            ListingType.GRID -> false
            ListingType.LIST -> true
        }

        searchViewContainer.listingType.setListType(isUsingListLayout, false)

        // Must come before refreshAdapter and observeViewModel, which do nothing while adapter is
        // null.
        adapter = makeAdapter()

        with(this.binding.rvMain) {
            setHasFixedSize(true)
            // Keeps up to 30 off-screen item views bound instead of rebinding them on scroll.
            setItemViewCacheSize(30)
        }
        refreshAdapter()
        // Loading may finish before observeViewModel runs; the observer still receives the latest
        // value when it subscribes.
        launchOnViewLifecycle { sharedViewModel.loadPodcasts() }
        observeViewModel()
        binding
    }

    private fun makeAdapter(): StationListAdapter {
        val context = requireContext()
        val appConfig = BeldaNexApplication.instance.appConfig
        val adapter = StationListAdapter(
            ResourceHelper.getSpanCount(
                context,
                R.dimen.grid_item_width
            ),
            appConfig.getGridColumns(),
            appConfig.adSize,
            appConfig.adSizeSmall,
            appConfig.adSizeLarge
        )
        val layoutManager = WrapContentGridLayoutManager(appConfig.getGridColumns())
        // The span of each cell is looked up from the adapter's items, so different rows can take
        // different widths in the same grid.
        layoutManager.spanSizeLookup = StationsSpanSizeLookup(adapter, context)
        val recyclerView = this.binding.rvMain
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager

        adapter.listener = {
            mainActivity.openPodcast(it)
        }

        return adapter
    }

    /**
     * Applies the saved list layout preference and refreshes the adapter.
     */
    private fun refreshAdapter() {
        adapter?.apply {
            useCompactLayout = ConsentUtils.getBooleanPreference(
                this@PodcastsFragment.context,
                R.string.pref_key_app_use_list_layout,
                true
            )
            refresh(requireContext())
        }
    }

    /**
     * Refreshes the list when the selected item or the list layout changes.
     */
    private val broadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                // Any other action is ignored.
                when (intent.action) {
                    "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> refreshAdapter()
                    "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                        adapter?.refreshSelected(context)
                    }
                }
            }
        }
}
