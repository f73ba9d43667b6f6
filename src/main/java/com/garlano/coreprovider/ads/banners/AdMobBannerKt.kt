/*
 * Computes banner sizes from the activity's display. The width in pixels is converted to
 * density-independent units and passed to the SDK's anchored adaptive size for the current
 * orientation, whose height is also exposed publicly.
 */
@file:JvmName("AdMobBannerKt")

package com.garlano.coreprovider.ads.banners

import android.app.Activity
import android.util.DisplayMetrics
import android.view.Display
import com.garlano.coreprovider.utils.Utils
import com.google.android.gms.ads.AdSize

fun calculateAdaptiveBannerHeight(activity: Activity): Int =
    calculateAdaptiveBannerSize(activity).height

@Suppress("MagicNumber")
internal fun calculateAdaptiveBannerSize(activity: Activity): AdSize {
    val display: Display = activity.windowManager.defaultDisplay
    val outMetrics = DisplayMetrics()
    display.getMetrics(outMetrics)

    val widthPixels = outMetrics.widthPixels.toFloat()
    val density = outMetrics.density

    // Example: 1080 px at density 2.625 gives 411.43, truncated by toInt to 411 dp.
    val adWidth = (widthPixels / density).toInt()

    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
}

@Suppress("MagicNumber")
private fun calculateSmartBannerSize(activity: Activity, widthPixels: Int): AdSize {
    val context = activity.applicationContext
    val isLandscape = Utils.isLandscape(context)
    return if (isLandscape && Utils.pxToDp(context, widthPixels) < AdSize.LEADERBOARD.width) {
        AdSize.BANNER
    } else {
        if (isLandscape) AdSize.LEADERBOARD else AdSize.SMART_BANNER
    }
}
