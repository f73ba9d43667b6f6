/*
 * Covariant result state for async work: loading, success with data, or failure.
 */
package com.tordato.beldanex.base.viewmodel

sealed class AppAsyncRequest<out T> {
    object Loading: AppAsyncRequest<Nothing>()
    data class Success<T>(val data: T): AppAsyncRequest<T>()
    data class Failed(val throwable: Throwable) : AppAsyncRequest<Nothing>()
}
