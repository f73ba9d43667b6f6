package config

/**
 * The in-app products whose purchase unlocks the pro version.
 */
object ProductCatalog {

    @JvmField
    val productIds: ArrayList<String> = arrayListOf("pro_upgrade")
}
