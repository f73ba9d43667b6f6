/*
 * Shows up to ten search results of one content type in a grid, with a title, a see-all button and
 * an empty-state message. onViewCreated builds the view: it installs a SelectableAdapter and a
 * grid layout, registers cleanup for when the view is destroyed, then calls observeViewModel. That
 * method attaches search-state, list-update and connectivity observers, guarded by
 * observersAttached. SearchResultsStateHandler then fills the adapter from those events. adapter,
 * isPlaying and currentItem are public so that the observer handlers can reach them.
 */
package app.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.garlano.android.fragment.viewBinding
import com.garlano.android.fragment.observeOnDestroyView
import ui.FragmentStartObserver
import app.livedata.FunctionObserver
import app.playback.PlayingItem
import app.player2.AppLogger
import app.res.ResourceUtils
import app.ui.ListUpdatesObserver
import app.ui.click.FragmentClickListener
import app.ui.grid.HeaderSpanSizeLookup
import app.ui.listeners.ItemActionListener
import app.viewmodel.OwnerProducer
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.R
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import com.tordato.beldanex.databinding.CrFragmentSearchResultsShortBinding

class SearchResultsFragment : Fragment() {

    var binding: CrFragmentSearchResultsShortBinding by viewBinding()
    private val viewModel: SearchViewModel by viewModels(
        ownerProducer = OwnerProducer(this, 4),
        factoryProducer = SearchResultsFactoryProducer,
    )

    /**
     * Set in onViewCreated and cleared by the kind 0 reset when the view is destroyed; handlers
     * reach it only through safe calls.
     */
    var adapter: SelectableAdapter? = null
    var isPlaying = false
    var currentItem: PlayingItem? = null
    /**
     * True while the current view has its observers; the kind 1 reset clears it when the view is
     * destroyed, so the next view attaches them again.
     */
    var observersAttached = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activityLifecycle = requireActivity().lifecycle
        activityLifecycle.addObserver(FragmentStartObserver(activityLifecycle, this, 5))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CrFragmentSearchResultsShortBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments or a missing key fall back to -1, which gives an empty title; 1 picks
        // the stations title and 2 the podcasts title.
        val contentType = arguments?.getInt("ARG_CONTENT_TYPE", -1) ?: -1
        binding.title.text = when(contentType) {
            1 -> getString(R.string.search_station_results)
            2 -> getString(R.string.search_podcasts_results)
            else -> ""
        }
        binding.seeAllButton.setOnClickListener(FragmentClickListener(this, 29))
        // Install Recycler adapters
        val context = requireContext()
        val gridConfig = BeldaNexApplication.instance.gridConfig
        val adapter = SelectableAdapter(
            ResourceUtils.getDrawable(context, R.drawable.cr_ic_list_header),
            gridConfig.columnCount(),
            gridConfig.cellWidth(),
            gridConfig.cellHeight(),
            gridConfig.cellSpacing()
        )
        // Uses the same column count as the adapter; the span size lookup decides how many of
        // those columns each position takes.
        val layoutManager: GridLayoutManager = WrapContentGridLayoutManager(gridConfig.columnCount())
        layoutManager.spanSizeLookup = HeaderSpanSizeLookup(adapter, context, 1)
        binding.recyclerView.also { recycler ->
            recycler.adapter = adapter
            recycler.layoutManager = layoutManager
        }
        // Hands observeOnDestroyView the kind 0 reset, which releases the adapter's views and sets
        // the field to null.
        observeOnDestroyView(ResultsResetAction(this, 0))
        adapter.onItemClickListener = ItemActionListener(this, 15)
        this.adapter = adapter
        // Defaults to true when nothing is stored; the disconnect handler rereads the same setting
        // and refreshes the adapter.
        adapter.settingEnabled = AppLogger.readBoolean(
            this.context,
            R.string.network_status_no_network,
            true
        )
        adapter.refresh(requireContext())
        observeViewModel()
    }

    fun observeViewModel() {
        // A null activity or lifecycle state counts as not yet created, so no observers are
        // attached.
        val isActivityCreated =
            activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED) ?: false
        // Observers are attached once per view, after the activity has been created.
        if(isActivityCreated && view != null && !observersAttached) {
            val context = requireContext()
            viewModel.searchState.observe(
                viewLifecycleOwner,
                FunctionObserver(26, SearchResultsStateHandler(this@SearchResultsFragment, context))
            )
            viewModel.listUpdates.observe(
                viewLifecycleOwner,
                FunctionObserver(26, ListUpdatesObserver(this@SearchResultsFragment, 20))
            )
            viewModel.connectivityEvents.observe(
                viewLifecycleOwner,
                FunctionObserver(26, SearchResultsStateHandler(context, this@SearchResultsFragment))
            )
            observersAttached = true
            // Pairs with observersAttached = true: the kind 1 reset clears the flag, so a
            // recreated view can observe again.
            observeOnDestroyView(ResultsResetAction(this, 1))
        }
    }
}
