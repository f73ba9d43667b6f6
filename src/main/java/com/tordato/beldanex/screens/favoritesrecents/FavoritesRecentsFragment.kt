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
import async.CoroutineLauncher
import async.DispatcherProvider
import broadcast.BroadcastHelper
import app.browse.MediaCallbackAdapter
import app.browse.ToggleListener
import clicks.FragmentClickListener
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import com.facebook.internal.d_2
import app.diagnostics.ConnectivityCoordinator
import dialogs.DialogClickHandler
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Loading as SearchLoadingEvent
import favorites.ActionHandler
import app.favorites.FavoritesLoadJob
import app.favorites.FavoritesViewModel
import favorites.RepositoryProviders
import listing.ListTypeChangeHandler
import app.main.MainViewModel
import app.media.model.MediaId
import app.database2.DatabaseManager
import settings.PreferencesRepository
import state.ListenerConfig
import ui.ScreenBinding
import views.Views
import java.lang.ref.WeakReference

/**
 * Hosts the favorites, recents and recommended pages. It owns the FavoritesViewModel they look up
 * through requireParentFragment().
 */
class FavoritesRecentsFragment : Fragment() {

    lateinit var binding: ScreenBinding
    val sharedViewModel: MainViewModel by activityViewModels()
    val settingsRepository: PreferencesRepository by lazy(RepositoryProviders.SETTINGS)

    val presentationRepository by lazy(RepositoryProviders.PRESENTATION)

    /**
     * Scoped to this fragment, so every child page shares this instance.
     */
    val favoritesViewModel: FavoritesViewModel by viewModels()

    lateinit var mediaController: ConnectivityCoordinator

    /**
     * Registered in onStart and unregistered in onStop, so it only receives broadcasts while the
     * fragment is started.
     */
    val updateReceiver = d_2(this, 16)

    var currentItem: MediaId? = null
    var useGrid = false

    companion object {
        @JvmStatic
        fun postListState(fragment: FavoritesRecentsFragment) {
            val viewModel = fragment.favoritesViewModel
            val useGrid = fragment.useGrid
            val currentItem = fragment.currentItem
            viewModel.listState.j(ListenerConfig(useGrid, currentItem))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(2131558469, container, false)

        // every required child view has to be present, otherwise the missing one is reported
        var missingId = 2131362190
        val header = Views.findChild(2131362190, root) as MainActivityDynamicHeader?
        if (header != null) {
            missingId = 2131362249
            if (Views.findChild(2131362249, root) as CoordinatorLayout? != null) {
                missingId = 2131362937
                if (Views.findChild(2131362937, root) as NestedScrollView? != null) {
                    // Assumes the layout root is a RelativeLayout, otherwise the cast throws
                    // ClassCastException.
                    val layout = root as RelativeLayout
                    binding = ScreenBinding(layout, header)
                    // binding is only assigned on this path, and onViewCreated reads it.
                    return layout
                }
            }
        }
        // missingId holds the first required ID that was not found, so the message names that
        // view.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onStart() {
        super.onStart()

        val viewModel = favoritesViewModel
        viewModel.loadInitial()
        viewModel.refresh()
        // A load still running from an earlier start is cancelled before loadJob is replaced, so
        // only the latest load keeps running.
        viewModel.loadJob?.cancel(null)
        viewModel.loadEvents.j(SearchLoadingEvent)
        viewModel.loadJob = CoroutineLauncher.launch(viewModel.viewModelScope, DispatcherProvider.background, 0, FavoritesLoadJob(viewModel, null), 2)

        // mediaController is created in onViewCreated, which runs before onStart, so this lateinit
        // property is set by now.
        mediaController.connect2()

        val context = requireContext()
        BroadcastHelper.register(context, updateReceiver, arrayOf(
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"))
    }

    override fun onStop() {
        super.onStop()

        // Mirrors connect2() in onStart, so the connection is only held while the fragment is
        // started.
        mediaController.disconnect2()

        val context = requireContext()
        BroadcastHelper.unregister(context, updateReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mediaController = ConnectivityCoordinator(requireContext())
        // Weak references keep the controller and its listener from holding the fragment alive.
        mediaController.scheduler = ActionHandler(0, WeakReference(this))
        mediaController.addListener(MediaCallbackAdapter(WeakReference(this), 4))

        val payload = binding.payload as MainActivityDynamicHeader
        payload.btnSettings.setOnClickListener(DialogClickHandler(10, this, payload))
        payload.setOnSearchClickListener(FragmentClickListener(this, 12))
        val listTypeHandler = ListTypeChangeHandler(23, requireActivity().application, settingsRepository)
        payload.listingType.setOnListTypeSelected(ToggleListener(listTypeHandler, 1))

        val application: Application = requireActivity().application
        // The preference defaults to true, so an unset value shows the compact listing.
        val type = if (DatabaseManager.getPreference(application, 2132018133, true)) ListingType.COMPACT else ListingType.EXTENDED

        // This when must cover every ListingType, so a new type needs its own branch here.
        val compact = when (type) {
            ListingType.EXTENDED -> false
            ListingType.COMPACT -> true
        }
        payload.listingType.setListType(compact, false)
    }

}
