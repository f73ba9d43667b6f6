/*
 * Pairs a known caller's name and package with its set of accepted signatures.
 */
package app.player2

data class KnownCallerInfo(val name: String, val packageName: String, val signatures: Set<KnownSignature>)
