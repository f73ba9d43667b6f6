package com.garlano.ituner.media.player

/**
 * Log tag of LocalRemotePlayerImpl.
 */
internal const val TAG = "LocalRemotePlayerImpl"

/**
 * A negative start position: prepareAsync then starts at the item's default position.
 */
internal const val POSITION_UNDEFINED = -1L
