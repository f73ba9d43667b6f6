/*
 * Reacts to LiveData values for the home fragment: variant 0 takes tab loading states and variant
 * 1 takes navigation events. During loading it shows the progress bar. On success it fills the
 * adapter, picks a start tab and applies pending deep links. On failure it shows an error text and
 * logs the exception. Navigation events that carry deep links are stored on the fragment and
 * applied at once; if tabs are not loaded yet, the next success applies them.
 */
package app.channels

import analytics.Analytics
import android.view.View
import com.tordato.beldanex.R
import data.HomeTab
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Failed as SearchErrorEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest as SearchEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Loading as SearchLoadingEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Success as SearchResultsEvent
import app.main.ClickedItem
import app.main.DeeplinkSelectHomeTab
import app.main.HomeTabClick
import app.main.NavigationEvent
import app.main.SettingsEvent
import util.GenreConverter

class HomeUiStateObserver(val fragment: BaseHomeFragment, val variant: Int) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        val fragment = this.fragment
        when (variant) {
            0 -> {
                val event = value as SearchEvent<*>?
                if (event == SearchLoadingEvent) {
                    fragment.binding.errorText.visibility = View.GONE
                    fragment.binding.statusBackground.visibility = View.VISIBLE
                    fragment.binding.progressBar.visibility = View.VISIBLE
                    fragment.binding.tabsContainer.visibility = View.INVISIBLE
                } else if (event is SearchResultsEvent<*>) {
                    val page = fragment.adapter
                    if (page != null) {
                        // If the adapter was already cleared, the data is dropped; the cast
                        // expects the success payload to be a list of tabs.
                        page.items = event.data as List<HomeTab>
                        page.notifyDataSetChanged()
                    }

                    // A start tab is picked only when no tab deep link is pending; otherwise that
                    // deep link chooses the tab.
                    if (fragment.pendingTab == null) {
                        val tabsAdapter = fragment.adapter
                        if (tabsAdapter != null) {
                            // Either way -1 can result, for example from a configured id missing
                            // from the list or a list holding only FAVORITES and RECENTS; the
                            // range check below turns that into 0.
                            val configId = GenreConverter.readString(
                                fragment.requireActivity().application, R.string.koin_id_config_data, null
                            )
                            // Without a configured tab the first tab that is neither favorites nor recents is used.
                            var firstTabIdx = if (configId != null) {
                                tabsAdapter.indexOfTabId(configId)
                            } else {
                                tabsAdapter.items?.indexOfFirst { it.key != "FAVORITES" && it.key != "RECENTS" } ?: -1
                            }
                            if (firstTabIdx < 0 || firstTabIdx >= tabsAdapter.itemCount) {
                                firstTabIdx = 0
                            }

                            // Switches without animation, and only when the page differs.
                            if (fragment.binding.viewPager.currentItem != firstTabIdx) {
                                fragment.binding.viewPager.setCurrentItem(firstTabIdx, false)
                            }
                        }
                        // Runs after the start tab is set, so the tooltip is skipped if the
                        // deep-link target is now the current page.
                        BaseHomeFragment.applyPendingDeepLink(fragment)
                    } else {
                        BaseHomeFragment.applyPendingTab(fragment)
                    }
                    fragment.binding.errorText.visibility = View.GONE
                    fragment.binding.statusBackground.visibility = View.GONE
                    fragment.binding.progressBar.visibility = View.GONE
                    fragment.binding.tabsContainer.visibility = View.VISIBLE
                } else if (event is SearchErrorEvent) {
                    // The tab container keeps its previous visibility; only the progress bar,
                    // status background and error text change.
                    fragment.binding.progressBar.visibility = View.GONE
                    fragment.binding.statusBackground.visibility = View.VISIBLE

                    val binding = fragment.binding
                    val msg = fragment.getString(2132017398)
                    binding.errorText.apply {
                        text = msg
                        visibility = View.VISIBLE
                    }

                    Analytics.getInstance().logException(
                        RuntimeException("Unexpected error loading tabs (Nationals)", event.throwable)
                    )
                }
            }
            else -> {
                val event = value as NavigationEvent?
                if (event != HomeTabClick && event !is ClickedItem) {
                    if (event is DeeplinkSelectHomeTab) {
                        fragment.pendingTab = event
                        BaseHomeFragment.applyPendingTab(fragment)
                    } else if (event is SettingsEvent) {
                        fragment.pendingDeepLink = event
                        BaseHomeFragment.applyPendingDeepLink(fragment)
                    }
                }
            }
        }
    }
}
