package com.tordato.beldanex.screens.player

import android.os.Handler
import android.os.Looper
import app.premium.Listener
import com.android.billingclient.api.ProductDetails

/**
 * SlidingPlayerActivity's purchase listener: after a purchase the cover is turned back to its
 * image side on the main thread; the hide timer then stays off for the premium user.
 */
class PlayerPurchaseListener(private val activity: SlidingPlayerActivity) : Listener {
    override fun dispatch(details: ProductDetails?, alreadyOwned: Boolean) {
        Handler(Looper.getMainLooper()).post {
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.restartHideTimer()
                activity.updateUi()
            }
        }
    }
}
