/*
 * Holds a named boolean setting as an immutable value with generated equality and copy.
 */
package app.gatekeeper

data class GateKeeper(
        val name: String,
        val value: Boolean
)
