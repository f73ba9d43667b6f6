package com.garlano.coreprovider

import android.content.Context

object GooglePlayServices {
    fun exists(context: Context): Boolean {
        TODO("Not implemented")
    }

    fun isAvailable(context: Context): Boolean {
        TODO("Not implemented")
    }
}
