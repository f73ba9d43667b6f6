package app.home

import android.os.Handler
import android.os.Looper
import app.premium.Listener
import com.android.billingclient.api.ProductDetails

/**
 * Reloads the home tab after a purchase (its lists lose their ad slots), on the main thread
 * whichever thread reports the purchase.
 */
class HomeTabPurchaseListener(private val fragment: HomeTabFragment) : Listener {

    override fun dispatch(details: ProductDetails?, alreadyOwned: Boolean) {
        Handler(Looper.getMainLooper()).post { fragment.viewModel.refresh() }
    }
}
