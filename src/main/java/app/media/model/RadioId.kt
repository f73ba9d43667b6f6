/*
 * Identifies a radio station by one number, with the key "Radio:<id>", for example "Radio:42".
 * matches needs the exact key, and equality follows the id alone.
 */
package app.media.model

class RadioId(
    val radioId: Long
) : MediaId {

    override fun matches(targetKey: String): Boolean = key == targetKey

    override val key: String
        get() = "Radio:$radioId"

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is RadioId) {
            return false
        }

        if (radioId != other.radioId) {
            return false
        }

        return true
    }

    override fun hashCode(): Int = radioId.hashCode()

    override fun toString(): String = "RadioId(radioId=$radioId)"
}
