package app.job

/** Holds the runtime configuration for a scheduled job. */
data class ScheduleConfig(
    val initialDelayInMillis: Long,
    val repeatPeriodInMillis: Long,
    val repeatCount: Int,
    val manualExecution: Boolean,
    val consentRequired: Boolean,
    val scheduleType: String,
    val spacingDelayInMillis: Long,
)
