package testdevices

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

/**
 * The test device ids debuggable builds register with the ad SDK: this device's id as Google Mobile
 * Ads derives it (MD5 of ANDROID_ID, upper-case hex). [cached] keeps them for the process.
 */
object TestDeviceIds {
    @Volatile
    var cached: List<String>? = null

    @SuppressLint("HardwareIds")
    fun load(context: Context): List<String> {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: return emptyList()
        val digest = MessageDigest.getInstance("MD5").digest(androidId.toByteArray())
        return listOf(digest.joinToString("") { "%02X".format(it) })
    }
}
