/*
 * Lists countries with their station counts and opens the filtered station list for the tapped
 * country. Loading goes through observeStationsCount, which is called from onViewCreated and from
 * a one-shot activity observer registered in onAttach. It subscribes only when the activity is at
 * least CREATED, a view exists and isListLoaded is false. It then asks the view model to load the
 * countries once the view has started. onDestroyView clears the flag so that a recreated view
 * subscribes again.
 */
package com.tordato.beldanex.screens.world.bycountry

import app.model.CountryWithStationsCount
import com.tordato.beldanex.screens.world.StationsCountListAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.prilemex.RadioApplication
import com.garlano.android.fragment.viewBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.tordato.beldanex.R
import com.tordato.beldanex.databinding.CrFragmentListWithStationsCountBinding
import app.main.MainViewModel
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.screens.viewedWorldRadiosByCountry

class WorldPlayablesByCountryFragment : Fragment() {
    var adapter: StationsCountListAdapter<CountryWithStationsCount>? = null
    var isListLoaded = false
    /**
     * The reporter is looked up lazily, on first use in onResume.
     */
    val analyticsReporter by lazy { RadioApplication.getInstance().analyticsReporter }

    var binding: CrFragmentListWithStationsCountBinding by viewBinding()
    val playerViewModel by activityViewModels<MainViewModel>()
    val countsViewModel by viewModels<WorldPlayablesByCountryViewModel> { WorldPlayablesByCountryViewModel.Factory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activityLifecycle = requireActivity().lifecycle
        activityLifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                observeStationsCount()
                // A lifecycle already past CREATED delivers onCreate to a new observer at once.
                // The observer removes itself afterwards, so it runs once per attach. At attach
                // time the view is still null, so this call subscribes nothing and onViewCreated
                // does the work.
                activityLifecycle.removeObserver(this)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentListWithStationsCountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        analyticsReporter.viewedWorldRadiosByCountry()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observer is tied to the view lifecycle, so a recreated view must subscribe again.
        isListLoaded = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Title
        binding.tvTitle.text = getString(R.string.cr_category_countries)

        // Header
        val header = binding.header
        binding.headerTouchArea.setOnClickListener { Navigation.findNavController(header).navigateUp() }
        header.btnSettings.setOnClickListener { (activity as? MainActivity)?.openSettings(header) }
        header.setOnSearchClickListener { (activity as? MainActivity)?.transitionToSearchScreen() }
        header.listingType.visibility = View.GONE

        /* Recycler View and Adapter */
        val layoutManager = LinearLayoutManager(context)
        // The adapter is given accessors for id, name and count instead of reading the fields
        // itself.
        adapter = StationsCountListAdapter(CountryWithStationsCount::id, CountryWithStationsCount::name, CountryWithStationsCount::stationsCount) { country ->
            Navigation.findNavController(view).navigate(R.id.worldPlayablesFilterListFragment, Bundle().apply {
                // The numeric country id is passed as a string argument, alongside the display
                // name.
                putString("argCountryId", country.id.toString())
                putString("argName", country.name)
            })
        }
        // Every row is redrawn once, when the view lifecycle first reaches STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { adapter?.notifyDataSetChanged() }

        // Bind
        binding.rvList.layoutManager = layoutManager
        binding.rvList.adapter = adapter
        binding.rvList.setHasFixedSize(true)

        // Starts observing the country list if the activity and view are ready
        observeStationsCount()
    }

    // Subscribes only once, and only after the activity is created and the view exists
    fun observeStationsCount() {
        // For example, the call from onAttach fails the view check, while the one from
        // onViewCreated passes all three checks unless this view has already subscribed.
        if (requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && view != null && !isListLoaded) {
            countsViewModel.stations.observe(viewLifecycleOwner) { countries -> adapter?.submitList(countries) }
            // Set right after subscribing, so the countries are loaded only once.
            isListLoaded = true
            // The load is suspended until the view is started, so it only runs after the observer
            // above is attached.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted { countsViewModel.loadCountries() }
        }
    }
}
