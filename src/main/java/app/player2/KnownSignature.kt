/*
 * Holds one signature string and whether it is a release signature.
 */
package app.player2

data class KnownSignature(val signature: String, val release: Boolean)
