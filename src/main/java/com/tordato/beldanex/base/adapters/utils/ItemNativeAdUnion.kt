/*
 * Holds either a wrapped list value or a native ad view, so one adapter list can mix both.
 */
package com.tordato.beldanex.base.adapters.utils

import com.garlano.ituner.ad.natives.AdvancedNativeAd

sealed class ItemNativeAdUnion<out T> {

    data class NativeAd<T>(
        val nativeAd: AdvancedNativeAd
    ) : ItemNativeAdUnion<T>()

    data class Item<T>(
        val value: T
    ) : ItemNativeAdUnion<T>()

}
