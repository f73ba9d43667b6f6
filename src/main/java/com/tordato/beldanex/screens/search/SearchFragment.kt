/*
 * A search is sent to the activity-shared SearchViewModel when the keyboard's search action fires,
 * and its searchState drives showState. showState sets the spinner, the two capped result
 * sections, their "see all" buttons and the no-results or error message. Clicks in both lists go
 * through one listener: podcasts open their detail screen, and other items play through
 * mediaConnection. mediaConnection is created in onViewCreated and is started and stopped with the
 * fragment. Favourite toggles run on an IO thread.
 */
package com.tordato.beldanex.screens.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.diagnostics.ConnectivityCoordinator
import com.garlano.android.fragment.viewBinding
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import com.tordato.beldanex.databinding.CrFragmentSearchBinding
import com.tordato.radios.nz.R
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * The search screen: a query field, then the first stations and podcasts found (SearchViewModel,
 * shared with SearchResultsFullFragment through the activity), each section with "see all".
 */
class SearchFragment : Fragment() {

    private var binding: CrFragmentSearchBinding by viewBinding()

    private val viewModel: SearchViewModel by activityViewModels { SearchViewModel.Factory() }

    var stationsAdapter: SearchAdapter? = null
    var podcastsAdapter: SearchAdapter? = null

    /** Connects to the media service while the fragment is started, to play a chosen station. */
    var mediaConnection: ConnectivityCoordinator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        // Created before onStart runs, so the start call there reaches it; a new one is made each
        // time the view is created.
        mediaConnection = ConnectivityCoordinator(context.applicationContext)

        // One listener serves both lists, so an item behaves the same whichever section it was
        // clicked in.
        val listener = object : SearchAdapter.OnItemActionListener {
            override fun onItemClicked(item: UserSelectable) = openItem(item)
            override fun onFavoriteClicked(item: UserSelectable) = toggleFavorite(item)
        }
        stationsAdapter = SearchAdapter(context, 1).also { it.onItemActionListener = listener }
        podcastsAdapter = SearchAdapter(context, 1).also { it.onItemActionListener = listener }
        binding.rvStations.layoutManager = LinearLayoutManager(context)
        binding.rvStations.adapter = stationsAdapter
        binding.rvPodcasts.layoutManager = LinearLayoutManager(context)
        binding.rvPodcasts.adapter = podcastsAdapter

        // Content type 1 asks the full list for stations and 2 for podcasts; it travels as the
        // "contentType" navigation argument.
        binding.btnStationsMore.setOnClickListener { showMoreResults(SearchUiActions.ShowMoreResults(1)) }
        binding.btnPodcastsMore.setOnClickListener { showMoreResults(SearchUiActions.ShowMoreResults(2)) }
        // Only the search action starts a search; returning false leaves other actions to the
        // default handling.
        binding.etSearch.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                viewModel.search(textView.text.toString())
                true
            } else false
        }

        // Observed with the view's lifecycle, so updates stop when the view is destroyed, while
        // the activity-scoped view model keeps the last state for a recreated view.
        viewModel.searchState.observe(viewLifecycleOwner) { state -> showState(state) }
    }

    private fun showState(state: AppAsyncRequest<SearchViewModel.SearchResultResolved>) {
        val context = requireContext()
        // The spinner shows only for Loading; both Success and Failed hide it.
        binding.progressBar.visibility = if (state is AppAsyncRequest.Loading) View.VISIBLE else View.GONE
        when (state) {
            is AppAsyncRequest.Success -> {
                val result = state.data
                // Each section shows its first results; "see all" opens the whole list.
                stationsAdapter?.setItems(context, result.stations.take(SECTION_SIZE))
                podcastsAdapter?.setItems(context, result.podcasts.take(SECTION_SIZE))
                // A "see all" button shows only when its section has more than SECTION_SIZE
                // results: with 12 stations, 10 are listed and the button shows; with exactly 10
                // it stays hidden.
                binding.btnStationsMore.visibility = if (result.stations.size > SECTION_SIZE) View.VISIBLE else View.GONE
                binding.btnPodcastsMore.visibility = if (result.podcasts.size > SECTION_SIZE) View.VISIBLE else View.GONE
                // Set on every success but shown only when both lists are empty.
                binding.tvMessage.setText(R.string.search_no_results)
                binding.tvMessage.visibility =
                    if (result.stations.isEmpty() && result.podcasts.isEmpty()) View.VISIBLE else View.GONE
            }
            is AppAsyncRequest.Failed -> {
                // On failure the lists keep their previous items; only the message changes.
                binding.tvMessage.setText(R.string.generic_error_message)
                binding.tvMessage.visibility = View.VISIBLE
            }
            // Loading hides the message but leaves the adapters' old items in place.
            AppAsyncRequest.Loading -> binding.tvMessage.visibility = View.GONE
        }
    }

    private fun showMoreResults(action: SearchUiActions.ShowMoreResults) {
        NavHostFragment.findNavController(this).navigate(
            R.id.action_search_to_result_list,
            Bundle().apply { putInt("contentType", action.contentType) }
        )
    }

    /**
     * Any item that is not a Podcast goes to the media connection; nothing plays while that
     * connection is null.
     */
    private fun openItem(item: UserSelectable) {
        if (item is Podcast) {
            NavHostFragment.findNavController(this)
                .navigate(SearchFragmentDirections.actionSearchFragmentToPodcastDetailFragment(item))
        } else {
            mediaConnection?.play(item)
        }
    }

    private fun toggleFavorite(item: UserSelectable) {
        // The toggle runs off the main thread, and both subscribe handlers are empty, so nothing
        // is reported back to the screen either way.
        Completable.fromAction { viewModel.favoritesUseCase.toggleFavoriteSync(item) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    /**
     * The media service connection follows the fragment's started state: it is opened here and
     * closed in onStop.
     */
    override fun onStart() {
        super.onStart()
        mediaConnection?.start()
    }

    override fun onStop() {
        super.onStop()
        mediaConnection?.stop()
    }

    companion object {
        /** Results shown per section before "see all". */
        const val SECTION_SIZE = 10
    }
}
