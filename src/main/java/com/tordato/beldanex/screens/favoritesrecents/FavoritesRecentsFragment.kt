/*
 * Hosts the favourites screen: it owns the FavoritesViewModel that its child pages request from
 * their parent, and it manages the header, a media connection and two broadcast actions.
 * onCreateView verifies that three required children exist and keeps the root and header.
 * onViewCreated creates the ConnectivityCoordinator and feeds connection changes into emptyState
 * and media changes into listState. onStart connects it, starts loading and registers the
 * receiver, and onStop disconnects and unregisters. onViewCreated must therefore run before
 * onStart, since mediaController is lateinit.
 */
package com.tordato.beldanex.screens.favoritesrecents

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.beldanex.screens.common.SelectionMediaListener
import app.browse.ToggleListener
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.MediaControllerCompat
import app.mediasession.ConnectionListener
import app.events.ConnectedEvent
import app.events.DisconnectedEvent
import app.events.SelectionEvent
import app.diagnostics.ConnectivityCoordinator
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Loading as SearchLoadingEvent
import app.favorites.FavoritesLoadJob
import app.favorites.FavoritesViewModel
import app.browse.ListGridModeSetter
import app.prilemex.RadioApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import app.main.MainViewModel
import app.media.model.MediaId
import app.database2.DatabaseManager
import wrapper.BindingHolder
import androidx.viewbinding.ViewBindings
import com.tordato.beldanex.base.customviews.ListingType
import java.lang.ref.WeakReference

class FavoritesRecentsFragment : Fragment() {

    /**
     * Holds the root layout as first and the header as second; it is assigned only when every
     * required child is found.
     */
    lateinit var binding: BindingHolder
    val sharedViewModel: MainViewModel by activityViewModels()
    /**
     * Read lazily, so the application instance is fetched on first use; it is passed to
     * ListGridModeSetter.
     */
    val settingsRepository: AnalyticsManager2 by lazy { RadioApplication.getInstance().analyticsManager }

    val presentationRepository by lazy { RadioApplication.getInstance().config }

    val favoritesViewModel: FavoritesViewModel by viewModels()

    lateinit var mediaController: ConnectivityCoordinator

    val updateReceiver = object : BroadcastReceiver() {
        // A changed selection reloads the favourites and recents; a changed list presentation is
        // re-read by the pages, as on a new connection.
        override fun onReceive(context: Context, intent: Intent) {
            // Only these two actions are registered in onStart. Setting value rather than
            // postValue dispatches at once, and LiveData allows that setter only on the main
            // thread.
            if (intent.action == "com.garlano.mytuner.events.USER_SELECTED_UPDATE") {
                favoritesViewModel.loadInitial()
                favoritesViewModel.refresh()
            } else {
                favoritesViewModel.emptyState.value = ConnectedEvent
            }
        }
    }

    /**
     * Both are written by the media listener set up in onViewCreated and published together by
     * postListState.
     */
    var currentItem: MediaId? = null
    var useGrid = false

    companion object {
        @JvmStatic
        fun postListState(fragment: FavoritesRecentsFragment) {
            val viewModel = fragment.favoritesViewModel
            val useGrid = fragment.useGrid
            val currentItem = fragment.currentItem
            viewModel.listState.postValue(SelectionEvent(useGrid, currentItem))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(2131558469, container, false)

        // every required child view has to be present, otherwise the missing one is reported
        var missingId = 2131362190
        // If a view with this ID exists but is not a MainActivityDynamicHeader, the cast throws
        // ClassCastException instead of reporting a missing view.
        val header = ViewBindings.findChildViewById<View>(root, 2131362190) as MainActivityDynamicHeader?
        if (header != null) {
            missingId = 2131362249
            if (ViewBindings.findChildViewById<View>(root, 2131362249) as CoordinatorLayout? != null) {
                missingId = 2131362937
                if (ViewBindings.findChildViewById<View>(root, 2131362937) as NestedScrollView? != null) {
                    val layout = root as RelativeLayout
                    // Only the root and header are kept; the coordinator and scroll view are
                    // checked for presence but not stored.
                    binding = BindingHolder().apply { first = layout; second = header }
                    return layout
                }
            }
        }
        // missingId names the first check that failed: for example, a found header and a missing
        // CoordinatorLayout leave it at the CoordinatorLayout's ID, so that resource name goes
        // into the message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Cancelling the previous load job before launching keeps repeated starts from stacking loads;
     * the job lives in viewModelScope, so onStop does not cancel it, only the next onStart or the
     * clearing of the view model.
     */
    override fun onStart() {
        super.onStart()

        val viewModel = favoritesViewModel
        viewModel.loadInitial()
        viewModel.refresh()
        viewModel.loadJob?.cancel(null)
        viewModel.loadEvents.postValue(SearchLoadingEvent)
        viewModel.loadJob = viewModel.viewModelScope.launch(Dispatchers.Default) { FavoritesLoadJob.loadFavorites(this, viewModel) }

        // Paired with disconnect2 in onStop.
        mediaController.connect2()

        val context = requireContext()
        // Registered here and unregistered in onStop, so these broadcasts reach the view model
        // only while the fragment is started.
        EventsHelper.registerReceiver(context, updateReceiver, *arrayOf(
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"))
    }

    override fun onStop() {
        super.onStop()

        mediaController.disconnect2()

        val context = requireContext()
        EventsHelper.unregisterReceiver(context, updateReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A connection posts ConnectedEvent and a disconnection posts DisconnectedEvent to
        // emptyState, which the child pages observe.
        mediaController = ConnectivityCoordinator(requireContext())
        mediaController.scheduler = object : ConnectionListener {
            override fun onConnected(controller: MediaControllerCompat) { favoritesViewModel.emptyState.postValue(ConnectedEvent) }
            override fun onDisconnected() { favoritesViewModel.emptyState.postValue(DisconnectedEvent) }
        }
        // The listener holds the fragment through a WeakReference, and its lambdas take the
        // fragment as a parameter, so it does not keep the fragment alive; each update changes one
        // field and then posts both.
        mediaController.addListener(SelectionMediaListener(WeakReference(this),
            { f, mediaId -> f.currentItem = mediaId; postListState(f) },
            { f, playing -> f.useGrid = playing; postListState(f) }))

        val payload = binding.second as MainActivityDynamicHeader
        payload.btnSettings.setOnClickListener { (requireActivity() as MainActivity).openSettings(payload) }
        // The search click uses a safe cast and does nothing when the activity is absent or of
        // another type, while the settings click casts to MainActivity directly.
        payload.setOnSearchClickListener { (activity as? MainActivity)?.transitionToSearchScreen() }
        val listTypeHandler = ListGridModeSetter(requireActivity().application, settingsRepository)
        payload.listingType.setOnListTypeSelected(ToggleListener(listTypeHandler, 1))

        val application: Application = requireActivity().application
        // A stored true, which is also the result when nothing is stored, gives LIST and then
        // compact true; a stored false gives GRID and compact false, so compact always equals the
        // preference.
        val type = if (DatabaseManager.getBooleanPreference(application, 2132018133, true)) ListingType.LIST else ListingType.GRID

        val compact = when (type) {
            ListingType.GRID -> false
            ListingType.LIST -> true
        }
        payload.listingType.setListType(compact, false)
    }

}
