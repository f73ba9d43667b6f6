/*
 * Defines one native ad load whose Maybe yields at most one LoadSuccess. The success carries
 * generic ad data, the root view to show, and a callback that binds the publisher's views into
 * that root.
 */
package com.garlano.coreprovider.ads.natives

import android.content.Context
import android.view.ViewGroup
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.natives.data.NativeAdData
import com.garlano.coreprovider.ads.natives.data.NativeAdViewFinder
import io.reactivex.Maybe

abstract class NativeAdRequest {

    abstract fun load(
        context: Context,
        nonPersonalizedAds: Boolean,
        paidEventListener: AdsPaidEventListener
    ): Maybe<LoadSuccess>

    data class LoadSuccess(
        val data: NativeAdData,
        val nativeRootView: ViewGroup,
        val bindViewsToPublisher: (NativeAdViewFinder) -> Unit
    )
}
