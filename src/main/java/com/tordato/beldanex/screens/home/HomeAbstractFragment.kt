/*
 * Base fragment for a home screen that shows a search bar, list/grid toggle buttons, and a tab
 * strip over a view pager whose tabs come from a view model. onCreateView inflates the binding,
 * then onViewCreated wires the click handlers, builds a pager adapter that lives only as long as
 * the view, and observes the tab-loading state to show progress, an error or the tabs. The
 * tab-selection listener and the state observer share the ignoreTabsListener flag, so tab
 * selections made while tabs are being rebuilt or restored are not saved as user choices.
 * Subclasses supply the crash-report label and the filter flag passed to the view model.
 */
package com.tordato.beldanex.screens.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.hometabs.HomeTabInfo
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import com.tordato.beldanex.databinding.CrFragmentHomeBinding
import com.tordato.beldanex.screens.main.MainActivityViewModel
import com.tordato.radios.nz.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The viewModels delegate is lazy, so its factory reads the abstract filterUserEntityTabs when
 * viewModel is first used, not while this base class is being constructed.
 */
@Suppress("LeakingThis")
abstract class HomeAbstractFragment : Fragment() {

    /**
     * Put into the Crashlytics message when loading tabs fails, so reports from different
     * subclasses can be told apart.
     */
    abstract val crashlyticsTabName: String

    abstract val filterUserEntityTabs: Boolean

    var binding: CrFragmentHomeBinding by viewBinding()

    private val activityViewModel: MainActivityViewModel by activityViewModels()

    /**
     * The factory receives the subclass's filter flag and the application's home tabs repository.
     */
    val viewModel: HomeTabsViewModel by viewModels { HomeTabsViewModel.Factory(filterUserEntityTabs, MyApplication.instance.homeTabsRepository) }

    /**
     * Exists only between onViewCreated and view destruction, so every use goes through a
     * null-safe call.
     */
    private var tabsPagerAdapter: HomeTabsPagerAdapter? = null
    /**
     * Starts true so that selections caused by the mediator or by setCurrentItem during loading
     * and restoration are neither saved nor sent to analytics.
     */
    private var ignoreTabsListener: Boolean = true

    private val analyticsManager: AnalyticsManager2 by lazy { MyApplication.instance.analyticsManager }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CrFragmentHomeBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    @CallSuper
    override fun onStart() {
        super.onStart()

        // Refreshes the buttons from the stored preference each time the fragment starts,
        // defaulting to grid (true), so a change made elsewhere is picked up.
        updateListingTypeButtons(PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Uses postValue, so the activity view model receives the search action asynchronously on
        // the main thread.
        binding.searchBar.rootView.setOnClickListener {
            activityViewModel.mutableUserActions.postValue(MainActivityViewModel.UserAction.ClickedSearchBar)
        }

        binding.ibListingTypeList.setOnClickListener {
            updateListingTypeButtons(false)
            // The preference is written before the event is sent, so anything reacting to the
            // event can read the new value.
            PreferencesHelpers.setBooleanSetting(context, R.string.pref_key_best_list_is_grid, false)
            EventsHelper.sendEvent(context, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
            analyticsManager.clickedListingList()
        }
        binding.ibListingTypeGrid.setOnClickListener {
            updateListingTypeButtons(true)
            PreferencesHelpers.setBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
            EventsHelper.sendEvent(context, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
            analyticsManager.clickedListingGrid()
        }

        // Reset for each new view, because the adapter and mediator below start over and will fire
        // tab selections of their own.
        ignoreTabsListener = true
        tabsPagerAdapter = HomeTabsPagerAdapter(childFragmentManager, lifecycle)
        observeOnDestroyView { tabsPagerAdapter = null }
        binding.crHomeViewPager.adapter = tabsPagerAdapter
        // Each tab's title is looked up from the adapter by position, and the null-safe call
        // covers the adapter having been cleared.
        TabLayoutMediator(binding.crHomeTabs, binding.crHomeViewPager) { tab, position ->
            tab.text = tabsPagerAdapter?.getTabTitle(position)
        }.attach()

        binding.crHomeTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    if (!ignoreTabsListener) {
                        tabsPagerAdapter?.let { adapter ->
                            val fragmentType = adapter.tabsData?.get(tab.position)?.type ?: ""
                            val fragmentName = tab.text

                            // The Success branch later reads this key to reselect the same tab
                            // type after the tabs reload.
                            Preferences.setStringSetting(R.string.pref_key_other_home_tab_key, fragmentType)

                            if (fragmentName != null) {
                                analyticsManager.clickedHomeTab(fragmentName.toString())
                            }
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })

        viewModel.remoteTabs.observe(viewLifecycleOwner) { state: AppAsyncRequest<List<HomeTabInfo>?> ->
            when (state) {
                AppAsyncRequest.Loading -> {
                    // The tabs container is made INVISIBLE rather than GONE, so it keeps its
                    // layout space while the progress view shows.
                    ignoreTabsListener = true

                    binding.tvError.visibility = View.GONE
                    binding.crHomeProgress.visibility = View.VISIBLE
                    binding.crHomeTabsContainer.visibility = View.INVISIBLE
                }
                is AppAsyncRequest.Success -> {
                    tabsPagerAdapter?.let { adapter ->
                        adapter.tabsData = state.data
                        // Rebuilding the pages can trigger tab selections, which the still-set
                        // flag keeps from being saved.
                        adapter.notifyDataSetChanged()

                        // Restore the previous tab
                        val numTabs = adapter.itemCount
                        val previousTab = Preferences.getStringSetting(R.string.pref_key_other_home_tab_key, null)

                        var indexToSelect = -1 // -1 when no matching tab is found, falls back to the first tab

                        if (previousTab != null) {
                            adapter.tabsData?.let { tabs ->
                                for (i in tabs.indices) {
                                    val tab = tabs[i]
                                    if (tab.type == previousTab) {
                                        indexToSelect = i
                                        break
                                    }
                                }
                            }
                        } else {
                            // Without a saved tab, select the first tab that is not favorites or recents
                            adapter.tabsData?.let { tabs ->
                                for (i in tabs.indices) {
                                    val tab = tabs[i]
                                    // For example, with tabs FAVORITES, RECENTS, LOCAL and no
                                    // saved tab, the loop picks index 2.
                                    if (tab.type != "FAVORITES" && tab.type != "RECENTS") {
                                        indexToSelect = i
                                        break
                                    }
                                }
                            }
                        }

                        // Covers both a saved type that no longer exists (index -1 becomes 0) and
                        // an empty tab list (numTabs 0 also gives 0).
                        if (indexToSelect < 0 || indexToSelect >= numTabs) {
                            indexToSelect = 0
                        }

                        // The pager is moved only when it is not already on the target, which
                        // avoids a redundant selection.
                        if (binding.crHomeViewPager.currentItem != indexToSelect) {
                            binding.crHomeViewPager.setCurrentItem(indexToSelect)
                        }
                    }

                    // Restore listeners
                    ignoreTabsListener = false

                    binding.tvError.visibility = View.GONE
                    binding.crHomeProgress.visibility = View.GONE
                    // The tabs appear only after the saved or default tab has been selected, so
                    // the user never sees the pager jump.
                    binding.crHomeTabsContainer.visibility = View.VISIBLE
                }
                is AppAsyncRequest.Failed -> {
                    ignoreTabsListener = false

                    // The tabs container's visibility is left unchanged, so after a Loading state
                    // it stays invisible behind the error text.
                    binding.crHomeProgress.visibility = View.GONE

                    binding.tvError.text = getString(R.string.TRANS_NETWORK_ERROR)
                    binding.tvError.visibility = View.VISIBLE

                    // Recorded as a non-fatal exception that carries the subclass's tab name, so
                    // the screen keeps running.
                    FirebaseCrashlytics.getInstance()
                        .recordException(Throwable("Unexpected error loading tabs (${crashlyticsTabName})"))
                }
            }
        }
    }


    /**
     * The argument is the grid preference. For example, with true the list button is dimmed to
     * 0.25 but enabled, while the grid button is fully opaque and disabled, so only the option not
     * in use can be tapped.
     */
    private fun updateListingTypeButtons(isListTypeSelected: Boolean) {
        binding.ibListingTypeList.apply {
            alpha = if (isListTypeSelected) 0.25f else 1.0f
            isEnabled = isListTypeSelected
        }
        binding.ibListingTypeGrid.apply {
            alpha = if (isListTypeSelected) 1.0f else 0.25f
            isEnabled = !isListTypeSelected
        }
    }
}
