/*
 * Returns SyncRepository.hasPositiveDuration's result for the given list and duration.
 */
package app.database.update

suspend fun <T> listDelayContinuation(connectionRepository: SyncRepository, list: List<T>, duration: Long): List<T> {

    return connectionRepository.hasPositiveDuration(list, duration)
}
