/*
 * Holds the name, package, uid, optional signature and permissions of a calling app.
 */
package app.player2

data class CallerPackageInfo(val name: String, val packageName: String, val uid: Int, val signature: String?, val permissions: Set<String>)
