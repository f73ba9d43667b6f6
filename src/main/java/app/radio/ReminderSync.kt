/*
 * Repeatedly builds a batch of items, passes it to fetch, and appends each result to the shared
 * entries list until the coroutine scope is cancelled or a stop condition is met. Each pass first
 * collects history records with their visible linked store entries, then other store entries with
 * one linked record per parent key, and then fills the remaining room up to limit from the tiers.
 * In Limited mode, a pass first checks a problem sum against threshold. The loop ends on an empty
 * batch, when that threshold is reached, or once targetCount failure events are in entries.
 */
package app.radio

import app.cache.model.AccountKey
import app.diagnostics2.ExceptionLogEvent
import app.diagnostics2.TimedEntry
import option.IndexedBase
import option.IndexedOption
import app.matching.TitleMatcher
import app.model2.PlaybackState
import app.store.Entity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class ReminderSync(
    private val repository: ReminderRepository,
    private val cutoffTime: Long,
    private val limit: Int,
    private val excludedIds: List<Long>?,
    private val accountKey: AccountKey,
    private val startTime: Long,
    private val threshold: Long,
    private val entries: MutableList<TimedEntry>,
    private val forceRefresh: Boolean,
    private val callback: (Any?) -> Unit,
    private val targetCount: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.apply {
            while (scope.isActive) {
                // The database is read again on every pass, so each batch comes from the current
                // database instance.
                val database = databaseHolder.database

                // File records, each followed by the visible store entries linked to it
                val historyItems = mutableListOf<IndexedBase>()
                for (record in getRecentItems(cutoffTime, database.getHistoryDao().source.getTopList(limit))) {
                    historyItems.add(record)
                    // Room is measured after adding the record, so with limit 5 and three items
                    // listed, at most 2 linked entries are requested.
                    val remaining = limit - historyItems.size
                    if (remaining <= 0) break
                    val linked = database.getTypeDao().dao.getByExternalKeys(listOf(record.parentKey), remaining)
                    historyItems.addAll(linked.filter { !it.hidden })
                }

                // Fill remaining slots with store entries not listed yet, each with one linked file record
                val remainingSlots = limit - historyItems.size
                val listedEntries = historyItems.filterIsInstance<Entity>()
                val candidates = mutableListOf<IndexedBase>()
                if (remainingSlots > 0) {
                    val listedIds = listedEntries.map { it.itemId() }
                    // Only remainingSlots rows are requested, and any already listed are then
                    // dropped, so fewer than remainingSlots may remain.
                    val newEntries = getRecentItems(cutoffTime, database.getTypeDao().source.getTopList(remainingSlots))
                        .filter { !listedIds.contains(it.id) }
                    if (newEntries.isNotEmpty()) {
                        val newsMap = newEntries.groupBy { it.parentKey }
                        for ((parentKey, newsList) in newsMap) {
                            candidates.addAll(newsList)
                            val linkedRecord = database.getHistoryDao().dao.getByParentKeys(listOf(parentKey), 1).firstOrNull()
                            if (linkedRecord != null) {
                                candidates.add(linkedRecord)
                            }
                            // The size is checked only after a whole parent group and its record
                            // are added, so candidates can end up larger than remainingSlots.
                            if (candidates.size >= remainingSlots) break
                        }
                    }
                }

                // Combine recent items, without duplicates inside each group
                val recentItems = com.google.common.util.concurrent.c_2.Q(candidates + historyItems).values
                    .flatMap { group -> group.distinctBy { it.itemId() } }

                // Fill the rest from the tiers
                val remainingAfterRecent = limit - recentItems.size
                val recommendations = mutableListOf<PlaybackState>()
                if (remainingAfterRecent > 0) {
                    // Tiers are used in order, and each one is asked for the full remaining count,
                    // not just what earlier tiers left.
                    outer@ for (tier in tiers.value) {
                        var tierItems: List<PlaybackState> =
                            getRecentItems(cutoffTime, database.getDaoFor(tier).getTopList(remainingAfterRecent))
                        if (excludedIds != null) {
                            // Items whose title key appears in excludedIds are dropped. The
                            // dropped ones are passed to onExcluded.
                            val kept = tierItems.filterNot {
                                excludedIds.contains(TitleMatcher.keyFor(it.title(), accountKey))
                            }
                            // List subtraction removes every occurrence of a kept item, so
                            // onExcluded gets only the dropped ones.
                            onExcluded(tierItems - kept)
                            tierItems = kept
                        }
                        for (item in tierItems) {
                            // The labelled break leaves all tiers as soon as the recommendations
                            // reach the remaining count.
                            if (recommendations.size >= remainingAfterRecent) break@outer
                            recommendations.add(item)
                        }
                    }
                }

                // Tier recommendations come before recent items in the batch passed to fetch.
                val finalItems = recommendations + recentItems
                if (finalItems.isEmpty()) {
                    break
                }

                val mode = modeProvider()
                when (mode) {
                    IndexedOption.Limited -> {
                        // This is the time elapsed since startTime in milliseconds, and it is
                        // passed to the problem-sum query.
                        val since = System.currentTimeMillis() - startTime
                        val recentProblemSum = database.getSearchDao().dao.getRecentProblemSum(since, false)
                        if (recentProblemSum >= threshold) {
                            // The Limited check records a failure event before stopping.
                            entries.add(ExceptionLogEvent(0L, IllegalStateException(), System.currentTimeMillis(), "", null))
                            break
                        }
                    }
                    IndexedOption.Unlimited -> {
                    }
                }

                val result = fetch(mode, finalItems, accountKey, forceRefresh, callback)
                entries.add(result)

                // Stop once enough failures have been collected
                val failureCount = entries.filter {
                    it is ExceptionLogEvent
                }
                if (failureCount.size >= targetCount) {
                    break
                }
            }
        }
    }
}
