package app.favorites

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import app.home.StationListAdapter
import app.media.model.MediaId

/** The recommended page's observers are the recents page's: both pages hold the same views and selection. */
typealias RecommendedStateHandler = RecentsStateHandler

/** What RecentsStateHandler reads and sets on the recents and the recommended page. */
interface StationsPage {
    var emptyView: TextView
    var progressBar: ProgressBar
    var adapter: StationListAdapter
    var currentItem: MediaId?
    var adapterGrid: Boolean

    fun requireContext(): Context
}
