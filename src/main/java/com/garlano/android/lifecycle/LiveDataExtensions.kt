package com.garlano.android.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The same instance typed as LiveData, so observers outside the owner cannot post values.
 */
inline val <T> MutableLiveData<T>.readOnly: LiveData<T>
    get() = this

@JvmName("readOnlyLiveData")
inline fun <T> MutableLiveData<T>.getReadOnly(): LiveData<T> = this
