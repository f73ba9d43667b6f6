/*
 * Shows the radio stations near the user, but only once coarse location permission is held.
 * onCreateView binds the required views and throws if any is missing. onViewCreated wires the grid
 * list, the view model observers and a connectivity coordinator whose callbacks push the selected
 * media id and playing flag into the adapter. Between onStart and onStop it listens for app
 * broadcasts and purchase events. The permission is requested from the prompt button or
 * automatically in onResume, and the result is logged to analytics and may open the app's system
 * settings page. showItems derives every view's visibility from the permission state and the
 * current load request.
 */
package com.tordato.beldanex.screens.home.nearme

import androidx.viewbinding.ViewBindings
import app.home.StationListAdapter
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.PurchaseManager
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import com.garlano.mytuner.dataprovider.db.objects.Radio
import app.premium.Listener
import app.browse.ServiceConnectionListener
import com.tordato.beldanex.screens.common.SelectionMediaListener
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.config2.AppConfig
import app.diagnostics.ConnectivityCoordinator
import com.garlano.android.fragment.observeOnDestroyView
import app.ui.grid.StationsSpanSizeLookup
import com.tordato.beldanex.screens.common.RowClickListener
import app.location.LocationHelper
import app.location.LocationUpdateJob
import app.main.MainViewModel
import app.media.model.MediaId
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import app.config.LocationPopupSettings
import app.prilemex.RadioApplication
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import enums.EnumMapper
import radio.SettingsRepository
import java.lang.ref.WeakReference

class NearMeFragment : Fragment() {

    // Will be initialized in onCreateView
    private lateinit var binding: NearMeBinding

    /**
     * Scoped to this fragment and holds the near-me items and the permission flag that both drive
     * showItems.
     */
    private val viewModel: NearMeViewModel by viewModels()
    /**
     * Shared with the host activity and used here only to navigate when a row is clicked.
     */
    private val radioViewModel: MainViewModel by activityViewModels()

    /**
     * Cleared when the view is destroyed, so later broadcasts or purchase events reach it through
     * ?. and do nothing.
     */
    @JvmField var adapter: StationListAdapter? = null

    /**
     * The listener is added in onStart and removed in onStop, so purchases only redraw the list
     * while the fragment is started.
     */
    private val eventBus: PurchaseManager by lazy { RadioApplication.getInstance().billingManager }
    private val settingsManager: AppConfig by lazy { RadioApplication.getInstance().config }

    private var locationDialog: DialogFragment? = null

    /**
     * Created in onViewCreated, connected in onStart and disconnected in onStop.
     */
    private var connectivityCoordinator: ConnectivityCoordinator? = null

    /**
     * Holds the playing flag delivered by the coordinator's second callback, not a permission
     * state.
     */
    @JvmField var permissionRequested = false
    /**
     * Allows at most one automatic permission request per start; onStop sets it back to true.
     */
    private var shouldRequestLocation = true

    /**
     * Holds the last selected MediaId, which is re-sent to the adapter whenever the playing flag
     * changes.
     */
    @JvmField var locationHelper: MediaId? = null

    /**
     * Checks coarse location only, while requestLocationPermission uses LocationHelper's own
     * check.
     */
    private fun hasLocationPermission(): Boolean = ContextCompat.checkSelfPermission(
        requireContext(),
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * Asks for LocationHelper.LOCATION_PERMISSIONS with request code 30583, which
     * onRequestPermissionsResult matches. If they are already held, it starts LocationUpdateJob on
     * the IO dispatcher in GlobalScope instead.
     */
    private fun requestLocationPermission() {
        val context = requireContext()
        if (!LocationHelper.hasLocationPermission(context)) {
            requestPermissions(LocationHelper.LOCATION_PERMISSIONS, 30583)
        } else {
            GlobalScope.launch(Dispatchers.IO, block = LocationUpdateJob(context))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558474, container, false)
        // Always holds the ID being looked up, so the exception below can name the first view that
        // was not found.
        var missingId = 2131362049
        val button = ViewBindings.findChildViewById<View>(view, 2131362049) as Button?
        if (button != null) {
            missingId = 2131362050
            // The card and the image view are only checked for presence and are not kept in the
            // binding.
            if ((ViewBindings.findChildViewById<View>(view, 2131362050) as CardView?) != null) {
                missingId = 2131362261
                val group = ViewBindings.findChildViewById<View>(view, 2131362261) as Group?
                if (group != null) {
                    missingId = 2131362384
                    if ((ViewBindings.findChildViewById<View>(view, 2131362384) as AppCompatImageView?) != null) {
                        missingId = 2131362827
                        val progressBar = ViewBindings.findChildViewById<View>(view, 2131362827) as ProgressBar?
                        if (progressBar != null) {
                            missingId = 2131362920
                            val recyclerView = ViewBindings.findChildViewById<View>(view, 2131362920) as RecyclerView?
                            if (recyclerView != null) {
                                missingId = 2131362980
                                val coordinatorLayout = ViewBindings.findChildViewById<View>(view, 2131362980) as CoordinatorLayout?
                                if (coordinatorLayout != null) {
                                    missingId = 2131363122
                                    val textView = ViewBindings.findChildViewById<View>(view, 2131363122) as TextView?
                                    if (textView != null) {
                                        // The root must be a ConstraintLayout; any other type
                                        // throws ClassCastException here.
                                        val root = view as ConstraintLayout
                                        binding = NearMeBinding(root, button, group, progressBar, recyclerView, coordinatorLayout, textView)
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup above returned null; the message carries that view's resource
        // name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray,
    ) {
        if (requestCode == 30583) {
            // LocationHelper handles the result before this fragment logs it or updates its UI.
            LocationHelper.onRequestPermissionsResult(requireActivity(), permissions, grantResults)
            val analyticsManager = RadioApplication.getInstance().analyticsManager
            val activity = requireActivity()
            val locationPermissionMode = settingsManager.getLocationPermissionMode()
            val isGranted = LocationHelper.hasLocationPermission(activity)
            val mode = locationPermissionMode.mode
            if (isGranted) {
                analyticsManager.logPermissionGranted(permissionModeName(mode))
            } else if (!LocationHelper.hasLocationPermission(activity)) {
                val locationPermissions = LocationHelper.LOCATION_PERMISSIONS
                // The denial is only logged while the permission can still be asked for again
                for (index in 0 until 2) {
                    // Checks the first two entries of LOCATION_PERMISSIONS, and the break logs the
                    // denial at most once.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, locationPermissions[index])) {
                        analyticsManager.logPermissionDenied(permissionModeName(mode))
                        break
                    }
                }
            }

            // Once the permission is held, any location dialog is dismissed and dropped.
            if (this.hasLocationPermission()) {
                locationDialog?.dismiss()
                locationDialog = null
            }
            if (!this.hasLocationPermission()) {
                // In popup mode 1 a refusal marks the view model as denied, then opens this app's
                // details page (package:<packageName>) so the user can grant the permission there.
                if (settingsManager.getLocationPermissionMode().mode == 1) {
                    viewModel.updatePermissionStatus(false)

                    val packageUri: Uri = Uri.fromParts("package", requireContext().packageName, null)
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val locationPermissionMode = settingsManager.getLocationPermissionMode()
        val componentHolder: SettingsRepository =
            RadioApplication.getInstance().componentHolder
        // Example: with mode 3, a limit of 3 and a session count of 3, the request fires once, and
        // it won't fire again until onStop resets the flag.
        if (locationPermissionMode.mode == 3
            && componentHolder.getSessionCount() >= locationPermissionMode.limit && shouldRequestLocation
        ) {
            this.requestLocationPermission()
            shouldRequestLocation = false
        }
    }

    override fun onStart() {
        super.onStart()

        // Reconnects on every start, matching the disconnect in onStop.
        connectivityCoordinator?.connect2()

        // Register to the app events
        val context = requireContext()
        // Registers for three actions: selection updates, list presentation changes and location
        // updates. onStop unregisters the same receiver.
        EventsHelper.registerReceiver(context, broadcastReceiver, *arrayOf<String>(
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED",
            "com.garlano.mytuner.location.LOCATION_UPDATED"
        ))
        eventBus.addListener(eventListener)
    }

    override fun onStop() {
        super.onStop()
        shouldRequestLocation = true
        connectivityCoordinator?.disconnect2()
        EventsHelper.unregisterReceiver(requireContext(), broadcastReceiver)
        eventBus.removeListener(eventListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The prompt's button starts the same request path that onResume uses.
        binding.button.setOnClickListener { requestLocationPermission() }

        // Setup RecyclerView
        val recyclerView = binding.recyclerView
        // Fixed size and a cache of 30 item views keep RecyclerView from re-laying out or
        // rebinding rows as often.
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemViewCacheSize(30)
        val context = requireContext()
        val list = binding.recyclerView
        val appConfig = RadioApplication.getInstance().config
        val adapter = StationListAdapter(
            ContextCompat.getDrawable(context, 2131231792),
            appConfig.gridColumns,
            appConfig.adSizeSmall,
            appConfig.adSizeLarge,
            appConfig.adSize
        )
        // The grid has appConfig.gridColumns columns, and StationsSpanSizeLookup, built from the
        // adapter, sets each position's span.
        val layoutManager: GridLayoutManager = WrapContentGridLayoutManager(appConfig.gridColumns)
        layoutManager.spanSizeLookup = StationsSpanSizeLookup(adapter, context)
        list.adapter = adapter
        list.layoutManager = layoutManager
        // Runs when the view is destroyed: the adapter releases its views and the field is
        // cleared, so no callback reaches a dead view.
        observeOnDestroyView { this.adapter?.releaseViews(); this.adapter = null }

        // Set up list callback
        adapter.listener = RowClickListener { radioViewModel.navigateTo(it, null) }
        this.adapter = adapter
        // Reads the same boolean preference, defaulting to true, that the receiver rereads and
        // NearMeWithSearchFragment uses for its toggle.
        adapter.useCompactLayout = PreferencesHelpers.getBooleanSetting(requireContext(), 2132018133, true)
        adapter.refresh(requireContext())

        // Set up ViewModel
        viewModel.items.observe(viewLifecycleOwner) { showItems(it) }
        // Both observers call showItems, so a change to either the items or the permission flag
        // redraws the whole screen state.
        viewModel.permissionGranted.observe(viewLifecycleOwner) { showItems(viewModel.items.value) }

        // Register to connectivity events
        val connectivityCoordinator = ConnectivityCoordinator(requireContext())
        // The listeners reach the fragment only through this weak reference, so they don't keep it
        // from being collected.
        val reference = WeakReference(this)
        connectivityCoordinator.connectionListener =
            ServiceConnectionListener(1, reference)
        connectivityCoordinator.setCallback(
            SelectionMediaListener(reference,
                { f, mediaId -> f.locationHelper = mediaId; f.adapter?.updateSelection(f.permissionRequested, mediaId) },
                { f, playing -> f.permissionRequested = playing; f.adapter?.updateSelection(playing, f.locationHelper) })
        )
        this.connectivityCoordinator = connectivityCoordinator

        // Request current user location permission status
        viewModel.updatePermissionStatus(hasLocationPermission())
    }

    /**
     * A new location reloads the stations near it; a changed selection or list presentation
     * redraws the rows.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.garlano.mytuner.location.LOCATION_UPDATED") {
                viewModel.updatePermissionStatus(hasLocationPermission())
            } else {
                // Selection and presentation changes reread the compact-layout preference before
                // the rows are redrawn.
                adapter?.useCompactLayout = PreferencesHelpers.getBooleanSetting(context, 2132018133, true)
                adapter?.refresh(context)
            }
        }
    }

    /** A purchase redraws the rows (ads go), on the main thread. */
    private val eventListener = object : Listener {
        override fun dispatch(details: ProductDetails?, alreadyOwned: Boolean) {
            // Posted to the main looper so that the adapter is touched on the UI thread.
            Handler(Looper.getMainLooper()).post { adapter?.refresh(requireContext()) }
        }
    }

    /**
     * Without the location permission the prompt (card and button) shows; with it, the spinner
     * while the stations load, then the list, or the message when none is near.
     */
    private fun showItems(request: AppAsyncRequest<List<Radio>>?) {
        // Falls back to a direct permission check while the LiveData has no value yet.
        val granted = viewModel.permissionGranted.value ?: hasLocationPermission()
        binding.group.visibility = if (granted) View.GONE else View.VISIBLE
        binding.progressBar.visibility = if (granted && request is AppAsyncRequest.Loading) View.VISIBLE else View.GONE
        val items = (request as? AppAsyncRequest.Success)?.data
        binding.recyclerView.visibility = if (granted && !items.isNullOrEmpty()) View.VISIBLE else View.GONE
        // Example: with the permission granted and a Success holding an empty list, the prompt,
        // spinner and list are hidden and only the message shows. A Success with five stations
        // shows only the list, and without the permission only the prompt shows.
        binding.textView.visibility = if (granted && (request is AppAsyncRequest.Failed || items?.isEmpty() == true)) View.VISIBLE else View.GONE
        if (items != null) {
            // Only a Success replaces the rows; Loading and Failed keep the old ones, which stay
            // hidden.
            adapter?.replaceItems(requireContext(), items)
        }
    }

    /** The popup location kind as analytics names it: its remote config code. */
    private fun permissionModeName(mode: Int): String = EnumMapper.code(mode).toString()
}

/** The location popup settings: where it shows (mode) and from which session (limit). */
private fun AppConfig.getLocationPermissionMode(): LocationPopupSettings = AppConfig.getLocationPopupSettings()

/**
 * mode reads the popup's location field; the code above checks it against 1 and 3.
 */
private val LocationPopupSettings.mode: Int
    get() = location

private val LocationPopupSettings.limit: Int
    get() = showAtSession
