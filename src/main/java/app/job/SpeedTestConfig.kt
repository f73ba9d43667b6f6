/*
 * Immutable bundle of speed-test tuning values: durations, thread counts, kilobyte thresholds,
 * timeouts and ping settings. It also holds two per-provider chunking method and size pairs and a
 * nested SpeedTestSettings.
 */
package app.job

/**
 * As a data class, equality, hashing and copy cover all 21 fields, including testConfig.
 */
data class SpeedTestConfig(
    @JvmField val downloadDurationBg: Int,
    @JvmField val downloadDurationFg: Int,
    @JvmField val downloadDurationFgWifi: Int,
    @JvmField val uploadDurationFgWifi: Int,
    @JvmField val downloadThreads: Int,
    @JvmField val downloadThresholdInKilobytes: Long,
    @JvmField val downloadTimeout: Int,
    @JvmField val numPings: Int,
    @JvmField val pingMaxDuration: Int,
    @JvmField val pingTimeout: Int,
    @JvmField val pingWaitTime: Long,
    @JvmField val uploadDurationBg: Int,
    @JvmField val uploadDurationFg: Int,
    @JvmField val uploadThreads: Int,
    @JvmField val uploadThresholdInKilobytes: Long,
    @JvmField val uploadTimeout: Int,
    @JvmField val cloudfrontChunkingMethod: Int,
    @JvmField val cloudfrontChunkSize: Int,
    @JvmField val cloudflareChunkingMethod: Int,
    @JvmField val cloudflareChunkSize: Int,
    @JvmField val testConfig: SpeedTestSettings
)
