/*
 * Displays the favourites page as a child of a parent fragment, sharing the parent's
 * FavoritesViewModel and the activity's MainViewModel. onViewCreated binds the page views and
 * builds a StationListAdapter and grid layout from the application config. It routes taps to
 * MainViewModel and long taps to a navigation action, and wires the retry button to
 * refreshFavorites. Three FavoritesStateHandler instances, told apart by the index 0, 1 or 2, then
 * react to listMap, loadingState and emptyState for as long as the view lives.
 */
package com.tordato.beldanex.screens.favoritesrecents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.browse.ObserverFunctionWrapper
import androidx.navigation.fragment.NavHostFragment
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.R
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import app.prilemex.RadioApplication
import androidx.core.content.ContextCompat
import app.ui.grid.StationsSpanSizeLookup
import com.tordato.beldanex.screens.common.RowClickListener
import app.favorites.FavoritesStateHandler
import app.favorites.FavoritesViewModel
import app.main.MainViewModel
import app.media.model.MediaId
import app.database2.DatabaseManager
import app.home.StationListAdapter

class FavoritesFragment : Fragment() {
    val sharedViewModel: MainViewModel by activityViewModels()

    /**
     * Scoped to the parent fragment, so the hosting screen and its sibling pages get the same
     * instance; requireParentFragment throws IllegalStateException if this fragment is not nested.
     */
    val favoritesViewModel: FavoritesViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * These views are assigned in onViewCreated; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var messageView: TextView
    lateinit var retryButton: Button
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: StationListAdapter
    lateinit var progressBar: ProgressBar
    lateinit var errorView: TextView

    var hasSelection = false
    var selectedItem: MediaId? = null

    /**
     * Inflates without attaching to the container, which the fragment manager does itself; the
     * recents and recommended pages inflate the same layout resource.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(2131558476, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        RadioApplication.getInstance()

        messageView = view.findViewById<TextView>(R.id.empty_message)!!
        retryButton = view.findViewById<Button>(R.id.error_retry)!!
        errorView = view.findViewById<TextView>(R.id.error_message)!!
        progressBar = view.findViewById<ProgressBar>(R.id.loading_spinner)!!

        messageView.text = getString(2132017337)

        // requireView returns the view built in onCreateView, the same one passed in as view.
        recyclerView = requireView().findViewById<RecyclerView>(R.id.list)!!
        val context = requireContext()
        val list = recyclerView
        val listConfig = RadioApplication.getInstance().config

        val stationAdapter = StationListAdapter(
                ContextCompat.getDrawable(context, 2131231792),
                listConfig.gridColumns,
                listConfig.adSizeSmall,
                listConfig.adSizeLarge,
                listConfig.adSize)

        val layoutManager = WrapContentGridLayoutManager(listConfig.gridColumns)
        // The span lookup gets the same adapter that is set on the list below, so both work from
        // one item set.
        layoutManager.spanSizeLookup = StationsSpanSizeLookup(stationAdapter, context)
        list.adapter = stationAdapter
        list.layoutManager = layoutManager
        adapter = stationAdapter
        // Taps navigate with the source tag FAVORITES; long taps leave this page through the
        // navigation controller.
        stationAdapter.listener = RowClickListener { sharedViewModel.navigateTo(it, "FAVORITES") }.apply { onLongClick = { NavHostFragment.findNavController(this@FavoritesFragment).navigate(2131361857) } }

        // The compact flag comes from a stored boolean that is true when never set, and it is
        // applied before refresh so the first pass uses it.
        adapter.useCompactLayout = DatabaseManager.getBooleanPreference(requireContext(), 2132018133, true)
        adapter.refresh(requireContext())

        retryButton.setOnClickListener { favoritesViewModel.refreshFavorites() }

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not receive duplicates.
        favoritesViewModel.listMap.observe(viewLifecycleOwner, ObserverFunctionWrapper(9, FavoritesStateHandler(this, 0)))
        favoritesViewModel.loadingState.observe(viewLifecycleOwner, ObserverFunctionWrapper(9, FavoritesStateHandler(this, 1)))
        favoritesViewModel.emptyState.observe(viewLifecycleOwner, ObserverFunctionWrapper(9, FavoritesStateHandler(this, 2)))
    }

}
