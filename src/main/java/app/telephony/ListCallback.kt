/*
 * Forwards each list, with its nulls removed, to a producer channel via trySend. Null, empty and
 * all-null lists are dropped.
 */
package app.telephony

import kotlinx.coroutines.channels.ProducerScope

class ListCallback(@JvmField val consumer: ProducerScope<Any?>) : (List<*>?) -> Unit {
    override fun invoke(items: List<*>?) {
        val list = items?.filterNotNull()
        if (!list.isNullOrEmpty()) {
            consumer.trySend(list)
        }
    }
}
