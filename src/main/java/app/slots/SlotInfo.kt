package app.slots

/**
 * Private so callers can only create slots through the one-argument constructor.
 */
data class SlotInfo private constructor(
        val width: Int,
        val height: Int,
        val slotId: String
) {
    // Slots always have the fixed 320x50 size
    constructor(slotId: String) : this(320, 50, slotId)
}
