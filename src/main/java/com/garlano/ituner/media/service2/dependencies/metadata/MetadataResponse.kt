/*
 * Holds one metadata lookup result. Two responses are equal when artist and song match, even if
 * the other fields differ.
 */
package com.garlano.ituner.media.service2.dependencies.metadata

import java.util.Date

class MetadataResponse(
        val artist: String, val song: String,
        val albumCoverUrl: String, val rawMetadata: String,
        val itunesSongId: Long, val itunesPreviewStream: String,
        val countryCode: String, val requestDate: Date
) {
    override fun equals(other: Any?) = (other is MetadataResponse) && (artist == other.artist && song == other.song)
    override fun hashCode() = artist.hashCode() * 31 + song.hashCode()
    /**
     * True when either artist or song is blank.
     */
    fun isEmpty() = artist.isEmpty() || song.isEmpty()

    companion object {
        // Keeps the country and date but blanks everything else, so isEmpty returns true.
        fun emptyResponse(countryCode: String, date: Date) = MetadataResponse("", "", "", "", 0, "", countryCode, date)
    }
}
