package app.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.R

/**
 * The home tab's app events: a favourite changed redraws the rows' icons, a list/grid switch
 * rebuilds the rows in the new layout, and a new catalogue, new tabs or another default country
 * reload the tab.
 */
class HomeTabEventsReceiver(private val fragment: HomeTabFragment) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action ?: return
        val adapter = fragment.adapter
        when (action) {
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> adapter?.refreshAll()
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> if (adapter != null) {
                adapter.useCompactLayout =
                    PreferencesHelpers.getBooleanSetting(fragment.context, R.string.prefs_use_compact_layout, true)
                // The ad slots sit differently in a grid, so the rows are built again.
                adapter.replaceItems(fragment.requireContext(), adapter.getItemValues())
            }
            else -> fragment.viewModel.refresh()
        }
    }
}
