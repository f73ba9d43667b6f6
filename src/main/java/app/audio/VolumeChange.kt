package app.audio

import java.util.Date

/**
 * Represents a change in volume over time.
 *
 * @property startDate The date and time when the volume change started.
 * @property startVolume The initial volume level at the start of the change.
 * @property endVolume The final volume level at the end of the change.
 */
data class VolumeChange(val startDate: Date, val startVolume: Float, val endVolume: Float)
