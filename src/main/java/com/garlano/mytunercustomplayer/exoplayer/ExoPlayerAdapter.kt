package com.garlano.mytunercustomplayer.exoplayer

import android.net.Uri
import android.util.Log
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Util

private const val LOG_TAG = "ExoPlayerAdapter"

internal fun buildMediaSourceFromUri(uri: String): MediaSource {
    // Connect and read each fail after 8 s. Cross-protocol redirects let a stream move between
    // http and https.
    val httpDataSourceFactory = DefaultHttpDataSource.Factory()
        .setUserAgent(null)
        .setConnectTimeoutMs(8000)
        .setReadTimeoutMs(8000)
        .setAllowCrossProtocolRedirects(true)
    // The type is inferred from the URI alone, e.g. ".m3u8" gives HLS and ".mpd" gives DASH.
    // Unrecognised URIs are treated as progressive.
    val contentType = Util.inferContentType(uri)
    val error = getErrorHandlingPolicy()
    return when (contentType) {
        C.TYPE_DASH -> DashMediaSource.Factory(httpDataSourceFactory).setLoadErrorHandlingPolicy(error)
            .createMediaSource(MediaItem.fromUri(Uri.parse(uri)))
        C.TYPE_SS -> SsMediaSource.Factory(httpDataSourceFactory).setLoadErrorHandlingPolicy(error)
            .createMediaSource(MediaItem.fromUri(Uri.parse(uri)))
        C.TYPE_HLS -> HlsMediaSource.Factory(httpDataSourceFactory).setLoadErrorHandlingPolicy(error)
            .createMediaSource(MediaItem.fromUri(Uri.parse(uri)))
        C.TYPE_OTHER -> ProgressiveMediaSource.Factory(httpDataSourceFactory, DefaultExtractorsFactory()).setLoadErrorHandlingPolicy(error)
            .createMediaSource(MediaItem.fromUri(Uri.parse(uri)))
        else -> {
            // Any other type code throws instead of returning a source.
            throw IllegalStateException("Unsupported type: $contentType")
        }
    }
}

private fun getErrorHandlingPolicy(): LoadErrorHandlingPolicy {

    // Sets the minimum loadable retry count to 1.
    return DefaultLoadErrorHandlingPolicy(1)

}

internal fun getIcyMetadataString(metadata: Metadata): String {
    var result: String? = null
    // If several IcyInfo entries exist, the last one's title wins, even when that title is null.
    for (i in 0 until metadata.length()) {
        val meta = metadata.get(i)
        if (meta is IcyInfo) {
            result = meta.title
        } else {
            Log.w(LOG_TAG, "Unrecognized metadata format => ${meta.javaClass.name}")
        }
    }

    // Returns "" when no IcyInfo is present or its title is null.
    return result ?: ""
}
