/*
 * Shows one podcast and lets its episodes be played. The podcast comes from the navigation
 * arguments and is handed to PodcastDetailViewModel through its factory. onViewCreated sets up the
 * toolbar, a ConnectivityCoordinator and the episode grid, then observes detailRequest, switching
 * between spinner, description with episodes, and message. Taps on episodes go to the
 * coordinator's play. The coordinator is started and stopped with the fragment's start and stop.
 */
package com.tordato.beldanex.screens.podcasts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import app.diagnostics.ConnectivityCoordinator
import com.garlano.android.fragment.viewBinding
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import com.tordato.beldanex.databinding.CrFragmentPodcastDetailBinding
import com.tordato.radios.nz.R

/**
 * A podcast's page (argument argPodcast): its description and its episodes, loaded by
 * PodcastDetailViewModel; a tap on an episode plays it through the media service.
 */
class PodcastDetailFragment : Fragment() {

    /**
     * Assigned in onCreateView before any other use of the views.
     */
    private var binding: CrFragmentPodcastDetailBinding by viewBinding()

    /**
     * Read lazily from the arguments, first by the view model factory or the toolbar title. This
     * needs arguments to be present.
     */
    private val podcast by lazy { PodcastDetailFragmentArgs.fromBundle(requireArguments()).argPodcast }

    /**
     * The factory receives the podcast, so the view model's request concerns this podcast.
     */
    private val viewModel: PodcastDetailViewModel by viewModels { PodcastDetailViewModel.Factory(podcast) }

    var adapter: PodcastDetailAdapter? = null

    /** Connects to the media service while the fragment is started; null before the view exists. */
    var coordinator: ConnectivityCoordinator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentPodcastDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_toolbar_back)
            setNavigationOnClickListener { Navigation.findNavController(view).navigateUp() }
            title = podcast.getTitle(context)
        }

        // A new coordinator for each created view, built from the application context. onStart
        // finds it already set.
        coordinator = ConnectivityCoordinator(context.applicationContext)

        val episodesAdapter = PodcastDetailAdapter(context)
        episodesAdapter.onItemActionListener = object : PodcastDetailAdapter.OnItemActionListener {
            override fun onItemClicked(episode: PodcastEpisode) {
                coordinator?.play(episode)
            }
        }
        adapter = episodesAdapter
        // The column count comes from resources, and the adapter decides how many columns each
        // position spans.
        val layoutManager = WrapContentGridLayoutManager(context, resources.getInteger(R.integer.podcast_span_count_regular))
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = episodesAdapter.getSpanSize(resources, position)
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = episodesAdapter

        // Observed with the view's lifecycle, so states arriving after the view is gone are not
        // drawn.
        viewModel.detailRequest.observe(viewLifecycleOwner) { state ->
            when (state) {
                is AppAsyncRequest.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.tvMessage.visibility = View.GONE
                }
                is AppAsyncRequest.Success -> {
                    val episodes = state.data.episodes
                    binding.progressBar.visibility = View.GONE
                    binding.tvDescription.text = state.data.description
                    // A null list clears the adapter, as an empty one does.
                    episodesAdapter.setItems(context, episodes ?: emptyList())
                    // A null list means the episodes could not be fetched; an empty one that there
                    // are none.
                    binding.tvMessage.setText(if (episodes != null) R.string.podcast_no_episodes else R.string.generic_error_message)
                    binding.tvMessage.visibility = if (episodes.isNullOrEmpty()) View.VISIBLE else View.GONE
                }
                is AppAsyncRequest.Failed -> {
                    binding.progressBar.visibility = View.GONE
                    binding.tvMessage.setText(R.string.generic_error_message)
                    binding.tvMessage.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with stop in onStop. Both are skipped while coordinator is null.
        coordinator?.start()
    }

    override fun onStop() {
        super.onStop()
        coordinator?.stop()
    }
}
