/*
 * Lists regions in a vertical RecyclerView and opens the region screen for the tapped region.
 * RegionsListViewModel, built over a CountryContentRepository, supplies regionsList.
 * observeViewModel subscribes once per view, called either from the activity-created callback
 * registered in onAttach or at the end of setupUi; dataObserved and the view check keep it to a
 * single observer. Each resume reports that the region list was viewed.
 */
package com.tordato.beldanex.screens.regions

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
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import com.tordato.beldanex.databinding.CrFragmentRegionsListBinding
import com.tordato.beldanex.screens.main.MainActivity
import app.main.MainViewModel
import com.garlano.android.fragment.viewBinding
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.model.RegionData
import com.tordato.beldanex.R
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import com.tordato.beldanex.screens.viewedRegionList

class RegionsListFragment : Fragment() {

    private val mainViewModel by activityViewModels<MainViewModel>()
    /**
     * Scoped to this fragment, so a new repository and view model come with each fragment
     * instance.
     */
    private val regionsViewModel by viewModels<RegionsListViewModel> { RegionsListViewModel.Factory(CountryContentRepository()) }
    private var binding: CrFragmentRegionsListBinding by viewBinding()
    /**
     * Set in setupUi; the observer and the delayed redraw skip it while it is null.
     */
    private var adapter: RegionsListAdapter? = null
    private val notificationHelper by lazy { BeldaNexApplication.instance2.notificationHelper }
    private val preferences by lazy { BeldaNexApplication.instance2.analyticsReporter }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val lifecycle = requireActivity().lifecycle
        // Starts observing once the activity has been created
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                lifecycle.removeObserver(this)
                observeViewModel()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CrFragmentRegionsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen reports another view.
        preferences.viewedRegionList()
    }


    private var dataObserved = false
    private fun observeViewModel() {
        if (requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && view != null && !dataObserved) {

            // Only Success replaces the regions and redraws the whole list; loading and error
            // states are ignored.
            regionsViewModel.regionsList.observe(viewLifecycleOwner) { regionsModels ->
                if (regionsModels is AppAsyncRequest.Success) adapter?.run { regions = regionsModels.data; notifyDataSetChanged() }
            }

            dataObserved = true
            // Waits until the view lifecycle is STARTED, then redraws the list once.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted { adapter?.notifyDataSetChanged() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupUi()

        binding
    }

    private fun setupUi() {
        val searchViewContainer: MainActivityDynamicHeader = binding.searchViewContainer
        searchViewContainer.btnSettings.setOnClickListener {
            (activity as? MainActivity)?.openSettings(searchViewContainer)
        }
        searchViewContainer.setOnSearchClickListener {
            (activity as? MainActivity)?.transitionToSearchScreen()
        }
        // The list/grid toggle is hidden here, since this screen only uses a linear list.
        searchViewContainer.listingType.visibility = View.GONE

        val layoutManager = LinearLayoutManager(context)
        val regionsAdapter = RegionsListAdapter()
        // Starts empty so the list shows no rows until the first successful result arrives.
        regionsAdapter.regions = emptyList()
        // The view model starts loading when it is created; LiveData hands the latest value to the
        // observer once it subscribes.
        regionsAdapter.itemClickListener = object : RegionsListAdapter.ItemClickedListener {
            override fun onItemClicked(data: RegionData) {
                // The region screen receives the region id as a long under argRegionId and the
                // name under argRegionName.
                NavHostFragment.findNavController(this@RegionsListFragment).navigate(R.id.regionFragment, Bundle().apply {
                    putLong("argRegionId", data.id)
                    putString("argRegionName", data.name)
                })
            }
        }
        adapter = regionsAdapter


        binding.rvMain.apply {
            this.layoutManager = layoutManager
            this.adapter = this@RegionsListFragment.adapter
            setHasFixedSize(true)
        }

        // The reset comes after the adapter is attached, so a recreated view gets a new observer
        // and that observer finds the adapter already set.
        dataObserved = false
        observeViewModel()
    }
}
