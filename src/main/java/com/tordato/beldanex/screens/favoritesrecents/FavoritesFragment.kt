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
import clicks.FragmentClickListener
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.R
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import di.AppComponent
import app.favorites.FavoritesStateHandler
import app.favorites.FavoritesViewModel
import app.ui.media.MultiTypeHandler
import layout.GenreConverter
import app.main.MainViewModel
import app.media.model.MediaId
import app.database2.DatabaseManager
import app.home.StationListAdapter
import util.ResultParser

/**
 * The favorites page. Its list, loading and empty state come from the FavoritesViewModel owned by
 * the parent fragment.
 */
class FavoritesFragment : Fragment() {
    val sharedViewModel: MainViewModel by activityViewModels()

    /**
     * Scoping to the parent lets the sibling pages share one view model instance.
     * requireParentFragment() throws if this fragment is not nested in another fragment.
     */
    val favoritesViewModel: FavoritesViewModel by viewModels(ownerProducer = { requireParentFragment() })

    lateinit var messageView: TextView
    lateinit var retryButton: Button
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: StationListAdapter
    lateinit var progressBar: ProgressBar
    lateinit var errorView: TextView

    var hasSelection = false
    var selectedItem: MediaId? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(2131558476, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppComponent.getInstance()

        messageView = view.findViewById(R.id.empty_message)
        retryButton = view.findViewById(R.id.error_retry)
        errorView = view.findViewById(R.id.error_message)
        progressBar = view.findViewById(R.id.loading_spinner)

        // The layout is shared with the other pages, so each page sets its own empty message text.
        messageView.text = getString(2132017337)

        recyclerView = requireView().findViewById(R.id.list)
        val context = requireContext()
        val list = recyclerView
        val listConfig = BeldaNexApplication.instance.listConfig

        val stationAdapter = StationListAdapter(
                ResultParser.createPlaceholder(context, 2131231792),
                listConfig.createGridSpanCount(),
                listConfig.createMediaSessionCallback(),
                listConfig.createMapState(),
                listConfig.createAdapter())

        // Uses the same span count as the adapter. The span lookup asks the adapter how wide each
        // item is.
        val layoutManager = WrapContentGridLayoutManager(listConfig.createGridSpanCount())
        layoutManager.spanSizeLookup = GenreConverter(stationAdapter, context, 0)
        list.adapter = stationAdapter
        list.layoutManager = layoutManager
        adapter = stationAdapter
        stationAdapter.listener = MultiTypeHandler(this, 1)

        // The compact flag defaults to true when the preference is unset. It is set before
        // refresh() so the refresh uses it.
        adapter.isCompact = DatabaseManager.getPreference(this.context, 2132018133, true)
        adapter.refresh(requireContext())

        retryButton.setOnClickListener(FragmentClickListener(this, 11))

        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not register duplicates.
        favoritesViewModel.listMap.observe(viewLifecycleOwner, ObserverFunctionWrapper(9, FavoritesStateHandler(this, 0)))
        favoritesViewModel.loadingState.observe(viewLifecycleOwner, ObserverFunctionWrapper(9, FavoritesStateHandler(this, 1)))
        favoritesViewModel.emptyState.observe(viewLifecycleOwner, ObserverFunctionWrapper(9, FavoritesStateHandler(this, 2)))
    }

}
