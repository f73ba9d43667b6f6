package com.garlano.ituner.media.service2.dependencies.crashreporter

import com.garlano.mytuner.dataprovider.db.objects.Playable

/**
 * Attaches the current playable to crash reports and records non-fatal errors.
 */
interface CrashReporter {

    fun setPlayable(playable: Playable?)

    fun reportNonFatal(e: Throwable)
}
