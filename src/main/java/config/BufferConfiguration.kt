/*
 * Immutable bundle of timing, retry and backoff settings: only expiresAtMillis may be null, and no
 * field is validated here.
 */
package config

public data class BufferConfiguration(
    val enabled: Boolean,
    val timeoutMillis: Long,
    val retryCount: Int,
    val backoffFactor: Float,
    val initialDelayMillis: Long,
    val maxDelayMillis: Long,
    val connectTimeoutMillis: Long,
    val readTimeoutMillis: Long,
    val writeTimeoutMillis: Long,
    val pingIntervalMillis: Long,
    val expiresAtMillis: Long?
)
