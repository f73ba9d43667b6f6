package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.AdConstants
import app.config2.AppConfig
import app.billing.PurchaseManager
import app.cache.TaggedHolder
import app.browse.MediaCallbackAdapter
import app.browse.ObserverFunctionWrapper
import callbacks.PurchaseListener
import app.media.model.MediaId
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.R
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import app.diagnostics.ConnectivityCoordinator
import app.prilemex.RadioApplication
import databinding.NetworkMonitorTask
import events.LocalBroadcasts
import extensions.component
import extensions.onViewDestroyed
import grid.AdapterSpanSizeLookup
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import app.main.MainViewModel
import app.ui.media.MultiTypeHandler
import playables.PlayableRepository
import player.PlaybackSource
import app.player.WorkerFactory
import prefs.AndroidPreferenceHandler
import app.sdk.SdkHelper
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Loading as SearchLoadingEvent
import app.radio.ui.ScreenStateHandler
import util.ResultParser

class HomeTabFragment : Fragment() {

    var homeTabType: String? = null
    private var binding: NetworkMonitorTask? = null
    private var adapter: StationListAdapter? = null
    private var adController: ConnectivityCoordinator? = null
    private var loaded: Boolean = false
    private var listState: MediaId? = null

    /**
     * Runs on first access, after onCreate, so homeTabType is already read from the arguments.
     */
    val viewModel: HomeTabViewModel by viewModels {
        val worker = WorkerFactory()
        val holder = TaggedHolder(AdConstants.DEFAULT, 3)
        val source = PlaybackSource(holder, worker)
        val repository = PlayableRepository(worker, configProvider.value as AppConfig)
        val tabType = homeTabType
        val tabsRepository = RadioApplication.component().homeTabsRepository
        DatabaseHolder(tabType, tabsRepository, source, repository)
    }
    private val countryViewModel: MainViewModel by activityViewModels()

    /**
     * Lazy, so the application component is only queried on first use.
     */
    private val configProvider = lazy(ConfigProvider.configProvider)
    private val countryConfigProvider = lazy(ConfigProvider.countryProvider)

    private val preferenceListener = PurchaseListener(this, 6)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // requireArguments throws if the fragment was created without a bundle.
        this.homeTabType = arguments.getString("HomeTabItemFragment.ARGS_HOME_TAB_TYPE")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = NetworkMonitorTask.inflate(inflater, container)
        return this.binding!!.root as RelativeLayout
    }

    override fun onStart() {
        super.onStart()
        this.adController?.connect()
        val context = requireContext()
        val finishUpdateDb: String = "com.garlano.mytuner.events.FINISH_UPDATE_DB"
        val homeTabsLoaded: String = "com.garlano.mytuner.events.HOME_TABS_LOADED"
        val defaultCountryChanged: String = "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED"
        val userSelectedUpdate: String = "com.garlano.mytuner.events.USER_SELECTED_UPDATE"
        val presentationTypeChanged: String = "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        // Registered on every start and removed in onStop, so events arrive only while the
        // fragment is started.
        LocalBroadcasts.register(
            context,
            eventReceiver,
            finishUpdateDb,
            homeTabsLoaded,
            defaultCountryChanged,
            userSelectedUpdate,
            presentationTypeChanged
        )
        (countryConfigProvider.value as PurchaseManager).addListener(preferenceListener)
        val model = viewModel
        model.viewModelScope.launch {
            // Zero means no load has recorded an update time yet, so there is nothing to compare.
            if (model.lastUpdated == 0L) return@launch
            val current = model.state.value
            // A refresh already in flight will pick up the newest data.
            if ((current as? SearchLoadingEvent) != null) return@launch

            val lastUpdated = model.lastUpdated
            val loadLastUpdate = model.loadLastUpdate()
            // Reloads only when the stored update time moved past the one seen by the last load.
            if (loadLastUpdate > lastUpdated) model.refresh()
        }
    }

    override fun onStop() {
        super.onStop()
        adController?.disconnect()
        // Mirrors onStart, so each start and stop pair registers the receiver and listener once.
        LocalBroadcasts.unregister(requireContext(), this.eventReceiver)
        (countryConfigProvider.value as PurchaseManager).removeListener(preferenceListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tabsRepository = RadioApplication.component().homeTabsRepository
        val tabInfo = tabsRepository.getTab(homeTabType)
        if (tabInfo != null) {
            "National - ${tabInfo.name}"
        }
        val recyclerView = binding!!.recyclerView as RecyclerView
        // A fixed size spares RecyclerView from re-measuring itself on item changes; the cache of
        // 30 keeps recently scrolled rows bound.
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemViewCacheSize(30)
        val context = requireContext()

        val list = (binding!!.recyclerView as RecyclerView)
        val layoutConfig = BeldaNexApplication.instance.currentConfig

        val stationAdapter = StationListAdapter(
            ResultParser.drawable(context, R.drawable.ad_placeholder_image),
            layoutConfig.getGridColumns(),
            layoutConfig.getAdSizeSmall(),
            layoutConfig.getAdSizeLarge(),
            layoutConfig.getAdSize()
        )
        val layoutManager: GridLayoutManager = WrapContentGridLayoutManager(layoutConfig.getGridColumns())
        // Span sizes are looked up through the adapter, so each row's width depends on what the
        // adapter holds at that position.
        layoutManager.spanSizeLookup = AdapterSpanSizeLookup(stationAdapter, context, 0)
        list.setAdapter(stationAdapter)
        list.setLayoutManager(layoutManager)
        // The fragment can outlive its view, so the adapter's listener is cleared and the adapter
        // released on view teardown.
        onViewDestroyed {
            val current = this.adapter
            current?.listener = null
            current?.release()
            this.adapter = null
        }
        stationAdapter.listener = MultiTypeHandler(this, 5)
        adapter = stationAdapter
        stationAdapter.useCompactLayout =
            AndroidPreferenceHandler.getBoolean(getContext(), R.string.prefs_use_compact_layout, true)
        stationAdapter.refresh(requireContext())

        val observerContext = requireContext()
        val stateData = viewModel.state
        val owner = viewLifecycleOwner
        val stateHandler = ScreenStateHandler(11, this, observerContext)
        // Tied to viewLifecycleOwner, so the observer goes away with the view and is not added
        // twice when the view is recreated.
        stateData.observe(owner, ObserverFunctionWrapper(16, stateHandler))

        val game = ConnectivityCoordinator(requireContext())
        // Callbacks hold the fragment weakly, so the coordinator does not keep it alive.
        val weakReference = WeakReference(this)
        game.callback = SdkHelper(weakReference, 4)
        val mediaCallback = MediaCallbackAdapter(weakReference, 8)
        game.addListener(mediaCallback)
        // Created here, connected in onStart and disconnected in onStop.
        adController = game
    }

    private val eventReceiver = com.facebook.internal.d_2(this, 21)
}
