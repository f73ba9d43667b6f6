/*
 * Maps a value to a string key, picked by id. Ids 0 and 1 read the mcc of an LTE or WCDMA cell
 * identity, id 2 returns an empty key, and id 3 asks a SchedulerEntry for its key.
 */
package app.ralmetia

import android.telephony.CellIdentityLte
import android.telephony.CellIdentityWcdma

class CellMccMapper(private val id: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (id) {
        0 -> (value as CellIdentityLte).mcc.toString()
        1 -> (value as CellIdentityWcdma).mcc.toString()
        // The cast still throws if value is not a SchedulerEntry, even though only "" is returned.
        2 -> {
            value as SchedulerEntry
            ""
        }
        else -> (value as SchedulerEntry).key()
    }

    companion object {
        @JvmField
        val LTE_MCC = CellMccMapper(0)

        @JvmField
        val WCDMA_MCC = CellMccMapper(1)

        @JvmField
        val EMPTY_KEY = CellMccMapper(2)

        @JvmField
        val ENTRY_KEY = CellMccMapper(3)
    }
}
