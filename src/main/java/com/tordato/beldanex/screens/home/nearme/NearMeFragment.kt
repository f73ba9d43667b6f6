package com.tordato.beldanex.screens.home.nearme

import actions.FragmentFunction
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
import bindings.NearMeBinding
import broadcast.BroadcastHelper
import callbacks.FunctionObserver
import callbacks.HomeScreenEventListener
import app.browse.MediaCallbackAdapter
import app.browse.ServiceConnectionListener
import clicks.FragmentClickListener
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import com.facebook.internal.EventsReceiver
import concurrency.CoroutineLauncher
import concurrency.DispatcherHolder
import concurrency.DispatcherProvider
import app.config2.AppConfig
import app.diagnostics.ConnectivityCoordinator
import extensions.FragmentExtensions
import grid.GridSpanLookup
import app.handlers.ScreenEventHandler
import app.location.LocationHelper
import app.location.LocationUpdateJob
import app.main.MainViewModel
import app.media.model.MediaId
import nearme.NearMeCallback
import nearme.NearMeProviders
import nearme.NearMeViewModel
import permissions.PermissionCompat
import prefs.Preferences
import prompts.LocationPrompt
import util.AppUtils
import app.versioning.ComponentHolder
import views.ViewUtils
import java.lang.ref.WeakReference

class NearMeFragment : Fragment() {

    // Will be initialized in onCreateView
    private lateinit var binding: NearMeBinding

    private val viewModel: NearMeViewModel by viewModels(factoryProducer = NearMeProviders.viewModelFactory)
    private val radioViewModel: MainViewModel by activityViewModels()

    private var adapter: StationListAdapter? = null

    private val eventBus: PurchaseManager by lazy(NearMeProviders.eventBus)
    private val settingsManager: AppConfig by lazy(NearMeProviders.appConfig)

    private var locationDialog: LocationPrompt? = null

    private var connectivityCoordinator: ConnectivityCoordinator? = null

    private var permissionRequested = false
    private var shouldRequestLocation = true

    var locationHelper: MediaId? = null

    /**
     * Only coarse location is checked, so a coarse-only grant counts as having permission.
     */
    private fun hasLocationPermission(): Boolean = ContextCompat.checkSelfPermission(
        requireContext(),
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    private fun requestLocationPermission() {
        val context = requireContext()
        // Without permission the system dialog is shown and the outcome arrives in
        // onRequestPermissionsResult; with it, a location update job is launched right away.
        if (!LocationHelper.hasLocationPermission(context)) {
            requestPermissions(LocationHelper.LOCATION_PERMISSIONS, 30583)
        } else {
            CoroutineLauncher.launch(DispatcherHolder.scope, DispatcherProvider.dispatcher, 0, LocationUpdateJob(context, null), 2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558474, container, false)
        // missingId is set before each lookup, so if the chain stops early the exception below
        // names the first required child that was not found.
        var missingId = 2131362049
        val button = ViewUtils.findChildView(2131362049, view) as Button?
        if (button != null) {
            missingId = 2131362050
            if ((ViewUtils.findChildView(2131362050, view) as CardView?) != null) {
                missingId = 2131362261
                val group = ViewUtils.findChildView(2131362261, view) as Group?
                if (group != null) {
                    missingId = 2131362384
                    if ((ViewUtils.findChildView(2131362384, view) as AppCompatImageView?) != null) {
                        missingId = 2131362827
                        val progressBar = ViewUtils.findChildView(2131362827, view) as ProgressBar?
                        if (progressBar != null) {
                            missingId = 2131362920
                            val recyclerView = ViewUtils.findChildView(2131362920, view) as RecyclerView?
                            if (recyclerView != null) {
                                missingId = 2131362980
                                val coordinatorLayout = ViewUtils.findChildView(2131362980, view) as CoordinatorLayout?
                                if (coordinatorLayout != null) {
                                    missingId = 2131363122
                                    val textView = ViewUtils.findChildView(2131363122, view) as TextView?
                                    if (textView != null) {
                                        // The root of the inflated layout must be a
                                        // ConstraintLayout, or this cast throws.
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
        // Reached only when a required child view is absent; the error reports the resource name
        // of the first missing one.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Results for other request codes are ignored; this one matches the code passed to
        // requestPermissions.
        if (requestCode == 30583) {
            LocationHelper.onPermissionsResult(requireActivity(), permissions, grantResults)
            val analyticsManager = BeldaNexApplication.instance.analyticsManager
            val activity = requireActivity()
            val locationPermissionMode = settingsManager.getLocationPermissionMode()
            val isGranted = LocationHelper.hasLocationPermission(activity)
            val mode = locationPermissionMode.mode
            if (isGranted) {
                analyticsManager.logPermissionGranted(AppUtils.permissionModeName(mode))
            } else if (!LocationHelper.hasLocationPermission(activity)) {
                val locationPermissions = LocationHelper.LOCATION_PERMISSIONS
                // The denial is only logged while the permission can still be asked for again
                for (index in 0 until 2) {
                    // Only the first two entries of LOCATION_PERMISSIONS are checked, so the array
                    // must hold at least two.
                    if (PermissionCompat.shouldShowRationale(activity, locationPermissions[index])) {
                        analyticsManager.logPermissionDenied(AppUtils.permissionModeName(mode))
                        break
                    }
                }
            }

            // The prompt is dismissed once permission is held, and the reference is dropped so it
            // is not dismissed twice.
            if (this.hasLocationPermission()) {
                locationDialog?.dismiss(3)
                locationDialog = null
            }
            if (!this.hasLocationPermission()) {
                // Still denied in mode 1: the view model is told, and the app's system settings
                // page is opened so the permission can be granted there.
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
        val componentHolder: ComponentHolder =
            BeldaNexApplication.instance.componentHolder
        // In mode 3 the request waits until the session count reaches the mode's limit, and is
        // made at most once between onStop calls.
        if (locationPermissionMode.mode == 3
            && componentHolder.getSessionCount() >= locationPermissionMode.limit && shouldRequestLocation
        ) {
            this.requestLocationPermission()
            // Cleared after asking so that resuming again while the fragment stays started, for
            // instance once the permission dialog closes, does not repeat the request.
            shouldRequestLocation = false
        }
    }

    override fun onStart() {
        super.onStart()

        // Set in onViewCreated, which runs before onStart; connect and disconnect stay paired with
        // onStop.
        connectivityCoordinator?.connect2()

        // Register to the app events
        val context = requireContext()
        // Registration here is paired with the unregistration in onStop, so broadcasts and
        // purchase events reach the fragment only while it is started.
        BroadcastHelper.register(context, broadcastReceiver, *arrayOf<String>(
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED",
            "com.garlano.mytuner.location.LOCATION_UPDATED"
        ))
        eventBus.addListener(eventListener)
    }

    override fun onStop() {
        super.onStop()
        // Re-arms the request so it can happen again the next time the fragment resumes after
        // being stopped.
        shouldRequestLocation = true
        connectivityCoordinator?.disconnect2()
        BroadcastHelper.unregister(requireContext(), broadcastReceiver)
        eventBus.removeListener(eventListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.button.setOnClickListener(FragmentClickListener(this, 14))

        // Setup RecyclerView
        val recyclerView = binding.recyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemViewCacheSize(30)
        val context = requireContext()
        val list = binding.recyclerView
        val appConfig = BeldaNexApplication.instance.appConfig
        val adapter = StationListAdapter(
            AppUtils.getDrawable(context, 2131231792),
            appConfig.getDynamicHeaderOption(),
            appConfig.isDynamicAdActivated(),
            appConfig.isNativeForSmartwallRequired(),
            appConfig.getLibrary()
        )
        val layoutManager: GridLayoutManager = WrapContentGridLayoutManager(appConfig.getDynamicHeaderOption())
        layoutManager.spanSizeLookup = GridSpanLookup(adapter, context, 0)
        list.adapter = adapter
        list.layoutManager = layoutManager
        FragmentExtensions.register(this, NearMeCallback(this, 0))

        // Set up list callback
        adapter.eventHandler = ScreenEventHandler(this)
        this.adapter = adapter
        // The same preference key and default are read by NearMeWithSearchFragment, so both
        // screens agree on list or grid presentation.
        adapter.isListPresentation = Preferences.getBoolean(getContext(), 2132018133, true)
        adapter.initialize(requireContext())

        // Set up ViewModel
        viewModel.state.observe(
            viewLifecycleOwner,
            FunctionObserver(14, FragmentFunction(this, 8))
        )

        // Register to connectivity events
        val connectivityCoordinator = ConnectivityCoordinator(requireContext())
        // The callbacks hold the fragment only weakly, so they do not keep it reachable on their
        // own.
        val reference = WeakReference(this)
        connectivityCoordinator.connectionListener =
            ServiceConnectionListener(1, reference)
        connectivityCoordinator.setCallback(
            MediaCallbackAdapter(reference, 6)
        )
        this.connectivityCoordinator = connectivityCoordinator

        // Request current user location permission status
        viewModel.updatePermissionStatus(hasLocationPermission())
    }

    private val broadcastReceiver = EventsReceiver(this, 19)
    private val eventListener = HomeScreenEventListener(this, 4)
}
