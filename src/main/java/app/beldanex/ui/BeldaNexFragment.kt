/*
 * Shows stations in a grid and ties its listeners to the fragment lifecycle. onCreateView inflates
 * the binding. onViewCreated runs before onStart and sets up the RecyclerView, adapter and layout
 * manager from the app config, observes countriesViewModel state and creates the
 * ConnectivityCoordinator stored in adManager. onStart and onStop mirror each other: they start
 * and stop the coordinator, register and unregister the broadcast receiver, and add and remove
 * playbackUpdateListener on the PurchaseManager.
 */
package app.beldanex.ui

import actions.FragmentAction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.NetworkMonitorTask
import broadcasts.BroadcastRegistry
import callbacks.FragmentListener
import callbacks.ObserverAdapter
import callbacks.WeakFragmentCallback
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.R
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import com.facebook.internal.d_2
import app.diagnostics.ConnectivityCoordinator
import fragments.FragmentSetup
import grid.AdapterSpanSizeLookup
import app.main.MainViewModel
import app.media.model.MediaId
import observers.StateObserver
import app.billing.PurchaseManager
import resources.Drawables
import app.home.StationListAdapter
import theme.ThemeResolver
import java.lang.ref.WeakReference

class BeldaNexFragment : Fragment() {

    /**
     * Set in onCreateView; the non-null assertions in onViewCreated rely on that call coming
     * first.
     */
    var binding: NetworkMonitorTask? = null

    var adapter: StationListAdapter? = null

    var adManager: ConnectivityCoordinator? = null

    var listenersRegistered = false

    var analyticsTracker: MediaId? = null

    /**
     * Scoped to this fragment, whereas radioViewModel is shared with the hosting activity.
     */
    val countriesViewModel by viewModels<DatabaseHolder>()

    val radioViewModel: MainViewModel by activityViewModels()

    /**
     * Resolved on first access in onStart and cast to PurchaseManager there and in onStop.
     */
    val radioDataSource: Lazy<Any?> = lazy(LazyInitializers.PURCHASE_MANAGER)

    val broadcastReceiver = d_2(this, 18)
    val playbackUpdateListener = FragmentListener(this, 3)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = NetworkMonitorTask.inflate(inflater, container)
        return binding!!.rootView as RelativeLayout
    }

    override fun onStart() {
        super.onStart()

        this.adManager?.start()

        // The receiver is registered for exactly these two actions.
        val broadCastReceiverIntentFilter = arrayOf(
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )

        BroadcastRegistry.register(requireContext(), broadcastReceiver, broadCastReceiverIntentFilter)

        (radioDataSource.value as PurchaseManager).addListener(playbackUpdateListener)
    }

    /**
     * Undoes each registration from onStart, so the receiver and listener are active only while
     * the fragment is started.
     */
    override fun onStop() {
        super.onStop()

        this.adManager?.stop()

        BroadcastRegistry.unregister(requireContext(), broadcastReceiver)

        (radioDataSource.value as PurchaseManager).removeListener(playbackUpdateListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (binding!!.recyclerView as RecyclerView).setHasFixedSize(true)
        (binding!!.recyclerView as RecyclerView).setItemViewCacheSize(30)

        val context = requireContext()
        // Both non-null assertions throw if the application instance or its config is not yet set.
        val appConfig = BeldaNexApplication.instance!!.appConfig!!

        val adapter = StationListAdapter(
            Drawables.get(context, R.drawable.logo_placeholder),
            appConfig.spanCount(),
            appConfig.itemLayout(),
            appConfig.itemStyle(),
            appConfig.itemDecoration()
        )

        with (binding!!.recyclerView as RecyclerView) {
            // Uses the same span count as the adapter, so the adapter and the grid agree on
            // columns.
            val layoutManager: GridLayoutManager = WrapContentGridLayoutManager(appConfig.spanCount())
            layoutManager.spanSizeLookup = AdapterSpanSizeLookup(
                adapter, context, 0
            )

            setAdapter(adapter)
            setLayoutManager(layoutManager)
        }

        FragmentSetup.attach(this, FragmentAction(this, 10))

        adapter.clickListener = FragmentItemCallback(this, 0)

        this.adapter = adapter

        adapter.listStyle = ThemeResolver.resolve(
                this.context,
                2132018133,
                true)

        adapter.prepare(requireContext())

        val observerContext = requireContext()
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed, even if the
        // fragment lives on.
        countriesViewModel.state.observe(
                viewLifecycleOwner,
                ObserverAdapter(13, StateObserver(8, this, observerContext))
        )

        // The callbacks hold the fragment only weakly
        val weakReference = WeakReference(this)

        // A new coordinator is built on every view creation and replaces adManager; onStart then
        // starts whichever one is current.
        val coordinator = ConnectivityCoordinator(requireContext())
        coordinator.delegate = WeakFragmentDelegate(0, weakReference)
        coordinator.addCallback(WeakFragmentCallback(weakReference, 5))
        adManager = coordinator
    }

}
