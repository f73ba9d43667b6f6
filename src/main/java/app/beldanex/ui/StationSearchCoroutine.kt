package app.beldanex.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import states.Failed
import states.Loaded
import states.Loading

/**
 * Publishes [Loading], then the stations loaded on [Dispatchers.IO] as [Loaded],
 * or the failure as [Failed].
 */
internal fun stationSearchCoroutine(viewModel: DatabaseHolder): suspend CoroutineScope.() -> Unit = {

    // Notify of the search start.
    viewModel.mutableState.value = Loading

    runCatching {
        // Loading runs on the IO dispatcher; every state write stays on the caller's dispatcher.
        val list = withContext(Dispatchers.IO) { viewModel.loadStations() }
        viewModel.mutableState.value = Loaded(list) // Notify of the search result.
    }.onFailure { error ->
        viewModel.mutableState.value = Failed(error)
    }
}
