/*
 * Shows the stations of one region in a grid and reloads them whenever the content may have
 * changed. onViewCreated reads the region id and name from the arguments, builds the toolbar and
 * adapter, observes the view model and starts the first load, in that order. Each later reload
 * goes through loadRegionDetails, which is triggered by the two broadcast events and by purchase
 * callbacks; those are registered only between onStart and onStop. Results reach the adapter only
 * through the detailRequest observer. Connectivity callbacks just redraw the rows that are already
 * bound.
 */
package com.tordato.beldanex.screens.regions.detail

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import app.billing.PurchaseManager
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.R
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import com.tordato.beldanex.databinding.CrFragmentRegionDetailBinding
import com.tordato.beldanex.screens.main.MainActivity
import app.diagnostics.ConnectivityCoordinator
import androidx.core.content.ContextCompat
import userproperties.UserPropertyLogger
import com.garlano.android.fragment.viewBinding
import androidx.activity.addCallback
import app.ui.grid.StationsSpanSizeLookup
import java.lang.ref.WeakReference
import android.os.Handler
import android.os.Looper
import app.premium.Listener
import com.android.billingclient.api.ProductDetails
import com.tordato.beldanex.screens.common.RowClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import app.media.model.MediaId
import menus.ToolbarMenuController
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.garlano.ituner.repositories.CountryContentRepository
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import app.home.StationListAdapter
import app.prilemex.RadioApplication
import player.items.AnalyticsReporter

class RegionDetailFragment : Fragment() {

    /**
     * Stays null when the fragment has no arguments; loadRegionDetails then returns at once, so no
     * region is ever loaded.
     */
    private var regionId: Long? = null
    private var regionName: String? = null
    private var adapter: StationListAdapter? = null
    private lateinit var menuController: ToolbarMenuController
    private lateinit var connectivityCoordinator: ConnectivityCoordinator
    private var isDataLoaded = false
    private var selectedMediaId: MediaId? = null

    private val analytics: AnalyticsReporter by lazy { RadioApplication.getInstance().analyticsReporter }

    // Factory used by the view model delegate below
    private val viewModelFactory by lazy { RegionDetailViewModel.Factory(CountryContentRepository()) }

    private var binding: CrFragmentRegionDetailBinding by viewBinding()

    private val viewModel: RegionDetailViewModel by viewModels { viewModelFactory }

    private val billingDataSource: PurchaseManager by lazy { RadioApplication.getInstance().billingManager }

    /**
     * The reload is posted to the main looper because loadRegionDetails sets a LiveData value,
     * which must happen on the main thread whatever thread dispatch is called on.
     */
    private val purchaseListener: Listener = object : Listener {
        override fun dispatch(details: ProductDetails?, alreadyOwned: Boolean) {
            Handler(Looper.getMainLooper()).post { loadRegionDetails() }
        }
    }

    /**
     * Triggered by the two events registered in onStart; it reloads the whole region list rather
     * than patching rows.
     */
    private val brodcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadRegionDetails()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = CrFragmentRegionDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Navigation arguments are read only when the fragment has any
        val arguments = arguments
        if (arguments != null) {
            // Points the bundle at this class's loader before any values are read out of it.
            arguments.classLoader = RegionDetailFragmentArgs::class.java.classLoader
            // Both keys must be present and the name must be non-null; a bundle with only
            // argRegionId, or with a null argRegionName, throws instead of showing an untitled
            // list.
            if (!arguments.containsKey("argRegionId")) {
                throw IllegalArgumentException("Required argument \"argRegionId\" is missing and does not have an android:defaultValue")
            }
            val id = arguments.getLong("argRegionId")
            if (!arguments.containsKey("argRegionName")) {
                throw IllegalArgumentException("Required argument \"argRegionName\" is missing and does not have an android:defaultValue")
            }
            val name = arguments.getString("argRegionName")
                ?: throw IllegalArgumentException("Argument \"argRegionName\" is marked as non-null but was passed a null value.")
            regionId = id
            regionName = name
        }

        connectivityCoordinator = ConnectivityCoordinator(view.context.applicationContext)
        // The callbacks hold the fragment only weakly, so the coordinator keeps no strong
        // reference to it; once the fragment is collected, get() returns null and each callback
        // does nothing.
        val callbackRef = WeakReference(this)
        connectivityCoordinator.listableItemsCallback = { callbackRef.get()?.adapter?.notifyDataSetChanged() }
        val listenerRef = WeakReference(this)
        connectivityCoordinator.addMediaListener { listenerRef.get()?.adapter?.notifyDataSetChanged() }

        // setupViews must run first, because it creates the adapter that the observer and the
        // click listener use; the load starts only after the observer is attached.
        setupViews(view)
        setupViewModel()
        loadRegionDetails()

        val helper = analytics
        Timber.d("viewedRegionDetail()")
        // The event is sent with the analytics providers, and no user-property value is passed.
        UserPropertyLogger.logEvent(null, "V2_VIEWED_REGION_DETAIL", helper.providers)
        binding
    }

    private fun setupViews(view: View) {
        // The navigation icon and a tap anywhere on the toolbar both navigate up.
        val navigateUp = { Navigation.findNavController(view).navigateUp() }
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener { navigateUp() }
            setOnClickListener { navigateUp() }
            inflateMenu(R.menu.menu_category_detail)
            title = regionName
            menu.findItem(R.id.search).setOnMenuItemClickListener {
                (activity as? MainActivity)?.transitionToSearchScreen()
                true
            }
            menuController = ToolbarMenuController(
                menu.findItem(R.id.menu_sleep),
                menu.findItem(R.id.menu_alarm),
            ).apply {
                // The controller can re-read the theme flag later rather than keeping the value
                // from this call.
                isActiveCallback = { isDarkTheme() }
            }
            visibility = View.VISIBLE
        }

        val context = requireContext()
        val binding = binding

        val config = RadioApplication.getInstance().config

        // The column count from config drives both the adapter and the layout manager, and the
        // span lookup asks the adapter for each row's width.
        val adapter = StationListAdapter(
            ContextCompat.getDrawable(context, 2131231792),
            config.gridColumns,
            config.adSizeSmall,
            config.adSizeLarge,
            config.adSize,
        )

        val layoutManager: GridLayoutManager = WrapContentGridLayoutManager(config.gridColumns)
        layoutManager.spanSizeLookup = StationsSpanSizeLookup(adapter, context)

        binding.recyclerView.run {
            this.adapter = adapter
            this.layoutManager = layoutManager
        }

        // Tied to viewLifecycleOwner, so the back callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { Navigation.findNavController(requireView()).navigateUp() }
        // A tapped row is handed to the coordinator for playback and does not navigate.
        adapter.listener = RowClickListener { item -> connectivityCoordinator.play(item) }
        this.adapter = adapter

        this.binding.recyclerView.setHasFixedSize(false)

        // The same flag sets the menu items and the adapter's compact layout.
        val darkTheme = isDarkTheme()
        menuController.update(darkTheme)
        this.adapter?.useCompactLayout = darkTheme
    }

    private fun isDarkTheme(): Boolean {
        val application: Application = this.requireActivity().getApplication()
        // Returns true when the setting has never been stored.
        return PreferencesHelpers.getBooleanSetting(application, 2132018133, true)
    }

    private fun setupViewModel() {
        val context = requireContext()
        // Only Success replaces the rows; Loading and any other state leave the previous list on
        // screen.
        viewModel.detailRequest.observe(viewLifecycleOwner) { state ->
            if (state is AppAsyncRequest.Success) adapter?.replaceItems(context, state.data)
        }
    }

    private fun loadRegionDetails() {
        val id = regionId ?: return
        val viewModel = viewModel
        // Any running load is cancelled before a new one starts
        viewModel.job?.cancel()
        // Loading is set on the main thread before the work starts. The load then runs on the IO
        // dispatcher in viewModelScope, so it outlives a recreated view but stops when the view
        // model is cleared.
        viewModel.mutableDetailRequest.value = AppAsyncRequest.Loading
        viewModel.job = viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loadDetailRequest(id)
        }
    }

    override fun onStart() {
        super.onStart()
        // It starts here and stops in onStop, so connectivity updates arrive only while the
        // fragment is visible.
        connectivityCoordinator.start()

        val context = requireContext()
        EventsHelper.registerReceiver(
            context,
            brodcastReceiver,
            *arrayOf(
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED",
            ),
        )
        // Purchase callbacks are registered here and removed in onStop, so purchases made while
        // the fragment is stopped do not trigger a reload.
        billingDataSource.addListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        // Removals mirror the registrations in onStart, so every start is balanced by a stop.
        billingDataSource.removeListener(purchaseListener)
        EventsHelper.unregisterReceiver(requireContext(), brodcastReceiver)
        connectivityCoordinator.stop()
    }
}
