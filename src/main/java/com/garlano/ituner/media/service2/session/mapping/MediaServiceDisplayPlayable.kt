/*
 * Pairs a media identifier with optional display text and artwork URL.
 */
package com.garlano.ituner.media.service2.session.mapping

data class MediaServiceDisplayPlayable(
    val mediaId: MediaServiceMediaId,
    val title: String?,
    val subtitle: String?,
    val artworkUrl: String?,
)
