package com.garlano.ituner.media.service2.dependencies.streams

import android.util.Log
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper
import com.garlano.player.playlist.Playlist
import com.garlano.player.playlist.parser.AutoDetectParser
import com.garlano.player.playlist.parser.PlaylistTypeDetector
import com.garlano.player.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayDeque

/**
 * Walks a playable's stream wrappers in order. A wrapper whose address is a playlist (PLS, M3U,
 * ASX, SMIL, told by its extension) is downloaded and parsed, and its entries are offered one by
 * one; any other address (a direct stream, or HLS) is offered as it is.
 */
class StreamSelectorImpl : StreamSelector {

    private val lock = Any()
    private var wrappers: List<StreamWrapper> = emptyList()
    private var nextWrapper = 0
    private var begun = false
    private val pendingStreams = ArrayDeque<String>()

    override fun prepare(urls: List<StreamWrapper>) {
        synchronized(lock) {
            wrappers = urls.toList()
            nextWrapper = 0
            begun = false
            pendingStreams.clear()
        }
    }

    override suspend fun loadNextStream(listener: StreamSelector.OnSelectorEvent): StreamSelector.LoadResult =
        withContext(Dispatchers.IO) {
            val first = synchronized(lock) { !begun.also { begun = true } }
            if (first) listener.onBeginSelector()

            while (true) {
                // Entries left from the playlist of the wrapper read last come first.
                synchronized(lock) { pendingStreams.pollFirst() }?.let {
                    return@withContext StreamSelector.LoadResult(StreamSelector.LoadResult.RESULT_LOADED, it)
                }
                val wrapper = synchronized(lock) { wrappers.getOrNull(nextWrapper)?.also { nextWrapper++ } }
                    ?: return@withContext StreamSelector.LoadResult(StreamSelector.LoadResult.RESULT_NONE, "")

                listener.onBeginReadingWrapper(wrapper)
                val streams = readWrapper(wrapper)
                if (streams.isEmpty()) {
                    listener.onEndReadingWrapper(wrapper)
                } else {
                    synchronized(lock) { pendingStreams.addAll(streams) }
                }
            }
            @Suppress("UNREACHABLE_CODE")
            StreamSelector.LoadResult(StreamSelector.LoadResult.RESULT_NONE, "")
        }

    /** The stream addresses a wrapper yields; empty when it yields none. */
    private fun readWrapper(wrapper: StreamWrapper): List<String> {
        val url = wrapper.url?.url?.trim()
        if (url == null || !Utils.validateUrl(url)) return emptyList()
        if (PlaylistTypeDetector.getParser(url) == null || url.lowercase().substringBefore('?').endsWith("m3u8")) {
            return listOf(url)
        }
        return try {
            val playlist = Playlist()
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            try {
                connection.inputStream.use { AutoDetectParser().parse(url, it, playlist) }
            } finally {
                connection.disconnect()
            }
            playlist.playlistEntries.mapNotNull { it.get("uri")?.trim() }.filter { Utils.validateUrl(it) }
        } catch (e: Exception) {
            Log.w(TAG, "Could not read the playlist $url", e)
            emptyList()
        }
    }

    companion object {
        private const val TAG = "StreamSelectorImpl"
        private const val TIMEOUT_MS = 10_000
    }
}
