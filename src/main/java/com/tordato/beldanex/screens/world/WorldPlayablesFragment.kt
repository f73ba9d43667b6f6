/*
 * Shows the world charts screen as a RecyclerView that stacks a category row above a
 * popular-stations list through a ConcatAdapter. onViewCreated builds the adapters and the grid
 * layout manager, then setupObservers creates the ConnectivityCoordinator and subscribes to the
 * TopChartsViewModel state. Because of that order, `loader` exists by the time onStart connects
 * it. Between onStart and onStop the fragment also holds two listeners: a broadcast receiver that
 * redraws the station rows, and a billing listener that reloads the charts after a purchase.
 * Playback selection arrives through the coordinator's listener and is cached in stationsCache and
 * hasLoaded, so each half of an update can redraw the highlight.
 */
package com.tordato.beldanex.screens.world

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import com.tordato.beldanex.screens.common.RowClickListener
import app.prilemex.RadioApplication
import com.garlano.android.fragment.viewBinding
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import app.browse.CategoryAdapter
import app.browse.FragmentStateLambda
import app.browse.GridSpanSizeLookup
import app.premium.Listener
import com.tordato.beldanex.screens.common.SelectionMediaListener
import app.browse.ServiceConnectionListener
import app.browse.ObserverFunctionWrapper
import app.browse.ToggleListener
import app.browse.TopChartsViewModel
import app.browse.ViewModelFactory
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PlayableContentRepository
import androidx.navigation.fragment.NavHostFragment
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.R
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import com.tordato.beldanex.databinding.CrFragmentWorldPlayablesBinding
import app.diagnostics.ConnectivityCoordinator
import androidx.core.content.ContextCompat
import app.home.StationListAdapter
import app.main.MainViewModel
import app.media.model.MediaId
import com.tordato.beldanex.screens.main.MainActivity
import app.database2.DatabaseManager
import app.browse.ListGridModeSetter
import java.lang.ref.WeakReference
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.browse.ChartMode
import app.browse.LoadChartsAction
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.tordato.beldanex.screens.viewedWorldRadiosMainTop

class WorldPlayablesFragment : Fragment() {
    val analyticsEvent = RadioApplication.getInstance().analyticsReporter
    val listenerRegistry = RadioApplication.getInstance().billingManager
    var binding: CrFragmentWorldPlayablesBinding by viewBinding()
    val playerViewModel by activityViewModels<MainViewModel>()
    val listViewModel by viewModels<TopChartsViewModel> { ViewModelFactory(CountryContentRepository(), PlayableContentRepository()) }

    /**
     * Assigned in onViewCreated. It is nullable so the receiver and selection callbacks do nothing
     * while no list exists.
     */
    @JvmField var stationsAdapter: StationListAdapter? = null
    lateinit var loader: ConnectivityCoordinator
    /**
     * Holds the last playing flag from the selection listener. The media-id callback pairs it with
     * a new id.
     */
    @JvmField var hasLoaded = false
    /**
     * Holds the last selected media id. The playing-state callback pairs it with a new flag, so a
     * play/pause change keeps the current highlight.
     */
    @JvmField var stationsCache: MediaId? = null

    val updateListener = object : Listener {
        // A purchase reloads the world charts on the main thread.
        override fun dispatch(details: ProductDetails?, alreadyOwned: Boolean) {
            // The reload runs in the view model's scope on Dispatchers.Default, so it is not tied
            // to this fragment's view and survives until the view model is cleared.
            Handler(Looper.getMainLooper()).post { listViewModel.viewModelScope.launch(Dispatchers.Default, block = LoadChartsAction(listViewModel, null) as suspend CoroutineScope.() -> Unit) }
        }
    }
    val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The intent's action is not checked, so both registered events cause a full redraw of
            // every station row.
            stationsAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.cr_fragment_world_playables, container, false)
        binding = CrFragmentWorldPlayablesBinding.bind(rootView)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including returns from other screens, so the event counts
        // views rather than creations.
        analyticsEvent.viewedWorldRadiosMainTop()
    }

    override fun onStart() {
        super.onStart()
        // loader is lateinit and is set by setupObservers during onViewCreated, which precedes
        // onStart. A fragment started without a view would throw here.
        loader.connect()
        val context = requireContext()
        EventsHelper.registerReceiver(
            context,
            broadcastReceiver,
            *arrayOf(
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
            )
        )
        // Each registration here is undone in onStop, so neither listener fires while the screen
        // is stopped.
        listenerRegistry.addListener(updateListener)
    }

    override fun onStop() {
        super.onStop()
        loader.disconnect()
        EventsHelper.unregisterReceiver(requireContext(), broadcastReceiver)
        listenerRegistry.removeListener(updateListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = binding.run {

        // Listeners
        header.setOnSearchClickListener { (activity as? MainActivity)?.transitionToSearchScreen() }

        // List Format
        val onListFormatClickListener = ToggleListener(ListGridModeSetter(requireActivity().application, RadioApplication.getInstance().analyticsManager), 0)
        header.listingType.setOnListTypeSelected(onListFormatClickListener)
        // This reads the stored list format and defaults to true when the preference is unset. The
        // same key and default are used for the rows below, so the header and the list agree.
        header.listingType.setListType(DatabaseManager.getBooleanPreference(requireActivity().application, R.string.pref_key_list_format, true), false)

        // Sub Categories
        val categoryAdapter = CategoryAdapter { section ->
            when ((section as ChartMode).ordinal) {
                // Only ordinals 1 and 2 navigate, each with an empty Bundle. Any other section tap
                // is ignored.
                1 -> NavHostFragment.findNavController(this@WorldPlayablesFragment).navigate(2131361878, Bundle(), null)
                2 -> NavHostFragment.findNavController(this@WorldPlayablesFragment).navigate(2131361877, Bundle(), null)
            }
        }

        // Popular Stations
        val context = requireContext()
        val appConfig = RadioApplication.getInstance().config
        val popularAdapter = StationListAdapter(
            ContextCompat.getDrawable(context, R.drawable.cr_cell_content_bg),
            appConfig.gridColumns,
            appConfig.adSizeSmall,
            appConfig.adSizeLarge,
            appConfig.adSize
        )
        stationsAdapter = popularAdapter
        popularAdapter.listener = RowClickListener { playerViewModel.navigateTo(it, null) }
        val concatAdapter = ConcatAdapter()
        val gridLayoutManager = WrapContentGridLayoutManager(appConfig.gridColumns).apply {
            // The lookup receives both the combined adapter and the station adapter, so span sizes
            // are decided across the category row and the station rows together.
            spanSizeLookup = GridSpanSizeLookup(concatAdapter, this, popularAdapter, context)
        }

        list.apply {
            setHasFixedSize(true)
            // Up to 30 off-screen item views are kept ready to reattach without being rebound.
            setItemViewCacheSize(30)
        }

        // List states
        stationsAdapter?.apply {
            useCompactLayout = DatabaseManager.getBooleanPreference(requireContext(), R.string.pref_key_list_format, true)
            refresh(requireContext())
        }
        observeOnDestroyView { FragmentStateLambda(this@WorldPlayablesFragment, 0).invoke() }
        // Adapters are added in this order, so the category row comes before the stations.
        concatAdapter.addAdapter(categoryAdapter)
        concatAdapter.addAdapter(popularAdapter)
        list.adapter = concatAdapter
        list.layoutManager = gridLayoutManager
        setupObservers()
    }

    private fun setupObservers() {
        // The coordinator callbacks reach the fragment only through this weak reference, so they
        // do not hold a strong reference to it.
        val weakReference = WeakReference(this)
        loader = ConnectivityCoordinator(requireContext()).also {
            it.scheduler = ServiceConnectionListener(0, weakReference)
            it.addListener(SelectionMediaListener(weakReference,
                { f, mediaId -> f.stationsCache = mediaId; f.stationsAdapter?.updateSelection(f.hasLoaded, mediaId) },
                { f, playing -> f.hasLoaded = playing; f.stationsAdapter?.updateSelection(playing, f.stationsCache) }))
        }

        val context = requireContext()
        // Observing with viewLifecycleOwner stops updates when the view is destroyed. A recreated
        // view subscribes again through onViewCreated.
        listViewModel.state.observe(viewLifecycleOwner, ObserverFunctionWrapper(0, WorldPlayablesStateHandler(this, context)))
    }
}
