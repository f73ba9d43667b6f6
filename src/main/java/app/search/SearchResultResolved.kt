/*
 * Holds one finished search: its query, the epoch-millisecond time it resolved, its uuid, and the
 * station and podcast lists.
 */
package app.search

data class SearchResultResolved(val query: String, val timestamp: Long, val searchUuid: String?, val stations: List<Any?>, val podcasts: List<Any?>)
