/*
 * Reports how showing an app open ad went, and its later dismissal.
 */
package com.garlano.coreprovider.ads.appopen

interface AppOpenAdShowListener {
    fun onShowFailed(message: String)

    fun onShowSuccess()

    fun onDismiss()
}
