/*
 * Reads one query parameter from a deep link Uri, chosen by kind, returning a Boolean, a string or
 * an optional integer.
 */
package app.deeplink

import android.net.Uri

class DeepLinkParam(
    private val uri: Uri,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> uri.getQueryParameter("add_favorite") == "1"
        1 -> uri.getQueryParameter("tab_key")
        2 -> uri.getQueryParameter("tab_name")
        else -> uri.getQueryParameter("tab_position")?.toIntOrNull()
    }
}
