/*
 * Fetches the price for the pro_upgrade product and reports progress through the view model's
 * mutablePriceState: Loading first, then Success with the price or Failed. postValue lets these
 * states be posted from any thread.
 */
package app.auth

import com.google.firebase.crashlytics.FirebaseCrashlytics as Analytics
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Failed as SearchErrorEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Loading as SearchLoadingEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Success as SearchResultsEvent
import kotlinx.coroutines.delay

suspend fun loadPrice(viewModel: UpgradeViewModel) {
    viewModel.mutablePriceState.postValue(SearchLoadingEvent)
    try {
        val priceValue = viewModel.purchaseManager.getPriceData("pro_upgrade")
        if (priceValue == null) {
            viewModel.mutablePriceState.postValue(SearchErrorEvent(RuntimeException("getPriceData() returned null")))
        } else {
            // Success is posted one second after the price arrives. A null price or a thrown error
            // is reported without that wait.
            delay(1000L)
            viewModel.mutablePriceState.postValue(SearchResultsEvent(priceValue))
        }
    } catch (t: Throwable) {
        Analytics.getInstance().recordException(t)
        viewModel.mutablePriceState.postValue(SearchErrorEvent(t))
    }
}
