/*
 * Immutable row holding a cache key, timestamp, count and optional type.
 */
package app.cache.model

import app.entity.AbstractHomeScreenDao

data class CacheKeyedEntry(
        @Transient
        override val cacheKey: String,
        val timestamp: Long,
        val count: Int,
        val type: Int?) : AbstractHomeScreenDao()
