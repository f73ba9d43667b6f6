/*
 * Shows content suggestions when the suggestions alarm action arrives, by calling goAsync and
 * launching a SuggestionsJob on the IO dispatcher. The job gets this receiver, the pending result
 * and its own scope, which is built on a fresh Job and so is tied to no lifecycle.
 * createSuggestionsWork assembles a SuggestionsWorker whose source and mapper share one repository
 * and one config.
 */
package com.tordato.beldanex.notifications.recentcontent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import config.SourceConfig
import defaults.SuggestionsDefaults
import com.garlano.ituner.repositories.UserContentRepository
import jobs.SuggestionsJob
import suggestions.SuggestionsMapper
import suggestions.SuggestionsSource
import tasks.SuggestionsWorker
import app.player.WorkerFactory

/**
 * Shows content suggestions when the alarm fires
 */
class RecentContentAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return

        when (intent.action) {
            "com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS" -> {
                // get asynchronous result
                val result = goAsync()

                // create a new scope holder from a new job
                val scopeHolder = CoroutineScope(Job())

                // The cast lets the SuggestionsJob object serve as the launch block; any other
                // action falls through and nothing is left pending.
                scopeHolder.launch(Dispatchers.IO, block = SuggestionsJob(this, result, scopeHolder, null) as suspend CoroutineScope.() -> Unit)
            }

            // else do nothing
        }

    }

    /**
     * Each call builds a new repository and config, so separate workers share no state.
     */
    fun createSuggestionsWork(): SuggestionsWorker {
        val repository = UserContentRepository()
        val config = SourceConfig(SuggestionsDefaults, 3)
        return SuggestionsWorker(WorkerFactory(), SuggestionsSource(repository, config), SuggestionsMapper(repository, config))
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
