package com.garlano.coreprovider.ads

import android.content.Context

/**
 * Starts the ad SDKs an app uses, once per process, before the first ad request.
 */
interface AdsSdkInitializer {
    fun initSdks(context: Context)
}
