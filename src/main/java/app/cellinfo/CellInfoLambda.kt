/*
 * Packs many one-argument functions into one Function1 class. Each instance stores a kind number,
 * and invoke switches on it to cast the argument and run the matching body. The companion object
 * keeps one shared instance per kind for callers to pass as ready-made lambdas, though kind 10 has
 * no constant there. Every body except kind 23 starts with a cast, so an argument of the wrong
 * type, or null, throws instead of producing a value.
 */
package app.cellinfo

import ads.AdNetwork
import ads.AdSlot
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.CellIdentityWcdma
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.TimeoutCancellationException
import mapping.ItemMapper
import model.Item
import text.Texts

// Several small lambdas in one class; [kind] selects the body.
class CellInfoLambda(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> (p1 as Item).key()
            // The cast only rejects non-numbers and its result is discarded, so this kind acts as
            // a no-op consumer returning Unit; kind 10 repeats it.
            1 -> {
                (p1 as Number).toInt()
                Unit
            }
            2 -> {
                p1 as TimeoutCancellationException
                Unit
            }
            // True for SecurityException and any subclass, false for every other Throwable; kinds
            // 12 and 13 give the same answer.
            3 -> (p1 as Throwable) is SecurityException
            4 -> listOf(p1 as Item)
            5 -> p1 as List<*>
            6 -> (p1 as Item).key()
            7 -> ItemMapper.map(p1 as Item)
            // Yields an empty set whatever the list holds; kind 9 does the same with an empty
            // list.
            8 -> {
                p1 as List<*>
                emptySet<Any?>()
            }
            9 -> {
                p1 as List<*>
                emptyList<Any?>()
            }
            10 -> {
                (p1 as Number).toInt()
                Unit
            }
            11 -> {
                // toByte keeps only the low 8 bits, so 300 becomes 44 and 200 becomes -56; that
                // byte is what gets formatted into the text looked up under cast_ended.
                val byteValue = (p1 as Number).toByte()
                String.format(Texts.get("cast_ended"), byteValue)
            }
            12 -> (p1 as Throwable) is SecurityException
            13 -> (p1 as Throwable) is SecurityException
            14 -> (p1 as Thread).uncaughtExceptionHandler
            15 -> {
                p1 as Throwable
                Unit
            }
            16 -> (p1 as Throwable) is NullPointerException
            17 -> {
                p1 as Throwable
                false
            }
            18 -> {
                // toString(16) drops leading zeros, so padStart restores two digits: 10u gives "a"
                // and then "0a", while 255u gives "ff".
                val byteValue = (p1 as UByte).toInt()
                byteValue.toString(16).padStart(2, '0')
            }
            19 -> p1 as String
            20 -> (p1 as AdSlot).slotName()
            21 -> (p1 as AdNetwork).type().name
            22 -> p1 as String
            // No cast here, so null becomes 'null' and any other object is quoted through its
            // toString.
            23 -> "'$p1'"
            // Int.toString gives plain decimal, so an mnc of 1 becomes "1" with no zero padding;
            // kinds 25 and 26 do the same for LTE and WCDMA.
            24 -> (p1 as CellIdentityGsm).mnc.toString()
            25 -> (p1 as CellIdentityLte).mnc.toString()
            26 -> (p1 as CellIdentityWcdma).mnc.toString()
            27 -> (p1 as Thread).uncaughtExceptionHandler
            28 -> {
                p1 as Throwable
                Unit
            }
            else -> (p1 as CellIdentityGsm).mcc.toString()
        }
    }

    companion object {
        @JvmField val ITEM_KEY = CellInfoLambda(1, 0)
        @JvmField val IGNORE_INT = CellInfoLambda(1, 1)
        @JvmField val IGNORE_TIMEOUT = CellInfoLambda(1, 2)
        @JvmField val IS_SECURITY_EXCEPTION = CellInfoLambda(1, 3)
        @JvmField val SINGLETON_LIST = CellInfoLambda(1, 4)
        @JvmField val AS_LIST = CellInfoLambda(1, 5)
        @JvmField val ITEM_KEY_2 = CellInfoLambda(1, 6)
        @JvmField val MAP_ITEM = CellInfoLambda(1, 7)
        @JvmField val LIST_TO_EMPTY_VALUE = CellInfoLambda(1, 8)
        @JvmField val LIST_TO_EMPTY_LIST = CellInfoLambda(1, 9)
        @JvmField val FORMAT_CAST_ENDED = CellInfoLambda(1, 11)
        @JvmField val IS_SECURITY_EXCEPTION_2 = CellInfoLambda(1, 12)
        @JvmField val IS_SECURITY_EXCEPTION_3 = CellInfoLambda(1, 13)
        @JvmField val UNCAUGHT_HANDLER = CellInfoLambda(1, 14)
        @JvmField val IGNORE_THROWABLE = CellInfoLambda(1, 15)
        @JvmField val IS_NULL_POINTER = CellInfoLambda(1, 16)
        @JvmField val ALWAYS_FALSE = CellInfoLambda(1, 17)
        @JvmField val HEX_BYTE = CellInfoLambda(1, 18)
        @JvmField val AS_STRING = CellInfoLambda(1, 19)
        @JvmField val SLOT_NAME = CellInfoLambda(1, 20)
        @JvmField val NETWORK_TYPE_NAME = CellInfoLambda(1, 21)
        @JvmField val AS_STRING_2 = CellInfoLambda(1, 22)
        @JvmField val QUOTED = CellInfoLambda(1, 23)
        @JvmField val GSM_MNC = CellInfoLambda(1, 24)
        @JvmField val LTE_MNC = CellInfoLambda(1, 25)
        @JvmField val WCDMA_MNC = CellInfoLambda(1, 26)
        @JvmField val UNCAUGHT_HANDLER_2 = CellInfoLambda(1, 27)
        @JvmField val IGNORE_THROWABLE_2 = CellInfoLambda(1, 28)
        @JvmField val GSM_MCC = CellInfoLambda(1, 29)
    }
}
