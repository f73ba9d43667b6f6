/*
 * Supplies a random cache size from 65536 up to Int.MAX_VALUE inclusive, because nextInt's
 * exclusive bound keeps the sum from overflowing.
 */
package app.cache.size

import kotlin.Function0 as Supplier
import kotlin.random.Random as RandomSource

class DefaultCacheSize : Supplier<Int> {

    // Random value of at least 65536
    override fun invoke(): Int = RandomSource.Default.nextInt(2147418112) + 65536

    /**
     * One shared instance is exposed to Java callers as a static field.
     */
    companion object {
        @JvmField
        val instance = DefaultCacheSize()
    }
}
