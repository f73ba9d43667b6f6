/*
 * Pairs a name with a mutable list of items of any type, as a data class.
 */
package env.warmup

data class KeyedItems(
    val name: String, val items: ArrayList<Any>
) : com.google.common.util.concurrent.c_2()
