package com.tordato.beldanex.screens.world.bycountry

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
import appcore.AppComponent
import com.garlano.android.fragment.viewBinding
import appcore.launchWithViewLifecycle
import app.browse.ObserverFunctionWrapper
import app.cellinfo.MultiCaseLambda
import com.tordato.beldanex.R
import com.tordato.beldanex.databinding.CrFragmentListWithStationsCountBinding
import countries.CountryListTask
import ui.FragmentStartObserver
import ui.HeaderClickListener
import ui.StationsViewModel
import countrylist.CountryListAdapter
import app.dialog.ClickHandler
import events.ItemClickCallback
import app.main.MainViewModel
import app.ui.ViewClickListener

class WorldPlayablesByCountryFragment : Fragment() {
    var adapter: CountryListAdapter? = null
    var isListLoaded = false
    val analyticsReporter by lazy { AppComponent.instance().analyticsReporter }
    val listenerRegistry by lazy { AppComponent.instance().eventListenerRegistry }

    var binding: CrFragmentListWithStationsCountBinding by viewBinding()
    val playerViewModel by activityViewModels<MainViewModel>()
    val countsViewModel by viewModels<StationsViewModel> { StationsViewModel.Factory() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activityLifecycle = requireActivity().lifecycle
        // Registered on the activity lifecycle at attach time, before any view exists.
        // observeStationsCount checks both activity state and view before subscribing.
        activityLifecycle.addObserver(FragmentStartObserver(activityLifecycle, this, 0))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentListWithStationsCountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        analyticsReporter.viewedWorldRadiosByCountry()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Title
        binding.tvTitle.text = getString(R.string.cr_category_countries)

        // Header
        val header = binding.header
        binding.headerTouchArea.setOnClickListener(HeaderClickListener(header, 0))
        header.btnSettings.setOnClickListener(ClickHandler(3, this, header))
        header.setOnSearchClickListener(ViewClickListener(this, 2))
        // The country list has no list or grid toggle, so the selector is hidden.
        header.listingType.visibility = View.GONE

        /* Recycler View and Adapter */
        val layoutManager = LinearLayoutManager(context)
        adapter = CountryListAdapter(ItemClickCallback(this, 6))
        launchWithViewLifecycle(CountryListTask(this, 0))

        // Bind
        binding.rvList.layoutManager = layoutManager
        binding.rvList.adapter = adapter
        // Item changes do not resize the RecyclerView itself, which lets it skip full layout
        // passes.
        binding.rvList.setHasFixedSize(true)

        // Starts observing the country list if the activity and view are ready
        observeStationsCount()
    }

    // Subscribes only once, and only after the activity is created and the view exists
    fun observeStationsCount() {
        // Can be reached both from view creation and from outside. isListLoaded stops a second
        // call from adding another observer.
        if (requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && view != null && !isListLoaded) {
            countsViewModel.stations.observe(viewLifecycleOwner, ObserverFunctionWrapper(1, MultiCaseLambda(this, 2)))
            // Set right after subscribing, so only one CountryListTask(this, 1) is launched.
            isListLoaded = true
            launchWithViewLifecycle(CountryListTask(this, 1))
        }
    }
}
