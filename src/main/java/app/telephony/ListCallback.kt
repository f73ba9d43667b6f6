package app.telephony

import Cg.u_2
import Cg.v_2

import cg.j_2

class ListCallback(@JvmField val consumer: v_2) : (List<*>?) -> Unit {
    override fun invoke(items: List<*>?) {
        // Null input, or an empty converted list, is dropped, so the consumer never receives an
        // empty list.
        val list = items?.let { j_2.S(it) }
        if (!list.isNullOrEmpty()) {
            (consumer as u_2).d(list)
        }
    }
}
