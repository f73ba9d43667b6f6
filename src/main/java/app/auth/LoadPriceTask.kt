package app.auth

import concurrency.CoroutineLauncher
import reporting.Analytics
import uistate.SearchErrorEvent
import uistate.SearchLoadingEvent
import uistate.SearchResultsEvent

/**
 * Publishes loading first, then exactly one result or error event.
 */
suspend fun loadPrice(viewModel: UpgradeViewModel) {
    viewModel.mutablePriceState.j(SearchLoadingEvent)
    try {
        val priceValue = viewModel.purchaseManager.getPriceData("pro_upgrade")
        // A null price is published as an error, not as an empty result.
        if (priceValue == null) {
            viewModel.mutablePriceState.j(SearchErrorEvent(RuntimeException("getPriceData() returned null")))
        } else {
            // Keeps the loading state visible for at least one second before the price appears.
            CoroutineLauncher.delay(1000L)
            viewModel.mutablePriceState.j(SearchResultsEvent(priceValue))
        }
    } catch (t: Throwable) {
        // Every failure is recorded and also published as an error, so the screen leaves the
        // loading state.
        Analytics.getInstance().recordException(t)
        viewModel.mutablePriceState.j(SearchErrorEvent(t))
    }
}
