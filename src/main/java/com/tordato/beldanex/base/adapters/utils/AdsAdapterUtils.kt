/*
 * Wraps each list element as an item and inserts native ad entries at regular intervals, returning
 * a new list for a grid adapter. An empty list gives an empty result. A positive startPosition
 * turns on row alignment: startPosition is treated as the row width, and each ad is kept from
 * crossing a row end.
 */
package com.tordato.beldanex.base.adapters.utils

import android.content.Context
import com.garlano.ituner.ad.natives.AdvancedNativeAd
import com.tordato.radios.nz.R

fun <T> injectAdsOnGrid(context: Context, list: List<T>, startPosition: Int): List<ItemNativeAdUnion<T>> {
    if (list.isEmpty()) {
        return emptyList()
    }

    // Create the union list
    val itemsNativeAdList = ArrayList<ItemNativeAdUnion<T>>()
    for (item in list) {
        itemsNativeAdList.add(ItemNativeAdUnion.Item(item))
    }

    // Inject ads
    val RECYCLER_ADS_AFTER_X_CELLS = context.resources.getInteger(R.integer.v_best_span_ad_interval)
    val COLUMNS_NUM = context.resources.getInteger(R.integer.v_best_span_ad_grid)
    var adsCount = 0

    val isHeartedOrPodcastFragment = startPosition > 0
    val startPositionHeartedAds = if (isHeartedOrPodcastFragment) startPosition else 1

    // The loop bound comes from the size before any ads are inserted. The "+ i" added to each
    // position counts the ads already inserted. For example, with 10 items, interval 4 and no
    // start position, ads go to positions 1, 6 and 11.
    val lastItemIndex = itemsNativeAdList.size / RECYCLER_ADS_AFTER_X_CELLS
    for (i in 0..lastItemIndex) {
        val adView = AdvancedNativeAd(context)
        adView.setLayoutResource(R.layout.v_best_native_ad_small_v4)
        var nextAdPosition = (i * RECYCLER_ADS_AFTER_X_CELLS) + i + startPositionHeartedAds

        if (isHeartedOrPodcastFragment) {
            // Check if next AD position is not within a row
            val remainingColumns = (nextAdPosition + (adsCount * (COLUMNS_NUM - 1))) % startPosition
            val lastColumnPosition = remainingColumns + COLUMNS_NUM - 1
            if (lastColumnPosition >= startPosition) {
                nextAdPosition -= lastColumnPosition - startPosition + 1
            }
        }

        if (nextAdPosition <= itemsNativeAdList.size) {
            itemsNativeAdList.add(nextAdPosition, ItemNativeAdUnion.NativeAd(adView))
        } else {
            break
        }

        adsCount++
    }

    return itemsNativeAdList
}
