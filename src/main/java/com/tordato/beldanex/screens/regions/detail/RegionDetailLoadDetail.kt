/*
 * Fetches the stations of one region for RegionDetailViewModel and posts Success or Failed into
 * its detail request LiveData. It skips posting once the calling coroutine has been cancelled.
 */
package com.tordato.beldanex.screens.regions.detail

import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

suspend fun RegionDetailViewModel.loadDetailRequest(regionId: Long) {
    try {
        val region = repository.getStationsFromRegion(regionId, -1)
        // coroutineContext here is the caller's context, so cancelling the launching job
        // suppresses both posts.
        if (coroutineContext.isActive) {
            mutableDetailRequest.postValue(
                AppAsyncRequest.Success(
                    data = region
                )
            )
        }
    } catch (t: Throwable) {
        if (coroutineContext.isActive) {
            mutableDetailRequest.postValue(
                AppAsyncRequest.Failed(t)
            )
        }
    }
}
