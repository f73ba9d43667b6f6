/*
 * Shows one home tab's items in a grid and keeps them current. onCreate reads the tab type from
 * the arguments, and the lazily built view model uses that type, so it must be set before
 * viewModel is first read. onViewCreated wires the adapter, layout manager, state observer and
 * connectivity coordinator. onStart and onStop are a pair: they register and unregister the event
 * receiver and the purchase listener, connect and disconnect the coordinator, and onStart asks for
 * a refresh when the stored catalogue is newer than the one shown. The adapter is dropped when the
 * view is destroyed.
 */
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
import androidx.core.content.ContextCompat
import app.billing.PurchaseManager
import app.browse.ObserverFunctionWrapper
import app.media.model.MediaId
import com.tordato.beldanex.R
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import app.diagnostics.ConnectivityCoordinator
import app.prilemex.RadioApplication
import com.tordato.beldanex.databinding.CrFragmentHomeTabItemBinding
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.android.fragment.observeOnDestroyView
import app.ui.grid.StationsSpanSizeLookup
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import com.tordato.beldanex.screens.main.MainActivityViewModel
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Loading as SearchLoadingEvent

class HomeTabFragment : Fragment() {

    var homeTabType: String? = null
    var binding: CrFragmentHomeTabItemBinding? = null
    @JvmField var adapter: StationListAdapter? = null
    private var adController: ConnectivityCoordinator? = null
    @JvmField var loaded: Boolean = false
    @JvmField var listState: MediaId? = null

    /**
     * The factory block runs on the first read of viewModel, so it captures homeTabType as set by
     * then, and a null type reaches the factory as null.
     */
    val viewModel: HomeTabViewModel by viewModels {
        val source = AppContentRepository(CountryContentRepository(), UserContentRepository())
        val repository = RecentFavoritesUseCase(UserContentRepository(), PodcastsRepository.getInstance(), RadioApplication.getInstance().analyticsManager)
        val tabType = homeTabType
        val tabsRepository = RadioApplication.component().homeTabsRepository
        TabViewModelFactory(tabType, tabsRepository, source, repository)
    }
    val countryViewModel: MainActivityViewModel by activityViewModels()

    private val configProvider = lazy(ConfigProvider.configProvider)
    /**
     * Resolved on the first onStart; kind 1 of ConfigProvider returns the billing manager, which
     * is cast to PurchaseManager wherever it is used.
     */
    private val countryConfigProvider = lazy(ConfigProvider.countryProvider)

    /**
     * The same instance is passed to addListener and removeListener, so onStop removes exactly the
     * listener that onStart added.
     */
    private val preferenceListener = HomeTabPurchaseListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        this.homeTabType = arguments.getString("HomeTabItemFragment.ARGS_HOME_TAB_TYPE")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = CrFragmentHomeTabItemBinding.inflate(inflater, container)
        return this.binding!!.root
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
        // Listens for five event actions while started; the same receiver is unregistered in
        // onStop.
        EventsHelper.registerReceiver(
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
        // Refreshes only when a catalogue timestamp was already recorded, no load is running and
        // the stored timestamp is newer. For example, lastUpdated 100 and a stored 150 trigger
        // refresh(), while a stored 100 does nothing.
        model.viewModelScope.launch {
            if (model.lastUpdated == 0L) return@launch
            val current = model.state.value
            if ((current as? SearchLoadingEvent) != null) return@launch

            val lastUpdated = model.lastUpdated
            val loadLastUpdate = model.loadLastUpdate()
            if (loadLastUpdate > lastUpdated) model.refresh()
        }
    }

    override fun onStop() {
        super.onStop()
        adController?.disconnect()
        EventsHelper.unregisterReceiver(requireContext(), this.eventReceiver)
        (countryConfigProvider.value as PurchaseManager).removeListener(preferenceListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tabsRepository = RadioApplication.component().homeTabsRepository
        val tabInfo = tabsRepository.getTabWithType(homeTabType.orEmpty())
        if (tabInfo != null) {
            "National - ${tabInfo.name}"
        }
        // The view bound as title is the list.
        val recyclerView = binding!!.title as RecyclerView
        recyclerView.setHasFixedSize(true)
        // Keeps up to 30 off-screen item views before recycling them.
        recyclerView.setItemViewCacheSize(30)
        val context = requireContext()

        val list = (binding!!.title as RecyclerView)
        val layoutConfig = RadioApplication.instance.config

        val stationAdapter = StationListAdapter(
            ContextCompat.getDrawable(context, R.drawable.ad_placeholder_image),
            layoutConfig.getGridColumns(),
            layoutConfig.getAdSizeSmall(),
            layoutConfig.getAdSizeLarge(),
            layoutConfig.getAdSize()
        )
        val layoutManager: GridLayoutManager = WrapContentGridLayoutManager(layoutConfig.getGridColumns())
        // Each item's span width is taken from the adapter, so items can fill a whole row instead
        // of one column.
        layoutManager.spanSizeLookup = StationsSpanSizeLookup(stationAdapter, context)
        list.setAdapter(stationAdapter)
        list.setLayoutManager(layoutManager)
        // On view destruction, the listener is detached and the adapter's views are released, so
        // the adapter holds nothing from the dead view; adapter becomes null until the next
        // onViewCreated.
        observeOnDestroyView {
            val current = this.adapter
            current?.listener = null
            current?.releaseViews()
            this.adapter = null
        }
        stationAdapter.listener = HomeTabItemActions(this)
        adapter = stationAdapter
        // Compact layout is on when the preference has never been set.
        stationAdapter.useCompactLayout =
            PreferencesHelpers.getBooleanSetting(getContext(), R.string.prefs_use_compact_layout, true)
        stationAdapter.refresh(requireContext())

        val observerContext = requireContext()
        val stateData = viewModel.state
        val owner = viewLifecycleOwner
        val stateHandler = HomeTabStateHandler(this, observerContext)
        stateData.observe(owner, ObserverFunctionWrapper(16, stateHandler))

        // A new coordinator is made for each view. Its callbacks reach the fragment only through a
        // WeakReference, so they do not keep it strongly referenced.
        val game = ConnectivityCoordinator(requireContext())
        val weakReference = WeakReference(this)
        game.callback = HomeTabConnectionListener(weakReference)
        val mediaCallback = HomeTabMediaListener(weakReference)
        game.addListener(mediaCallback)
        // Stored so that onStart and onStop can connect and disconnect it; the first connect comes
        // in the onStart that follows this call.
        adController = game
    }

    /**
     * Created once per fragment instance, so the register and unregister calls match.
     */
    private val eventReceiver = HomeTabEventsReceiver(this)
}
