/*
 * Reports how an app open ad load ended: the loaded wrapper, or an error.
 */
package com.garlano.coreprovider.ads.appopen

interface AppOpenAdLoadListener {
    fun onLoadSuccess(wrapper: AppOpenAdBase)

    fun onLoadError()
}
