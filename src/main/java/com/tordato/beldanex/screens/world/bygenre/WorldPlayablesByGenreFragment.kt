/*
 * Shows the world genres as a list, each row with its station count; tapping a row opens the
 * filtered station list for that genre. Genres come from the fragment-scoped
 * WorldPlayablesByGenreViewModel through mediaItemsLiveData into StationsCountListAdapter.
 * observeStations can be reached from two places, the activity's onCreate callback registered in
 * onAttach and onViewCreated. The observerRegistered flag makes sure only one of those calls, per
 * view, adds the observer and starts the load.
 */
package com.tordato.beldanex.screens.world.bygenre

import app.model.GenreWithStationsCount
import com.tordato.beldanex.screens.world.StationsCountListAdapter
import app.prilemex.RadioApplication
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.tordato.beldanex.R
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import com.tordato.beldanex.databinding.CrFragmentListWithStationsCountBinding
import com.garlano.android.fragment.viewBinding
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import app.main.MainViewModel
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.screens.viewedWorldRadiosByGenre

class WorldPlayablesByGenreFragment : Fragment() {
    /**
     * Resolved from the application singleton on first use, which is the first onResume.
     */
    private val analyticsModel by lazy { RadioApplication.getInstance().analyticsReporter }

    private var binding: CrFragmentListWithStationsCountBinding by viewBinding()

    private val genreListViewModel: MainViewModel by activityViewModels()
    /**
     * Scoped to this fragment rather than its view, so the loaded list outlives view recreation
     * and is redelivered to the next view's observer.
     */
    private val stationsViewModel: WorldPlayablesByGenreViewModel by viewModels {
        WorldPlayablesByGenreViewModel.Factory
    }

    /**
     * Created in onViewCreated; the nullable type lets callbacks that run without a view do
     * nothing.
     */
    private var adapter: StationsCountListAdapter<GenreWithStationsCount>? = null

    /**
     * Set once per fragment view and reset in onDestroyView, so the observer and loadGenres run at
     * most once per view.
     */
    private var observerRegistered = false

    private fun observeStations() {
        // Example: if the activity's onCreate fires before this fragment has a view, view is null
        // and nothing happens, so the later onViewCreated call does the work. If both calls pass
        // the first two checks, the flag stops the second from adding a duplicate observer and a
        // second load.
        if (requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && view != null && !observerRegistered) {
            // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed,
            // which is why onDestroyView clears the flag.
            stationsViewModel.mediaItemsLiveData.observe(viewLifecycleOwner) { genres ->
                adapter?.submitList(genres)
            }
            observerRegistered = true
            // Waits until the view reaches STARTED; the result comes back through
            // mediaItemsLiveData, not from this call.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted { stationsViewModel.loadGenres() }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activityLifecycle = requireActivity().lifecycle
        // Starts observing once the hosting activity has been created
        activityLifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                observeStations()
                // Lifecycle replays onCreate to an observer added after the activity is already
                // created, so this runs at most once and then unregisters itself.
                activityLifecycle.removeObserver(this)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to container here, because the fragment manager adds the returned root
        // itself.
        binding = CrFragmentListWithStationsCountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        observerRegistered = false
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from the filtered list reports the view again.
        analyticsModel.viewedWorldRadiosByGenre()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tvTitle.text = getString(R.string.cr_screen_title_world_list)

        val header: MainActivityDynamicHeader = binding.header
        // The whole header touch area acts as a back action up the navigation stack.
        binding.headerTouchArea.setOnClickListener { Navigation.findNavController(header).navigateUp() }
        header.btnSettings.setOnClickListener { (activity as? MainActivity)?.openSettings(header) }
        header.setOnSearchClickListener { (activity as? MainActivity)?.transitionToSearchScreen() }
        header.listingType.visibility = View.GONE

        val layoutManager = LinearLayoutManager(context)
        // The adapter reads id, name and count through these property references, and the lambda
        // handles a row tap.
        adapter = StationsCountListAdapter(GenreWithStationsCount::id, GenreWithStationsCount::name, GenreWithStationsCount::stationsCount) { genre ->
            Navigation.findNavController(view).navigate(R.id.worldPlayablesFilterListFragment, Bundle().apply {
                // The id is sent as a string and parsed back with toLongOrNull on the receiving
                // screen; no country id is put, so only the genre filter is set.
                putString("argGenreId", genre.id.toString())
                putString("argName", genre.name)
            })
        }
        // Redraws every row each time the view is started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { adapter?.notifyDataSetChanged() }

        binding.rvList.layoutManager = layoutManager
        binding.rvList.adapter = adapter
        // Tells RecyclerView that adapter changes do not alter its own size, so it skips
        // re-measuring itself.
        binding.rvList.setHasFixedSize(true)

        observeStations()
    }
}
