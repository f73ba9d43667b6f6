/*
 * Tags Crashlytics reports with the playable currently in use, and forwards non-fatal exceptions
 * to Crashlytics.
 */
package com.garlano.ituner.media.service2.dependencies.crashreporter

import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashReporterImpl : CrashReporter {

    private const val PLAYABLE_TYPE = "PLAYABLE_TYPE"
    private const val PLAYABLE_NAME = "PLAYABLE_NAME"
    private const val PLAYABLE_ID = "PLAYABLE_ID"

    /**
     * A null playable resets all three keys: the name and type become empty and the id becomes
     * "0".
     */
    override fun setPlayable(playable: Playable?) {
        val name = playable?.getTitle(null)?.toString() ?: ""
        // Uses the runtime class's simple name, so a subclass shows its own name.
        val type = playable?.javaClass?.simpleName ?: ""
        val id = playable?.objectId ?: 0L

        FirebaseCrashlytics.getInstance().apply {
            setCustomKey(PLAYABLE_TYPE, type)
            setCustomKey(PLAYABLE_NAME, name)
            setCustomKey(PLAYABLE_ID, id.toString())
        }
    }

    override fun reportNonFatal(e: Throwable) = FirebaseCrashlytics.getInstance().recordException(e)
}
