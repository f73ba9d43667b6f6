/*
 * Formats a byte as two lowercase hex digits, zero-padded.
 */
package app.player2

private class ByteToHex : (Byte) -> CharSequence {
    override fun invoke(element: Byte): CharSequence = String.format("%02x", element)
}
