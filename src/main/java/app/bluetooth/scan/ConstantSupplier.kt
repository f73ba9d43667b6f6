/*
 * Produces one of many unrelated values or effects from a single function object, chosen by the
 * integer kind given at construction. Each call to invoke re-runs its branch, so kinds that build
 * objects hand back a new one every time, and kinds that read settings or system state reflect
 * current values. The companion holds one shared, named supplier for kind 0 and for each kind from
 * 2 through 25. Any kind not matched, including 25, falls to the push token entry.
 */
package app.bluetooth.scan

import kotlinx.coroutines.MainScope
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import android.bluetooth.BluetoothAdapter
import android.os.Build
import android.os.SystemClock
import bluetooth.BluetoothProvider
import connection.ConnectionScopes
import device.DeviceInfo
import diagnostics.ErrorLogger
import model.UniqueId
import settings.Settings
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors

// Several small suppliers share this class; kind selects the value produced.
class ConstantSupplier(val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            // A new unlocked Mutex per call, so two callers of the same supplier never share a
            // lock.
            0 -> return kotlinx.coroutines.sync.Mutex()
            1 -> return Unit
            // Throws a bare Throwable, which a catch of Exception would not capture.
            2 -> throw Throwable()
            // Evaluates to the CharRange 'a'..'z', since the lowercased first characters are 'a'
            // and 'z'.
            3 -> {
                // First letters of the two words bound the range
                return "ArrayIndexOutOfBoundsException".lowercase().first().."ZipEntry".lowercase().first()
            }
            4 -> return Settings.letterRange.random()
            5 -> return true
            6 -> return true
            // SDK_INT 29 and 31 are the API levels of Android 10 and 12.
            7 -> return Build.VERSION.SDK_INT >= 29
            8 -> return Build.VERSION.SDK_INT >= 31
            // Wall-clock time minus milliseconds since boot estimates when the device booted; the
            // estimate shifts if the clock is changed.
            9 -> return System.currentTimeMillis() - SystemClock.elapsedRealtime()
            10 -> {
                // Any failure is logged and turned into null, so callers must handle null.
                return runCatching { BluetoothAdapter.getDefaultAdapter() }
                    .onFailure { ErrorLogger.log(it) }
                    .getOrNull()
            }
            // False both when no adapter exists and when it is off.
            11 -> return BluetoothProvider.adapter?.isEnabled == true
            12 -> return Settings.entry("sb_playable_progress")
            13 -> {
                val uuid = UUID.randomUUID().toString()
                // Every letter or digit becomes "0", separators are kept
                val masked = uuid.map { if (it.isLetterOrDigit()) "0" else it }
                // Every call gives the same 36-character string, because only the hyphens of the
                // random UUID survive.
                return masked.joinToString("")
            }
            14 -> return UniqueId(UUID.randomUUID().toString())
            15 -> return Settings.entry("came_from_background")
            16 -> return Settings.entry("clicked_play_stop")
            17 -> return Settings.entry("command_on_disconnected")
            // True only when an OkHttpClient can be built without throwing.
            18 -> return runCatching { OkHttpClient() }.getOrNull() != null
            19 -> {
                return runCatching {
                    // If the first argument order throws, even with an Error, the other is tried;
                    // false comes back only when both fail.
                    try {
                        RequestBody.create("", null)
                    } catch (e: Throwable) {
                        RequestBody.create(null, "")
                    }
                }.getOrNull() != null
            }
            20 -> {
                // Two distinct MainScope instances, so cancelling one leaves the other running.
                val scan = MainScope()
                return ConnectionScopes(scan, MainScope())
            }
            // A new executor per call; its thread stays until it is shut down.
            21 -> return Executors.newSingleThreadExecutor()
            22 -> {
                val lang = DeviceInfo().language
                // Locale.ROOT keeps the result independent of device locale, avoiding cases such
                // as the Turkish dotless i.
                return lang.lowercase(Locale.ROOT)
            }
            23 -> return Settings.entryOrDefault("filter_selected_id", Math.abs(-1.607).toString())
            24 -> return Settings.entry("favorites_edit_type_tv")
            else -> return Settings.entry("os_push_token")
        }
    }

    companion object {
        /**
         * Yields a new Mutex on each call, not one shared lock.
         */
        val DEFAULT_INSTANCE = ConstantSupplier(0)
        val THROWING = ConstantSupplier(2)
        val LETTER_RANGE = ConstantSupplier(3)
        val RANDOM_LETTER = ConstantSupplier(4)
        val ENABLED_BY_DEFAULT = ConstantSupplier(5)
        val ALLOWED_BY_DEFAULT = ConstantSupplier(6)
        val IS_ANDROID_10_OR_LATER = ConstantSupplier(7)
        val IS_ANDROID_12_OR_LATER = ConstantSupplier(8)
        val BOOT_TIME_MILLIS = ConstantSupplier(9)
        val DEFAULT_BLUETOOTH_ADAPTER = ConstantSupplier(10)
        val BLUETOOTH_ENABLED = ConstantSupplier(11)
        val PLAYABLE_PROGRESS_ENTRY = ConstantSupplier(12)
        val ZEROED_UUID = ConstantSupplier(13)
        val RANDOM_UNIQUE_ID = ConstantSupplier(14)
        val CAME_FROM_BACKGROUND_ENTRY = ConstantSupplier(15)
        val CLICKED_PLAY_STOP_ENTRY = ConstantSupplier(16)
        val COMMAND_ON_DISCONNECTED_ENTRY = ConstantSupplier(17)
        val CLIENT_AVAILABLE = ConstantSupplier(18)
        val FACTORY_AVAILABLE = ConstantSupplier(19)
        val CONNECTION_SCOPES = ConstantSupplier(20)
        val SINGLE_THREAD_EXECUTOR = ConstantSupplier(21)
        val LANGUAGE_LOWERCASE = ConstantSupplier(22)
        val FILTER_SELECTED_ID_ENTRY = ConstantSupplier(23)
        val FAVORITES_EDIT_TYPE_TV_ENTRY = ConstantSupplier(24)
        val PUSH_TOKEN_ENTRY = ConstantSupplier(25)
    }
}
