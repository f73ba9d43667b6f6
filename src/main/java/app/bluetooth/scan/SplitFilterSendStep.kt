/*
 * Refreshes the client's list and, if the client then reports ready, sends the filter repository's
 * config, with entries parsed into a list, the current time and a scheduled source.
 */
package app.bluetooth.scan

import kotlinx.coroutines.CoroutineScope
import sources.Source

class SplitFilterSendStep(private val owner: ObservableState) {

        suspend operator fun invoke(scope: CoroutineScope) {
                owner.connection.client?.let { (it.fetchList()) }
                // The client is read again after fetchList, so sending needs a client that is
                // ready at this point; otherwise nothing is sent.
                owner.connection.client?.takeIf { it.isReady() }?.let {
                        val repository = owner.filterRepository
                        // Comma-separated entries, trimmed, blanks dropped
                        val entries = repository.config().entries.split(",").map { it.trim() }.filter { !it.isBlank() }
                        repository.send(
                                System.currentTimeMillis(),
                                repository.config().name,
                                repository.config().label,
                                repository.config().value,
                                repository.config().group,
                                repository.config().category,
                                entries,
                                Source.SCHEDULED
                        )
                }
        }

}
