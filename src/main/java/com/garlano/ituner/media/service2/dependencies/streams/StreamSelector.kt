package com.garlano.ituner.media.service2.dependencies.streams

import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper

/**
 * Walks the stream wrappers of a playable in order and yields the next stream that can be read.
 */
interface StreamSelector {

    /**
     * Tells how reading the wrappers goes: the selection begins, then each wrapper read begins
     * and, when it yields no stream, ends.
     */
    interface OnSelectorEvent {

        fun onBeginSelector()

        fun onBeginReadingWrapper(wrapper: StreamWrapper)

        fun onEndReadingWrapper(wrapper: StreamWrapper)
    }

    /**
     * resultType is RESULT_LOADED with the stream to play in selectedStream, or RESULT_NONE when
     * no wrapper is left to try.
     */
    class LoadResult(val resultType: Int, val selectedStream: String) {

        companion object {
            const val RESULT_LOADED = 0
            const val RESULT_NONE = 1
        }
    }

    /**
     * Starts a new selection over these wrappers, from the first one.
     */
    fun prepare(urls: List<StreamWrapper>)

    suspend fun loadNextStream(listener: OnSelectorEvent): LoadResult
}
