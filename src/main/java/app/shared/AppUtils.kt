/*
 * Collects standalone helpers used across the app: reading a version response, decrypting a config
 * payload, converting between outcome and result types, building artist JSON, device-form checks,
 * menu navigation and HTTP cache parsing. The tablet and television checks keep their answers in
 * top-level nullable flags, so the first call computes the value and later calls read the stored
 * one. parseCacheEntry turns response headers into a cache entry, taking expiry times from
 * Cache-Control or from Date and Expires. It relies on parseHttpDate, which yields 0 whenever a
 * date cannot be parsed.
 */
package app.shared

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.util.Log
import android.view.Menu
import android.view.MenuItem

import app.artist.ArtistRequest
import app.billing.MultiRoleAdapter
import app.database.update.RawAesKey
import app.diagnostics2.Failure
import app.diagnostics2.Outcome
import app.diagnostics2.Success
import app.keys.KeyProvider
import app.location2.FallbackGeoTruth
import app.location2.GeoTruthConfig
import app.nav.ActivityDestination
import app.nav.NavController
import app.nav.NavDestination
import app.nav.NavOptions
import app.navigation.NavGraphFinder
import app.net.CacheEntry
import app.net.DubTypeConverters
import app.net.NetworkResponse
import app.json.JsonHelper
import app.strings.StringResolver
import app.version.IgniteVersionInfo
import app.warmup.ArtistSession
import app.wrapper.WrapperHolder
import app.wrapper.WrapperRecord

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import org.json.JSONObject

import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * Shared helper functions: parsing, decryption, HTTP cache headers,
 * resource lookup, device checks and menu navigation.
 */

@JvmField
var cachedFlag: Boolean? = null

/**
 * Null until isTabletDevice first runs, then holds its answer; nothing in these helpers clears it.
 */
@JvmField
var cachedTabletDevice: Boolean? = null

@JvmField
var cachedCheck: Boolean? = null

/**
 * Filled by the first isTabletLayout call with non-null Resources, including the call made from
 * inside isTabletDevice.
 */
@JvmField
var cachedTabletLayout: Boolean? = null

@JvmField
var cachedState: Boolean? = null

@JvmField
var cachedResult: Boolean? = null

/**
 * Filled by the first isTelevisionDevice call and reused afterwards.
 */
@JvmField
var cachedTelevision: Boolean? = null

/**
 * Reads data.igniteVersion and looks for any feature whose type equals GET_PROPERTY ignoring case.
 * A missing data object gives an empty version and false. Exceptions are logged and swallowed, so
 * the result keeps whatever was read before the failure, for example a version set while the flag
 * is still false.
 */
fun parseIgniteVersion(payload: JSONObject): IgniteVersionInfo {
    var version = ""
    var hasFeature = false
    try {
        if (payload.has("data")) {
            val data = payload.optJSONObject("data")
            if (data != null) {
                version = data.optString("igniteVersion", "").toString()
                if (data.has("features")) {
                    val features = data.optJSONArray("features")
                    if (features != null) {
                        // Walks from the last feature to the first and stops at the first match;
                        // only presence matters, so the direction does not change the result.
                        for (i in features.length() - 1 downTo 0) {
                            val feature = features.optJSONObject(i)
                            if (feature.has("type") && "GET_PROPERTY".equals(feature.optString("type", ""), ignoreCase = true)) {
                                hasFeature = true
                                break
                            }
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        MultiRoleAdapter.logWarning("IgniteVersionParser: exception on parse: %s", e.message)
    }
    // The third constructor argument is always 0 here.
    return IgniteVersionInfo(hasFeature, version, 0)
}

/**
 * Unwraps the AES key with the RSA private key, then decrypts the payload into the JSON config.
 */
@Throws(
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    InvalidKeySpecException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    NoSuchPaddingException::class,
)
/**
 * Hybrid decryption: a PKCS#8 RSA private key unwraps an AES key, that key decrypts the payload,
 * and the UTF-8 JSON result supplies the config fields. Every decode or cipher failure propagates
 * to the caller as one of the declared exceptions.
 */
fun decryptPayload(payload: String): GeoTruthConfig {
    val hash4 = KeyProvider.fetch("")
    val wrappedKey = KeyProvider.fetch("")
    val codec = FallbackGeoTruth
    val encrypted = codec.decode(payload)
    val privateKeyBytes = codec.decode(hash4)
    val rsaKey = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(privateKeyBytes))
    val wrappedKeyBytes = codec.decode(wrappedKey)
    val rsaCipher = Cipher.getInstance("RSA/NONE/PKCS1Padding")
    // Mode 2 is Cipher.DECRYPT_MODE.
    rsaCipher.init(2, rsaKey)
    val rawKey = rsaCipher.doFinal(wrappedKeyBytes)
    val aesKey = RawAesKey(rawKey)
    // The bare "AES" name leaves the mode and padding to the provider's default.
    val aesCipher = Cipher.getInstance("AES")
    aesCipher.init(2, aesKey)
    val decrypted = aesCipher.doFinal(encrypted)
    val json = decrypted.toString(Charsets.UTF_8)
    val jsonObj = JsonHelper.parse(json).i()
    val apiKey = jsonObj.r("apiKey").m()
    val cert = jsonObj.r("certificate").m()
    val token = jsonObj.r("").m()
    // The token is passed before the certificate, matching the constructor's argument order.
    return GeoTruthConfig(apiKey, token, cert)
}

fun WrapperRecord.toHolder(): WrapperHolder {
    return WrapperHolder(id, wrapper)
}

/**
 * Ids at or below 0xFFFFFF are returned as plain numbers without a lookup. Larger ids are resolved
 * to their resource name, with a fallback to the number when the lookup fails.
 */
fun getResourceNameOrId(context: Context, resId: Int): String {
    if (resId <= 0xFFFFFF) {
        return resId.toString()
    }

    return try {
        context.resources.getResourceName(resId)
    } catch (_: Resources.NotFoundException) {
        resId.toString()
    }
}

/**
 * Folds the high 32 bits into the low 32. For example, 0x100000002 becomes 1 xor 0x100000002 =
 * 0x100000003, and toInt keeps 3.
 */
fun hashLong(number: Long): Int {
    return (number xor (number ushr 32)).toInt()
}

/**
 * Null Resources give false without touching the cache. Otherwise the size bucket is compared with
 * LARGE and smallestScreenWidthDp must be at least 600: a large layout with width 720 gives true,
 * one with width 480 gives false.
 */
fun Resources?.isTabletLayout(): Boolean {
    if (this == null) return false

    if (cachedTabletLayout == null) {
        val configuration = configuration
        cachedTabletLayout = (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) <= Configuration.SCREENLAYOUT_SIZE_LARGE &&
                configuration.smallestScreenWidthDp >= 600
    }

    return cachedTabletLayout ?: false
}

/**
 * True when the size bucket is above LARGE, or else when isTabletLayout agrees. Because of the
 * short-circuit, isTabletLayout is only called, and its own flag only filled, on the second path.
 */
fun Context.isTabletDevice(): Boolean {
    val resources = resources ?: return false

    if (cachedTabletDevice == null) {
        cachedTabletDevice = (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE ||
                resources.isTabletLayout()
    }
    return cachedTabletDevice ?: false
}

/**
 * Any one of the three system features is enough, and the checks stop at the first one found.
 */
fun Context.isTelevisionDevice(): Boolean {
    val packageManager = packageManager

    if (cachedTelevision == null) {
        cachedTelevision = (packageManager.hasSystemFeature("com.google.android.tv") ||
                packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION) ||
                packageManager.hasSystemFeature("android.software.leanback"))
    }

    return cachedTelevision ?: false
}

/**
 * A Failure rethrows the exception it holds, unchanged.
 */
fun <T> Outcome<T>.getOrThrow(): T {
    return when (this) {
        is Failure -> throw exception
        is Success -> value
    }
}

/**
 * Standard 31-based hash combining; for example, 1.hashIntAndString("a") = 31 + 97 = 128.
 */
fun Int.hashIntAndString(value: String): Int {
    return 31 * this + value.hashCode()
}

/**
 * Here getOrThrow is Result's own member, which rethrows the stored failure. Catching Throwable
 * turns every failure, errors included, into a Failure.
 */
fun <T> Result<T>.runCatchingResult(): Outcome<T> {
    return try {
        val result = getOrThrow()
        Success(result)
    } catch (e: Throwable) {
        Failure(e)
    }
}

/**
 * Produces one JsonObject per request item, in item order, so an empty item list gives an empty
 * array. The key names come from StringResolver with the session, so the JSON keys depend on what
 * the resolver returns.
 */
suspend fun buildArtistParams(artistRequest: ArtistRequest, artistSession: ArtistSession): JsonArray {
    val wrapRelay = JsonArray()

    for (item in artistRequest.items) {
        val artistParams = JsonObject().apply {
            addProperty(StringResolver.resolve("artist_display_name", artistSession), item.displayName)
            addProperty(StringResolver.resolve("alarm_start", artistSession), item.alarmStart)
            addProperty(StringResolver.resolve("artist_artwork", artistSession), item.artwork)
            addProperty(StringResolver.resolve("artist_name", artistSession), item.artistName)
            addProperty(StringResolver.resolve("add_program_reminder", artistSession), item.addProgramReminder)
            addProperty(StringResolver.resolve("command_stream", artistSession), item.commandStream)
            addProperty(StringResolver.resolve("connecting", artistSession), item.connecting)
            addProperty(StringResolver.resolve("country_code", artistSession), item.countryCode)
            addProperty(StringResolver.resolve("country_preferences", artistSession), item.countryPreferences)
            addProperty(StringResolver.resolve("country_station", artistSession), item.countryStation)
            addProperty(StringResolver.resolve("country_type", artistSession), item.countryType)
            addProperty(StringResolver.resolve("custom_radios", artistSession), item.customRadios)
            addProperty(StringResolver.resolve("error_description", artistSession), item.errorDescription)
            addProperty(StringResolver.resolve("global_ops", artistSession), item.globalOps)
            addProperty(StringResolver.resolve("rate_no", artistSession), item.rateNo)
            addProperty(StringResolver.resolve("extra_calendar_id", artistSession), item.extraCalendarId)
            addProperty(StringResolver.resolve("rate_yes", artistSession), item.rateYes)
            addProperty(StringResolver.resolve("team_name", artistSession), item.teamName)
        }
        wrapRelay.add(artistParams)
    }

    return wrapRelay
}

/**
 * Uses the request's own session for key resolution.
 */
suspend fun ArtistRequest.buildArtistJsonString(): String {
    return buildArtistParams(this, session).toString()
}

/**
 * A Failure discards its exception, so null here cannot be told apart from a Success holding null.
 */
fun <T> Outcome<T>.getOrNull(): T? {
    return when (this) {
        is Failure -> null
        is Success -> value
    }
}

/**
 * Each int is truncated to its low byte before UTF-8 decoding, so values above 255 wrap around.
 * For example, intsToString(72, 105) gives "Hi".
 */
fun intsToString(vararg ints: Int): String {
    return String(ints.map { it.toByte() }.toByteArray(), Charsets.UTF_8)
}

/**
 * Walks from this destination up through its parents until a null parent, and matches if any of
 * them has the id.
 */
fun NavDestination.hasDestinationItem(itemId: Int): Boolean =
    generateSequence<NavDestination>(this) { it.parent }.any { it.id == itemId }

/**
 * Returns the maximum value of the given longs.
 *
 * @throws IllegalArgumentException if no values are provided.
 */
fun maxOfLongs(vararg values: Long): Long {
    require(values.isNotEmpty())
    var max = values[0]
    // The range starts at 1 because max is seeded with the first value; with a single value, 1..0
    // is empty.
    for (i in 1..values.lastIndex) {
        val value = values[i]
        if (value > max) max = value
    }
    return max
}

/**
 * @param item The [MenuItem] which was selected.
 * @param navController The [NavController] used to navigate.
 * @return True if the [NavController] was able to navigate to the selected item.
 */
fun onNavDestinationSelected(item: MenuItem, navController: NavController): Boolean {
    // Needs a current destination that has a parent; otherwise the !! operators throw
    // NullPointerException.
    val parent = navController.currentDestination!!.parent!!
    val enterAnim: Int
    val exitAnim: Int
    val popEnterAnim: Int
    val popExitAnim: Int
    // The animation set depends only on whether the found node is an ActivityDestination.
    if (parent.findNode(item.itemId, true) is ActivityDestination) {
        enterAnim = 2130772036
        exitAnim = 2130772037
        popEnterAnim = 2130772038
        popExitAnim = 2130772039
    } else {
        enterAnim = 2130837538
        exitAnim = 2130837539
        popEnterAnim = 2130837540
        popExitAnim = 2130837541
    }
    // Items outside the secondary category pop up to the graph's start destination.
    val popUpToId: Int
    val saveState: Boolean
    if ((item.order and Menu.CATEGORY_SECONDARY) == 0) {
        popUpToId = NavGraphFinder.findStart(navController.graph).id
        saveState = true
    } else {
        // Secondary-category items get no pop-up target and no saved state.
        popUpToId = -1
        saveState = false
    }
    val options = NavOptions(
        true,
        true,
        popUpToId,
        false,
        saveState,
        enterAnim,
        exitAnim,
        popEnterAnim,
        popExitAnim,
    )
    // navigate throws IllegalArgumentException when the id is unreachable; that case is logged and
    // reported as false. Success requires the new current destination, or one of its parents, to
    // carry the item id, so landing inside a nested graph with that id still counts.
    return try {
        navController.navigate(item.itemId, null, options)
        val destination = navController.currentDestination
        destination != null && destination.hasDestinationItem(item.itemId)
    } catch (e: IllegalArgumentException) {
        Log.i(
            "NavigationUI",
            "Ignoring onNavDestinationSelected for MenuItem " +
                "${getResourceNameOrId(navController.context, item.itemId)} as it cannot be found " +
                "from the current destination ${navController.currentDestination}",
            e,
        )
        false
    }
}

/**
 * Returns null when there are no headers or when Cache-Control contains no-cache or no-store.
 * Otherwise it builds an entry whose soft and final expiry times are absolute millisecond
 * timestamps based on the current time.
 */
fun NetworkResponse.parseCacheEntry(): CacheEntry? {
    val now = System.currentTimeMillis()

    val responseHeaders = headers
        ?: return null // no headers are present hence cache entry could not be generated.

    val serverDateHeader = responseHeaders["Date"]
    val serverDate = if (serverDateHeader != null) parseHttpDate(serverDateHeader) else 0L

    var softExpire: Long = 0
    var finalExpire: Long = 0
    var maxAge: Long = 0
    var staleWhileRevalidate: Long = 0
    var hasCacheControl = false
    var mustRevalidate = false

    val headerValue = responseHeaders["Cache-Control"]
    if (headerValue != null) {
        hasCacheControl = true
        val tokens = headerValue.split(",")

        var token: String
        for (i in tokens.indices) {
            // Trims every character at or below a space, not only blanks.
            token = tokens[i].trim { it <= ' ' }
            if (token == "no-cache" || token == "no-store") {
                return null
            } else if (token.startsWith("max-age=")) {
                try {
                    // The offset 8 is the length of "max-age="; a malformed number is ignored and
                    // leaves 0.
                    maxAge = token.substring(8).toLong()
                } catch (_: Exception) {
                }
            } else if (token.startsWith("stale-while-revalidate=")) {
                try {
                    // The offset 23 is the length of "stale-while-revalidate=".
                    staleWhileRevalidate = token.substring(23).toLong()
                } catch (_: Exception) {
                }
            } else if (token == "must-revalidate" || token == "proxy-revalidate") {
                mustRevalidate = true
            }
        }
    }

    val serverExpiresHeader = responseHeaders["Expires"]
    val serverExpires = if (serverExpiresHeader != null) parseHttpDate(serverExpiresHeader) else 0L
    val lastModifiedHeader = responseHeaders["Last-Modified"]
    val lastModified = if (lastModifiedHeader != null) parseHttpDate(lastModifiedHeader) else 0L
    val serverEtag = responseHeaders["ETag"]

    if (hasCacheControl) {
        // For example, max-age=60 and stale-while-revalidate=30 at time N give soft N+60000 and
        // final N+90000. With must-revalidate, final stays at N+60000.
        softExpire = now + maxAge * 1000
        finalExpire = if (mustRevalidate) softExpire else softExpire + staleWhileRevalidate * 1000
    } else if (serverDate > 0 && serverExpires >= serverDate) {
        softExpire = now + (serverExpires - serverDate)
        finalExpire = softExpire
    }

    val entry = CacheEntry().apply {
        this.data = this@parseCacheEntry.data
        etag = serverEtag
        ttl = finalExpire
        softTtl = softExpire
        this.serverDate = serverDate
        this.lastModified = lastModified
        this.responseHeaders = responseHeaders
        this.networkTimeMs = this@parseCacheEntry.networkTimeMs
    }

    return entry
}

/**
 * The receiver is the default charset, returned when there are no headers, no Content-Type or no
 * charset parameter. For example, "text/html; charset=utf-8" gives "utf-8"; the name match is
 * case-sensitive and a value containing "=" is skipped.
 */
fun String.parseCharsetFromHeaders(
    headers:
    Map<out String, String>?,
): String {
    if (headers == null) {
        return this
    }
    val contentType = headers["Content-Type"]
    if (contentType != null) {
        val params = contentType.split(";")
        for (i in 1 until params.size) {
            val pair = params[i].trim { it <= ' ' }.split("=").dropLastWhile { it.isEmpty() }
            if (pair.size == 2 && pair[0] == "charset") {
                return pair[1]
            }
        }
    }

    return this
}

fun parseHttpDate(httpDate: String): Long {
    try {
        // A new formatter is made on every call because SimpleDateFormat instances are not safe to
        // share between threads.
        val dateFormatter = SimpleDateFormat("", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }

        return dateFormatter.parse(httpDate)!!.time
    } catch (e: ParseException) {
        // The values "0" and "-1" are logged only at debug level; any other unparseable value is
        // logged as an error, and both paths return 0.
        if (httpDate != "0" && httpDate != "-1") {
            Log.e(
                "Volley",
                DubTypeConverters.format("Unable to parse dateStr: %s, falling back to 0", httpDate),
                e,
            )
        } else {
            DubTypeConverters.logDebug("Unable to parse dateStr: %s, falling back to 0", httpDate)
        }
        return 0
    }
}
