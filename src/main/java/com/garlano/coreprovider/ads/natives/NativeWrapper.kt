/*
 * Tries native networks one at a time, in the factory's current order, and returns the first ad
 * that loads. concatMap subscribes to each network only after the previous one finishes empty, and
 * firstElement stops the chain at the first success. Any failing network counts as empty, so the
 * chain moves on to the next one.
 */
package com.garlano.coreprovider.ads.natives

import android.content.Context
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.natives.factory.NativeAdsFactory
import io.reactivex.Maybe
import io.reactivex.Observable
import timber.log.Timber

class NativeWrapper(
    private val nativeAdsFactory: NativeAdsFactory,
    private val paidEventListener: AdsPaidEventListener
) {

    fun loadAd(
        context: Context,
        nonPersonalizedAds: Boolean
    ): Maybe<NativeAdRequest.LoadSuccess> =
        Observable.fromIterable(nativeAdsFactory.currentNetworksOrder)
            .concatMap { loadAdFromNetwork(context, nonPersonalizedAds, it) }
            .firstElement()

    private fun loadAdFromNetwork(
        context: Context,
        nonPersonalizedAds: Boolean,
        network: String
    ): Observable<NativeAdRequest.LoadSuccess> = try {
        nativeAdsFactory.createNative(network)
            .load(context, nonPersonalizedAds, paidEventListener)
            .toObservable()
            .onErrorResumeNext(Observable.empty())
    } catch (e: Exception) {
        // Only exceptions thrown synchronously by createNative or load reach this branch; errors
        // emitted later by the Maybe are turned into empty by onErrorResumeNext.
        Timber.tag("NativeWrapper").w("Error while loading native from $network")
        Observable.empty<NativeAdRequest.LoadSuccess>()
    }
}
