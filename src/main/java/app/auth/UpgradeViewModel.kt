package app.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.billing.PurchaseManager
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The upgrade dialog's state: the price of the pro upgrade, loaded once from the purchase manager
 * (loading, then the price or the failure).
 */
class UpgradeViewModel(val purchaseManager: PurchaseManager) : ViewModel() {

    val mutablePriceState = MutableLiveData<AppAsyncRequest<Any?>>()
    val priceState: LiveData<AppAsyncRequest<Any?>>
        get() = mutablePriceState

    init {
        viewModelScope.launch(Dispatchers.IO) { loadPrice(this@UpgradeViewModel) }
    }

    /** Builds the view model on the purchase manager the dialog's lazy price data gives. */
    class Factory(private val purchaseManager: () -> PurchaseManager) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            UpgradeViewModel(purchaseManager()) as T
    }
}
