package app.diagnostics2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Answers permission checks for the measurement code and hands out the system services it reads.
 */
class PermissionChecker(private val context: Context) {

    /** The system LocationManager, or null on a device without one; looked up on first use. */
    val locationManager: Any? by lazy { context.getSystemService(Context.LOCATION_SERVICE) }

    fun hasNetworkStatePermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) ==
            PackageManager.PERMISSION_GRANTED
}
