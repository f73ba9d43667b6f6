/*
 * Immutable row pairing a cache key with timestamp, label, counts and optional type.
 */
package app.cache.model

import app.entity.AbstractHomeScreenDao

data class CacheEntryWithCounts(@Transient override val cacheKey: String, val timestamp: Long, val label: String, val count: Int, val totalItemCount: Int, val type: Int?) : AbstractHomeScreenDao()
