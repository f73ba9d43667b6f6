/*
 * Snapshot of playback for the UI; a null playable means nothing is loaded.
 */
package com.tordato.beldanex.screens.common

import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId

data class UiPlayerState(
    val isPlaying: Boolean,
    val currentPlayable: MediaServiceMediaId?
)
