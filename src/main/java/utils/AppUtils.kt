package utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper

/**
 * Small app-wide helpers: the app's package info and posting work to the main thread.
 */
object AppUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo(context: Context): PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, 0)

    @JvmStatic
    fun postAction(action: () -> Any?) {
        mainHandler.post { action() }
    }
}
