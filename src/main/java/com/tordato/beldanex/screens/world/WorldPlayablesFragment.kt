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
import ads.StationsItemListener
import app.prilemex.RadioApplication
import com.garlano.android.fragment.viewBinding
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import app.browse.CategoryAdapter
import app.browse.FragmentStateLambda
import app.browse.GridSpanSizeLookup
import app.browse.MainThreadDispatcher
import app.browse.MediaCallbackAdapter
import app.browse.ObserverFunctionWrapper
import app.browse.ServiceConnectionListener
import app.browse.ToggleListener
import app.browse.TopChartsViewModel
import app.browse.ViewModelFactory
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PlayableContentRepository
import app.cellinfo.MultiCaseLambda
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.R
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import com.tordato.beldanex.databinding.CrFragmentWorldPlayablesBinding
import app.diagnostics.ConnectivityCoordinator
import androidx.core.content.ContextCompat
import app.ui.grid.GridConfig
import app.home.StationListAdapter
import app.main.MainViewModel
import app.media.model.MediaId
import com.tordato.beldanex.screens.main.MainActivity
import app.radio.ui.ScreenStateHandler
import app.database2.DatabaseManager
import app.wrapper.MultiTypeWrapper
import java.lang.ref.WeakReference

class WorldPlayablesFragment : Fragment() {
    val analyticsEvent = RadioApplication.getInstance().analyticsReporter
    val listenerRegistry = AppComponent.instance().eventListenerRegistry
    var binding: CrFragmentWorldPlayablesBinding by viewBinding()
    val playerViewModel by activityViewModels<MainViewModel>()
    val listViewModel by viewModels<TopChartsViewModel> { ViewModelFactory(CountryContentRepository(), PlayableContentRepository()) }

    var stationsAdapter: StationListAdapter? = null
    /**
     * Assigned in setupObservers from onViewCreated, which always runs before onStart, so
     * connect() in onStart finds it initialised.
     */
    lateinit var loader: ConnectivityCoordinator
    var hasLoaded = false
    var stationsCache: MediaId? = null

    val updateListener = MainThreadDispatcher(this, 0)
    val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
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
        analyticsEvent.viewedWorldRadiosMainTop()
    }

    override fun onStart() {
        super.onStart()
        // The connection, broadcast receiver and update listener are each undone in onStop, so
        // none of them calls into the fragment while it is stopped.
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
        val onListFormatClickListener = ToggleListener(MultiTypeWrapper(23, requireActivity().application, analyticsEvent), 0)
        header.listingType.setOnListTypeSelected(onListFormatClickListener)
        // The list format preference defaults to true when it has never been set.
        header.listingType.setListType(DatabaseManager.getBooleanPreference(requireActivity().application, R.string.pref_key_list_format, true), false)

        // Sub Categories
        val categoryAdapter = CategoryAdapter(MultiCaseLambda(this@WorldPlayablesFragment, 1))

        // Popular Stations
        val context = requireContext()
        val appConfig = GridConfig(context.resources)
        val popularAdapter = StationListAdapter(
            ContextCompat.getDrawable(context, R.drawable.cr_cell_content_bg),
            appConfig.gridColumns,
            appConfig.adSizeSmall,
            appConfig.adSizeLarge,
            appConfig.adSize
        )
        stationsAdapter = popularAdapter
        popularAdapter.listener = StationsItemListener(this@WorldPlayablesFragment)
        val concatAdapter = ConcatAdapter()
        // The span count and span sizes come from appConfig. The lookup receives concatAdapter
        // because the positions it sees count the category items as well as the stations.
        val gridLayoutManager = WrapContentGridLayoutManager(appConfig.gridColumns).apply {
            spanSizeLookup = GridSpanSizeLookup(concatAdapter, this, popularAdapter, context)
        }

        list.apply {
            setHasFixedSize(true)
            // Keeps up to 30 off-screen item views ready for rebinding without inflating new ones.
            setItemViewCacheSize(30)
        }

        // List states
        stationsAdapter?.apply {
            // Uses the same preference key and default as the header selector, so the cells match
            // the selected list type.
            useCompactLayout = DatabaseManager.getBooleanPreference(requireContext(), R.string.pref_key_list_format, true)
            refresh(requireContext())
        }
        observeOnDestroyView { FragmentStateLambda(this@WorldPlayablesFragment, 0).invoke() }
        // The order of addAdapter sets the display order, with category items shown before the
        // stations.
        concatAdapter.addAdapter(categoryAdapter)
        concatAdapter.addAdapter(popularAdapter)
        list.adapter = concatAdapter
        list.layoutManager = gridLayoutManager
        setupObservers()
    }

    private fun setupObservers() {
        // Callbacks hold the fragment weakly so the coordinator does not keep it alive after it is
        // destroyed.
        val weakReference = WeakReference(this)
        loader = ConnectivityCoordinator(requireContext()).also {
            it.scheduler = ServiceConnectionListener(0, weakReference)
            it.addListener(MediaCallbackAdapter(weakReference, 0))
        }

        val context = requireContext()
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and resume for a
        // new view.
        listViewModel.state.observe(viewLifecycleOwner, ObserverFunctionWrapper(0, ScreenStateHandler(1, this, context)))
    }
}
