/*
 * Shows the full list of stations or podcasts from the current search, taken from a
 * SearchViewModel scoped to the activity. onCreateView inflates the layout. onViewCreated sets up
 * the toolbar, builds a SearchAdapter and fills it each time the search state becomes a success,
 * choosing podcasts or stations by the contentType argument. A ConnectivityCoordinator made in
 * onViewCreated plays non-podcast items and is started and stopped in onStart and onStop.
 */
package com.tordato.beldanex.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.diagnostics.ConnectivityCoordinator
import com.garlano.android.fragment.viewBinding
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import com.tordato.beldanex.databinding.CrFragmentSearchResultsFullBinding
import com.tordato.beldanex.screens.search.SearchAdapter
import com.tordato.beldanex.screens.search.SearchViewModel
import com.tordato.radios.nz.R

/**
 * The whole list of one kind of search result (argument contentType: 1 stations, 2 podcasts) of
 * the search shown by SearchFragment.
 */
class SearchResultsFullFragment : Fragment() {

    private var binding: CrFragmentSearchResultsFullBinding by viewBinding()

    /**
     * Scoped to the activity, so this fragment reads the same search state as other fragments of
     * the activity that use activityViewModels.
     */
    private val viewModel: SearchViewModel by activityViewModels { SearchViewModel.Factory() }

    /**
     * A missing contentType reads as 0, which, like any value but 2, selects the station title and
     * list.
     */
    private val args by lazy { SearchResultsFullFragmentArgs(requireArguments().getInt("contentType", 0)) }

    var adapter: SearchAdapter? = null

    var mediaConnection: ConnectivityCoordinator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentSearchResultsFullBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        // Created before onStart runs, so the start call there reaches it; it is given the
        // application context rather than the fragment's.
        mediaConnection = ConnectivityCoordinator(context.applicationContext)
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_toolbar_back)
            setNavigationOnClickListener { Navigation.findNavController(view).navigateUp() }
            setTitle(if (args.contentType == 2) R.string.search_podcasts_results else R.string.search_station_results)
        }
        val resultsAdapter = SearchAdapter(context, 1)
        resultsAdapter.onItemActionListener = object : SearchAdapter.OnItemActionListener {
            override fun onItemClicked(item: UserSelectable) {
                // Podcasts open their detail screen; every other item is played, and nothing
                // happens if mediaConnection is null.
                if (item is Podcast) {
                    NavHostFragment.findNavController(this@SearchResultsFullFragment)
                        .navigate(ActionSearchResultsFullFragmentToPodcastDetailFragment(item))
                } else {
                    mediaConnection?.play(item)
                }
            }

            // Favourite clicks are ignored on this screen.
            override fun onFavoriteClicked(item: UserSelectable) {}
        }
        adapter = resultsAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = resultsAdapter

        // Observed with the view's lifecycle; states other than Success leave the adapter's
        // current items as they are.
        viewModel.searchState.observe(viewLifecycleOwner) { state ->
            if (state is AppAsyncRequest.Success) {
                resultsAdapter.setItems(context, if (args.contentType == 2) state.data.podcasts else state.data.stations)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        mediaConnection?.start()
    }

    override fun onStop() {
        super.onStop()
        mediaConnection?.stop()
    }
}
