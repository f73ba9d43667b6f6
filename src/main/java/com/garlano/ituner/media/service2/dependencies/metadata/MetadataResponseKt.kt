package com.garlano.ituner.media.service2.dependencies.metadata

import com.garlano.ituner.media.service2.session.MusicMetadata

/**
 * The song part of a metadata response, as the session shows it.
 */
fun MetadataResponse.toMusicMetadata(): MusicMetadata =
    MusicMetadata(artist, song, albumCoverUrl, rawMetadata)
