/*
 * An abstract home screen shows a ViewPager2 of tabs linked to a TabLayout. onCreateView builds
 * the binding, and onViewCreated wires the header, adapter and observers. The view model's tab
 * results fill the adapter. Navigation events from the activity view model go into pendingTab or
 * pendingDeepLink. The companion functions apply them right away and again after each tab load, so
 * an event that arrives before the tabs is still used. When the view is destroyed, a callback
 * registered in onViewCreated clears the adapter.
 */
package app.channels

import androidx.viewbinding.ViewBindings
import actions.FragmentClickAction
import adapters.ListTypeCallback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import com.tordato.beldanex.databinding.CrFragmentHomeBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.garlano.android.fragment.viewBinding
import di.FragmentExtensions
import enums.EnumUtils
import listeners.ClickDispatcher
import listing.ListingAction
import app.main.DeeplinkSelectHomeTab
import app.main.MainViewModel
import app.main.SettingsEvent
import tabs.TabConfigurator
import tooltips.TooltipHelper
import util.GenreConverter

abstract class BaseHomeFragment : Fragment() {

    /**
     * Set in onViewCreated and set back to null when the view is destroyed, so readers must handle
     * null between views.
     */
    var adapter: HomeTabsAdapter? = null

    /**
     * Kept until applyPendingTab finds at least one tab, then cleared.
     */
    var pendingTab: DeeplinkSelectHomeTab? = null

    /**
     * Never cleared after it is applied, so each later successful tab load applies it again.
     */
    var pendingDeepLink: SettingsEvent? = null

    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * The factory comes from HomeTabStateProvider variant 1, which builds a HomeViewModelFactory
     * from the injected tabs repository; the cast adapts its Any return type.
     */
    @Suppress("UNCHECKED_CAST")
    private val homeViewModel: HomeViewModel by viewModels(
        factoryProducer = HomeTabStateProvider(this, 1) as () -> ViewModelProvider.Factory
    )

    var binding: CrFragmentHomeBinding by viewBinding()

    var needsRebind = true

    /**
     * Resolved on first use in onViewCreated from the injected component's settings.
     */
    private val lazySettings = lazy(HomeConfigProvider.SETTINGS)

    private val lazyAds = lazy(HomeConfigProvider.ADS)

    /**
     * Each required child is looked up in turn, and i tracks the id being sought so a failure can
     * name it. The binding is assigned only when all seven children are found.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558470, container, false)
        var i = 2131362136
        val progressBar = ViewBindings.findChildViewById<View>(view, 2131362136) as ProgressBar?
        if (progressBar != null) {
            i = 2131362137
            val tabLayout = ViewBindings.findChildViewById<View>(view, 2131362137) as TabLayout?
            if (tabLayout != null) {
                i = 2131362138
                val relativeLayout = ViewBindings.findChildViewById<View>(view, 2131362138) as RelativeLayout?
                if (relativeLayout != null) {
                    i = 2131362139
                    val viewPager2 = ViewBindings.findChildViewById<View>(view, 2131362139) as ViewPager2?
                    if (viewPager2 != null) {
                        i = 2131362190
                        val mainActivityDynamicHeader = ViewBindings.findChildViewById<View>(view, 2131362190) as MainActivityDynamicHeader?
                        if (mainActivityDynamicHeader != null) {
                            i = 2131362203
                            val viewM = ViewBindings.findChildViewById<View>(view, 2131362203)
                            if (viewM != null) {
                                i = 2131363117
                                val textView = ViewBindings.findChildViewById<View>(view, 2131363117) as TextView?
                                if (textView != null) {
                                    binding = CrFragmentHomeBinding(
                                        view as RelativeLayout, progressBar, tabLayout, relativeLayout,
                                        viewPager2, mainActivityDynamicHeader, viewM, textView
                                    )
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; i still holds that child's id, which the
        // exception message names.
        val resourceName = view.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    final override fun onDestroyView() {
        needsRebind = true
        super.onDestroyView()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val header = binding.header
        header.btnSettings.setOnClickListener(ClickDispatcher(11, this, header))
        header.setOnSearchClickListener(FragmentClickAction(this, 13))
        val application = requireActivity().application
        val settings = lazySettings.value
        val listingAction = ListingAction(23, application, settings)
        header.listingType.setOnListTypeSelected(ListTypeCallback(listingAction, 2))
        // The boolean picks 2 when true and 1 when false, and EnumUtils.ordinal turns that into an
        // ordinal. The when treats ordinal 1 as the second list type and throws for anything but 0
        // or 1.
        val ordinal = EnumUtils.ordinal(
            if (GenreConverter.readBoolean(requireActivity().application, 2132018133, true)) 2 else 1
        )
        val isSecondType = when (ordinal) {
            0 -> false
            1 -> true
            else -> throw NoWhenBranchMatchedException()
        }
        header.listingType.setListType(isSecondType, false)

        val childFragmentManager = childFragmentManager
        val lifecycle = lifecycle
        // A new adapter is made for each view; the callback registered next sets it to null when
        // that view is destroyed.
        adapter = HomeTabsAdapter(childFragmentManager, lifecycle)
        FragmentExtensions.doOnViewDestroyed(this, HomeTabStateProvider(this, 0))
        binding.viewPager.adapter = adapter
        // Links tabs to pages so the tab count follows the adapter; TabConfigurator sets up each
        // tab.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, TabConfigurator(this, 2)).attach()
        val tabSelectedListener = HomeTabSelectedListener(this, 0)
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)

        // Variant 0 handles tab load states and variant 1 handles navigation events; both stop
        // when the view lifecycle ends.
        val tabsObserver = HomeUiStateObserver(this, 0)
        homeViewModel.tabs.observe(viewLifecycleOwner) { tabsObserver(it) }
        val eventsObserver = HomeUiStateObserver(this, 1)
        mainViewModel.events.observe(viewLifecycleOwner) { eventsObserver(it) }
        binding
        binding
    }

    companion object {

        @JvmStatic
        fun applyPendingTab(fragment: BaseHomeFragment) {
            val pending = fragment.pendingTab
            if (pending != null) {
                val homeTabsAdapter = fragment.adapter
                if (homeTabsAdapter != null && homeTabsAdapter.itemCount > 0) {
                    val key = pending.tabKey
                    var index: Int
                    if (key == null) {
                        index = homeTabsAdapter.indexOfTabId("REGIONAL_APP_COUNTRY_TOP")
                        if (index == -1) {
                            index = homeTabsAdapter.indexOfTabId("COUNTRY_TOP")
                        }
                    } else {
                        index = homeTabsAdapter.indexOfTabId(key)
                    }
                    if (index != -1) {
                        fragment.binding.viewPager.currentItem = index
                    }
                    fragment.pendingTab = null
                }
            }
        }

        @JvmStatic
        fun applyPendingDeepLink(fragment: BaseHomeFragment) {
            val event = fragment.pendingDeepLink
            if (event != null) {
                val homeTabsAdapter = fragment.adapter
                if (homeTabsAdapter != null) {
                    val selector = event.selector
                    val index: Int
                    if (selector.key != null) {
                        index = homeTabsAdapter.indexOfFirst(TabIdMatcher(selector, 0))
                    } else if (selector.namePrefix != null) {
                        index = homeTabsAdapter.indexOfFirst(TabIdMatcher(selector, 1))
                    } else {
                        val position = selector.position ?: return
                        index = position
                    }
                    if (index != -1) {
                        val tab = fragment.binding.tabLayout.getTabAt(index)
                        // The tooltip is only shown for a tab that exists and is not already selected.
                        if (tab != null && fragment.binding.viewPager.currentItem != index) {
                            val tabView = tab.view
                            // When called, the listener moves the pager to this index.
                            val listener = TabSelectListener(fragment, index)
                            val context = fragment.requireContext()
                            val message = event.message
                            TooltipHelper.show(context, fragment, event.title, 2131231493, tabView, message, listener)
                        }
                    }
                }
            }
        }
    }
}
