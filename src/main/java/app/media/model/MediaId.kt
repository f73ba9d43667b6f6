package app.media.model

/**
 * Identifies a playable in the media session by a string key such as "Radio:12".
 */
interface MediaId {

    /**
     * The serialized session form of this id.
     */
    val key: String

    /**
     * True when targetKey is exactly this id's key.
     */
    fun matches(targetKey: String): Boolean
}
