package mediacore

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import app.player2.CallerCheckResult
import app.player2.KnownCallerInfo
import java.security.MessageDigest

/**
 * What MediaService2.onGetRoot checks a browsing caller against: the known callers with their
 * signatures, the platform's signature, and the verdicts already given (by package name).
 */
class PackageValidator(context: Context) {

    val packageManager: PackageManager = context.packageManager

    /** Known callers by package name; a caller listed here must match one of its signatures. */
    val knownCallers: MutableMap<String, KnownCallerInfo> = mutableMapOf()

    /** The hash of the signature the system ("android") package is signed with. */
    val platformSignature: String? = systemSignature()

    /** The verdict last given to a package, with the uid it was given for. */
    val callerCache: MutableMap<String, CallerCheckResult> = mutableMapOf()

    @Suppress("DEPRECATION")
    @SuppressLint("PackageManagerGetSignatures")
    private fun systemSignature(): String? {
        val signatures = runCatching {
            packageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES).signatures
        }.getOrNull()
        return signatures?.takeIf { it.size == 1 }?.let { signatureHash(it[0].toByteArray()) }
    }

    companion object {
        /** The verdict of a package not checked yet: uid 0, not allowed. */
        @JvmField
        val EMPTY_ENTRY = CallerCheckResult(0, false)

        /** The SHA-256 of a signature as two lowercase hex digits per byte, joined by ':'. */
        @JvmStatic
        fun signatureHash(certificate: ByteArray): String =
            MessageDigest.getInstance("SHA256").digest(certificate)
                .joinToString(":") { String.format("%02x", it) }
    }
}
