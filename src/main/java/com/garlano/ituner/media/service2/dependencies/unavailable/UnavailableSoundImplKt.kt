package com.garlano.ituner.media.service2.dependencies.unavailable

/**
 * Log tag of the unavailable-sound player.
 */
internal val TAG = UnavailableSoundImpl::class.java.simpleName
