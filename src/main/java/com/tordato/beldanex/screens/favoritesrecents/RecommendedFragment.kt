/*
 * Displays the recommended page inside a parent fragment, sharing the parent's FavoritesViewModel
 * and the activity's MainViewModel. It builds the same station grid as the favourites and recents
 * pages from the application config and exposes its empty view, progress bar, adapter and
 * selection fields through StationsPage. Three RecommendedStateHandler instances, indexed 0 to 2,
 * then follow recommendedItems, loadingState and emptyState while the view exists.
 */
package com.tordato.beldanex.screens.favoritesrecents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.browse.ObserverFunctionWrapper
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.R
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import app.prilemex.RadioApplication
import androidx.core.content.ContextCompat
import app.ui.grid.StationsSpanSizeLookup
import com.tordato.beldanex.screens.common.RowClickListener
import app.favorites.FavoritesViewModel
import app.favorites.RecommendedStateHandler
import app.main.MainViewModel
import app.media.model.MediaId
import app.database2.DatabaseManager
import app.home.StationListAdapter
import app.favorites.StationsPage

class RecommendedFragment : Fragment(), StationsPage {
    val sharedViewModel: MainViewModel by activityViewModels()

    /**
     * Resolved from the parent fragment, so this page sees the same loading and empty states as
     * its siblings; it throws IllegalStateException if the fragment is not nested.
     */
    val viewModel: FavoritesViewModel by viewModels(ownerProducer = { requireParentFragment() })

    lateinit var titleView: TextView
    lateinit var recyclerView: RecyclerView
    /**
     * emptyView is bound to the error_message view, while the page title text is set on the
     * empty_message view held in titleView.
     */
    override lateinit var emptyView: TextView
    override lateinit var progressBar: ProgressBar

    override lateinit var adapter: StationListAdapter
    /**
     * Neither is changed by this class; both start as no item and false.
     */
    override var currentItem: MediaId? = null
    override var adapterGrid = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(2131558476, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleView = view.findViewById<TextView>(R.id.empty_message)!!
        recyclerView = view.findViewById<RecyclerView>(R.id.list)!!
        emptyView = view.findViewById<TextView>(R.id.error_message)!!
        progressBar = view.findViewById<ProgressBar>(R.id.loading_spinner)!!

        RadioApplication.getInstance()
        titleView.text = getString(2132017340)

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
        // The span lookup and the list share this adapter instance, with the column count taken
        // from the config.
        layoutManager.spanSizeLookup = StationsSpanSizeLookup(stationAdapter, context)
        list.adapter = stationAdapter
        list.layoutManager = layoutManager
        adapter = stationAdapter
        // Taps navigate with a null source tag, and no long-tap action is set.
        stationAdapter.listener = RowClickListener { sharedViewModel.navigateTo(it, null) }

        // A stored boolean that is true when never set, applied before refresh so the first pass
        // uses it.
        adapter.useCompactLayout = DatabaseManager.getBooleanPreference(requireContext(), 2132018133, true)
        adapter.refresh(requireContext())

        // Tied to viewLifecycleOwner, so these observers are removed with the view and not doubled
        // when it is recreated.
        viewModel.recommendedItems.observe(viewLifecycleOwner, ObserverFunctionWrapper(11, RecommendedStateHandler(this, 0)))
        viewModel.loadingState.observe(viewLifecycleOwner, ObserverFunctionWrapper(11, RecommendedStateHandler(this, 1)))
        viewModel.emptyState.observe(viewLifecycleOwner, ObserverFunctionWrapper(11, RecommendedStateHandler(this, 2)))
    }

}
