/*
 * Shows podcasts in a RecyclerView through a StationListAdapter, as a list or a grid chosen by a
 * stored boolean preference. PodcastsListViewModel supplies the podcast data. observeViewModel
 * subscribes to it once per view, from whichever comes first with a view present: the
 * activity-created callback set up in onAttach, or onViewCreated. Between onStart and onStop the
 * fragment listens for two broadcast actions and for billing events, and each one refreshes the
 * adapter. Row clicks go to the activity-scoped MainViewModel.navigateTo.
 */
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
import app.premium.Listener
import com.tordato.beldanex.screens.common.RowClickListener
import com.tordato.beldanex.screens.changedListingType
import com.android.billingclient.api.ProductDetails
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.R
import com.tordato.beldanex.base.customviews.ListingType
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import com.tordato.beldanex.databinding.CrFragmentPodcastsBinding
import com.tordato.beldanex.screens.main.MainActivity
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import app.ui.grid.StationsSpanSizeLookup
import app.main.MainViewModel
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.PodcastsRepository
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import androidx.core.content.ContextCompat
import app.prilemex.RadioApplication
import app.database2.DatabaseManager
import androidx.lifecycle.lifecycleScope
import com.garlano.android.fragment.viewBinding
import country.CountryCodeStore

class PodcastsFragment : Fragment() {

    /**
     * Created in onViewCreated; every use goes through ?., so a broadcast, billing event or data
     * update that arrives before the view exists does nothing.
     */
    private var adapter: StationListAdapter? = null

    private val podcastsViewModel by activityViewModels<MainViewModel>()
    /**
     * Scoped to this fragment and built with the default country code from Preferences, falling
     * back to CountryCodeStore when that returns null.
     */
    private val sharedViewModel by viewModels<PodcastsListViewModel> { PodcastsListViewModel.Factory(Preferences.getDefaultCountryCode(false) ?: CountryCodeStore.countryCode(false), PodcastsRepository.getInstance()) }

    private var binding: CrFragmentPodcastsBinding by viewBinding()
    /**
     * Set once the podcasts observer is registered for the current view, so later calls to
     * observeViewModel do nothing until a new view is created.
     */
    private var dataObserved = false
    private val notificationHelper by lazy { BeldaNexApplication.instance2.notificationHelper }
    private val preferences by lazy { BeldaNexApplication.instance2.analyticsReporter }
    private val eventBus by lazy { BeldaNexApplication.instance2.billingManager }
    private val mainActivity by lazy { requireActivity() as MainActivity }
    /**
     * Posting to the main looper makes the adapter refresh run on the UI thread, whatever thread
     * dispatch is called on.
     */
    private val eventListener: Listener =
        object : Listener { override fun dispatch(details: ProductDetails?, alreadyOwned: Boolean) {
            Handler(Looper.getMainLooper()).post {
                adapter?.refresh(requireContext())
            }
        } }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val lifecycle = requireActivity().lifecycle
        // Starts observing once the activity has been created
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                lifecycle.removeObserver(this)
                observeViewModel()
            }
        })
    }

    private fun observeViewModel(){
        // A view must exist because viewLifecycleOwner throws when there is none, and dataObserved
        // stops the second caller from adding a duplicate observer.
        if(requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && view != null && !dataObserved) {
            // Only Success results replace the adapter's items; loading and error states are
            // ignored and leave the current rows on screen.
            sharedViewModel.podcasts.observe(viewLifecycleOwner) { pods ->
                if (pods is AppAsyncRequest.Success) adapter?.replaceItems(requireContext(), pods.data)
            }

            dataObserved = true
            // Suspends until the view lifecycle reaches STARTED, then redraws the adapter once.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted { adapter?.notifyDataSetChanged() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new view needs its own observer, because the old one went away with the previous view
        // lifecycle.
        dataObserved = false
        binding = CrFragmentPodcastsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop, so the list reacts to these events only
        // while the fragment is started.
        EventsHelper.registerReceiver(
            requireContext(),
            broadcastReceiver,
            *arrayOf(
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
            )
        )

        eventBus.addListener(eventListener)
    }

    override fun onStop() {
        super.onStop()
        EventsHelper.unregisterReceiver(requireContext(), broadcastReceiver)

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
        // Saves true only when LIST is chosen, so choosing GRID stores false, and then reports the
        // choice to analytics.
        searchViewContainer.listingType.setOnListTypeSelected {
            DatabaseManager.setBooleanPreference(
                application,
                R.string.pref_key_app_use_list_layout,
                it == ListingType.LIST
            )
            analytics.changedListingType(it)
        }
        // Defaults to true, so the list layout is used when no value has been saved.
        val listingType = if (DatabaseManager.getBooleanPreference(
                requireActivity().application,
                R.string.pref_key_app_use_list_layout,
                true
            )
        ) ListingType.LIST else ListingType.GRID
        val isUsingListLayout = when (listingType) {
            ListingType.GRID -> false
            ListingType.LIST -> true
        }

        // Sets the header toggle to match the saved layout before any list is shown.
        searchViewContainer.listingType.setListType(isUsingListLayout, false)

        adapter = makeAdapter()

        with(this.binding.rvMain) {
            setHasFixedSize(true)
            // Keeps up to 30 off-screen item views so they can be shown again without rebinding.
            setItemViewCacheSize(30)
        }
        // Applies the saved layout flag before the observer delivers data.
        refreshAdapter()
        // The view model loads when it is created; the observer still receives the latest value
        // when it subscribes.
        observeViewModel()
        binding
    }

    private fun makeAdapter(): StationListAdapter {
        val context = requireContext()
        val appConfig = RadioApplication.getInstance().config
        // The adapter takes the grid column count and three ad sizes from the application config.
        val adapter = StationListAdapter(
            ContextCompat.getDrawable(context, 2131231792),
            appConfig.gridColumns,
            appConfig.adSizeSmall,
            appConfig.adSizeLarge,
            appConfig.adSize
        )
        val layoutManager = WrapContentGridLayoutManager(appConfig.gridColumns)
        // The layout manager uses the same column count as the adapter, and StationsSpanSizeLookup
        // over this adapter decides each row's span.
        layoutManager.spanSizeLookup = StationsSpanSizeLookup(adapter, context)
        val recyclerView = this.binding.rvMain
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager

        // Passes the clicked item to navigateTo with null as the second argument.
        adapter.listener = RowClickListener { podcastsViewModel.navigateTo(it, null) }

        return adapter
    }

    /**
     * Applies the saved list layout preference and refreshes the adapter.
     */
    private fun refreshAdapter() {
        // Does nothing when the adapter has not been created yet; otherwise it re-reads the same
        // preference key as onViewCreated, with the same default of true.
        adapter?.apply {
            useCompactLayout = DatabaseManager.getBooleanPreference(
                requireContext(),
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
                // Any other action is ignored. A layout change re-reads the preference, while a
                // selection update asks the adapter to refresh all rows.
                when (intent.action) {
                    "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> refreshAdapter()
                    "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                        adapter?.refreshAll()
                    }
                }
            }
        }
}
