/*
 * Immutable row of a cache key, timestamp, count, optional name, image URL, description and type;
 * the key skips Java serialization.
 */
package app.cache.model

import app.entity.AbstractHomeScreenDao

data class CacheEntryWithDetails(
        @Transient
        override val cacheKey: String,
        val timestamp: Long,
        val name: String?,
        val imageUrl: String?,
        val count: Int,
        val description: String?,
        val type: Int?) : AbstractHomeScreenDao()
