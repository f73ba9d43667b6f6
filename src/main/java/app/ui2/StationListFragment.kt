/*
 * Shows a grid of stations in a RecyclerView and keeps it current while the fragment is started.
 * onCreateView inflates the binding, and onViewCreated builds the adapter and grid layout from the
 * application's grid settings, observes the view model's station list and creates a
 * ConnectivityCoordinator. onStart and onStop then start and stop that coordinator and register
 * and unregister the broadcast listener and the change-notifier listener in matching pairs.
 * Because onViewCreated runs before onStart, the coordinator already exists when onStart first
 * calls it.
 */
package app.ui2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.diagnostics.ConnectivityCoordinator
import app.home.StationListAdapter
import listeners.ItemListener
import app.main.MainViewModel
import app.media.model.MediaId
import bindings.NetworkMonitorTask
import broadcast.BroadcastHelper
import app.browse.MainThreadDispatcher
import app.browse.ObserverFunctionWrapper
import callbacks.WeakCallback
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import core.FragmentHelpers
import events.ChangeNotifier
import fragments.WeakFragmentListener
import graphics.DrawableLoader
import grid.AdapterSpanLookup
import handlers.FragmentContextAction
import helpers.PreferenceFlags
import screens.FragmentAction
import java.lang.ref.WeakReference

class StationListFragment : Fragment() {

    /**
     * Assigned in onCreateView; onViewCreated dereferences it with !!, so it must be set by then.
     */
    private var binding: NetworkMonitorTask? = null
    private var adapter: StationListAdapter? = null
    /**
     * Created at the end of onViewCreated; the safe calls in onStart and onStop do nothing while
     * it is null.
     */
    private var mapView: ConnectivityCoordinator? = null
    private var hasLoaded: Boolean = false
    private var listState: MediaId? = null

    private val viewModel: PresenterHolder by viewModels()
    private val sharedViewModel: MainViewModel by activityViewModels()

    /**
     * Resolved on first access through ProviderLambda kind 0, which returns AppComponent's
     * changeNotifier; onStart and onStop cast the value to ChangeNotifier.
     */
    private val serviceLazy: Lazy<Any?> = lazy(ProviderLambda.stationIdProvider)

    /**
     * Kept in a field so that the same instance passed to addListener in onStart is the one
     * removed in onStop.
     */
    private val updateReceiver: MainThreadDispatcher = MainThreadDispatcher(this, 5)

    /**
     * Held for the same reason: unregister in onStop must receive the exact object registered in
     * onStart.
     */
    private val updateListener: com.facebook.internal.d_2 = com.facebook.internal.d_2(this, 20)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val taken = NetworkMonitorTask.inflate(inflater, container)
        binding = taken
        return taken.root as RelativeLayout
    }

    override fun onStart() {
        super.onStart()
        mapView?.start()
        val context: Context = requireContext()
        val actions = arrayOf(
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )
        // Subscribes to the two actions above; the matching unregister is in onStop.
        BroadcastHelper.register(context, updateListener, actions)
        (serviceLazy.value as ChangeNotifier).addListener(updateReceiver)
    }

    override fun onStop() {
        super.onStop()
        mapView?.stop()
        BroadcastHelper.unregister(requireContext(), updateListener)
        (serviceLazy.value as ChangeNotifier).removeListener(updateReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = (binding ?: null)!!.list as RecyclerView
        recyclerView.setHasFixedSize(true)
        // Keeps up to 30 off-screen item views attached to the RecyclerView before they go to the
        // shared recycled pool.
        recyclerView.setItemViewCacheSize(30)
        val context: Context = requireContext()
        val recyclerView2 = (binding ?: null)!!.list as RecyclerView
        // Both the adapter and the layout manager take spanCount from this one settings object, so
        // their column counts agree.
        val cfg = (BeldaNexApplication.instance ?: null)!!.gridSettings
        val adapter = StationListAdapter(
            DrawableLoader.load(context, 2131231792),
            cfg!!.spanCount(),
            cfg.itemWidth(),
            cfg.itemHeight(),
            cfg.itemSpacing()
        )
        val layoutManager = WrapContentGridLayoutManager(cfg.spanCount())
        // The span size for each position is looked up through this adapter.
        layoutManager.spanSizeLookup = AdapterSpanLookup(adapter, context, 0)
        recyclerView2.adapter = adapter
        recyclerView2.layoutManager = layoutManager
        FragmentHelpers.runOnLifecycle(this, FragmentAction(this, 13))
        adapter.itemListener = ItemListener(this)
        this.adapter = adapter
        adapter.preferenceFlag = PreferenceFlags.read(getContext(), 2132018133, true)
        adapter.refresh(requireContext())
        val context1 = requireContext()
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, even if the
        // fragment itself survives.
        viewModel.stations.observe(viewLifecycleOwner, ObserverFunctionWrapper(15, FragmentContextAction(10, this, context1)))
        // The coordinator's listener and callback get only a weak reference, so they do not keep
        // the fragment reachable after it is gone.
        val weakRef: WeakReference<StationListFragment> = WeakReference(this)
        val hmr = ConnectivityCoordinator(requireContext())
        hmr.listener = WeakFragmentListener(1, weakRef)
        hmr.setCallback(WeakCallback(weakRef, 7))
        mapView = hmr
    }

}
