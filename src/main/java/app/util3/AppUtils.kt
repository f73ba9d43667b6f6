/*
 * Groups static helpers in a companion object. The first group wraps reflection so failures yield
 * null, and it skips reflection entirely once CrashGuard lists AppUtils. Other helpers parse and
 * check AccessTokens, finish a ScopeJob from a block's result, log under "TRuntime."-prefixed
 * tags, and resolve theme attributes, colors and overlays. The theme helpers build on one another:
 * getThemeOverlay depends on isDarkTheme and getButtonColor, and createThemedWrapper and
 * resolveDefaultTheme depend on resolveAttrResId and getThemeOverlay.
 */
package app.util3

import colors.ContextColors
import contrast.ColorContrast
import crashguard.CrashGuard
import drawables.DrawableLoader
import jobstate.FailedState
import jobstate.JobStates
import naming.NameConverter
import scope.ScopeJob
import tinting.DrawableTint
import types.ValueType
import wrapping.Wrapper

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.widget.ProgressBar

import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.AccessTokenManager
import com.facebook.AccessTokenSource
import com.facebook.internal.Utility
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.TypeReference

import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

abstract class AppUtils {
    companion object {

        /**
         * A missing class returns null silently. Any other Throwable is first passed to
         * CrashGuard.handleThrowable and then also yields null.
         */
        @JvmStatic
        fun classForNameSafe(className: String): Class<*>? {
            if (CrashGuard.crashingObjects.contains(AppUtils::class.java)) {
                return null
            }

            return try {
                Class.forName(className)
            } catch (anfex: ClassNotFoundException) {
                null
            } catch (t: Throwable) {
                CrashGuard.handleThrowable(AppUtils::class.java, t)
                null
            }
        }

        /**
         * Looks up methods declared on clazz itself, whatever their visibility. A missing method
         * returns null and other throwables are reported to CrashGuard.
         */
        @JvmStatic
        fun getDeclaredMethodSafe(clazz: Class<*>, methodName: String, vararg parameterTypes: Class<*>): Method? {
            if (CrashGuard.crashingObjects.contains(AppUtils::class.java)) {
                return null
            }

            return try {
                clazz.getDeclaredMethod(methodName, *parameterTypes)
            } catch (e: NoSuchMethodException) {
                null
            } catch (t: Throwable) {
                CrashGuard.handleThrowable(AppUtils::class.java, t)
                null
            }
        }

        /**
         * Unlike getDeclaredMethodSafe, this finds only public methods, including inherited ones.
         */
        @JvmStatic
        fun getMethodSafe(clazz: Class<*>, methodName: String, vararg parameterTypes: Class<*>): Method? {
            if (CrashGuard.crashingObjects.contains(AppUtils::class.java)) {
                return null
            }

            return try {
                clazz.getMethod(methodName, *parameterTypes)
            } catch (e: NoSuchMethodException) {
                null
            } catch (t: Throwable) {
                CrashGuard.handleThrowable(AppUtils::class.java, t)
                null
            }
        }

        /**
         * A null obj is passed through as the target, as a static call needs. A non-null obj that
         * is not a clazz instance makes cast throw, and the outer catch reports that to
         * CrashGuard. Access and invocation failures return null without being reported.
         */
        @JvmStatic
        fun invokeMethodSafe(clazz: Class<*>, obj: Any?, method: Method, vararg args: Any?): Any? {
            if (CrashGuard.crashingObjects.contains(AppUtils::class.java)) {
                return null
            }

            try {
                val target = if (obj != null) clazz.cast(obj) else obj
                try {
                    return method.invoke(target, *args)
                } catch (e: IllegalAccessException) {
                    // reflection failures yield null
                } catch (e: InvocationTargetException) {
                    // reflection failures yield null
                }
            } catch (t: Throwable) {
                CrashGuard.handleThrowable(AppUtils::class.java, t)
            }
            return null
        }

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = AccessTokenManager.getInstance().currentAccessToken

        /**
         * Only format versions up to 1 are read. Required keys throw JSONException when absent.
         * expired_permissions falls back to an empty list, data_access_expiration_time to Date(0),
         * and graph_domain to null.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun accessTokenFromJson(jsonObject: JSONObject): AccessToken {
            val version = jsonObject.getInt("version")
            if (version > 1) {
                throw FacebookException("Unknown AccessToken serialization format.")
            }

            val token = jsonObject.getString("token")
            val expiresMilliseconds = Date(jsonObject.getLong("expires_at"))
            val permissionsNames = jsonObject.getJSONArray("permissions")
            val declinedPermissionsNames = jsonObject.getJSONArray("declined_permissions")
            val expiredPermissionsNames = jsonObject.optJSONArray("expired_permissions")
            val lastRefreshMilliseconds = Date(jsonObject.getLong("last_refresh"))
            val source = AccessTokenSource.valueOf(jsonObject.getString("source"))
            val applicationId = jsonObject.getString("application_id")
            val userId = jsonObject.getString("user_id")
            val dataAccessExpirationMilliseconds = Date(jsonObject.optLong("data_access_expiration_time", 0L))
            val graphDomain = jsonObject.optString("graph_domain", null)

            return AccessToken(
                token,
                applicationId,
                userId,
                Utility.jsonArrayToStringList(permissionsNames),
                Utility.jsonArrayToStringList(declinedPermissionsNames),
                if (expiredPermissionsNames == null) ArrayList()
                else Utility.jsonArrayToStringList(expiredPermissionsNames),
                source,
                expiresMilliseconds,
                lastRefreshMilliseconds,
                dataAccessExpirationMilliseconds,
                graphDomain,
            )
        }

        /**
         * Runs [block] with [receiver] and completes [scope] with its result; returns
         * [COROUTINE_SUSPENDED] when the block suspends or the scope still waits for children.
         */
        @JvmStatic
        fun runSuspendCatching(scope: ScopeJob, receiver: ScopeJob, block: (ScopeJob, ScopeJob) -> Any?): Any? {
            // The block receives receiver first and scope second. A thrown exception is not
            // propagated here but turned into a FailedState result.
            val result: Any? = try {
                block.invoke(receiver, scope)
            } catch (e: Throwable) {
                FailedState(false, e)
            }
            var outcome: Any? = COROUTINE_SUSPENDED
            // A completed result goes to makeCompleting. A FailedState outcome rethrows its cause,
            // and any other outcome except WAITING is unboxed and returned.
            if (result !== outcome) {
                val state = scope.makeCompleting(result)
                if (state !== JobStates.WAITING) {
                    if (state is FailedState) {
                        throw state.cause
                    }
                    outcome = JobStates.unbox(state)
                }
            }
            return outcome
        }

        @JvmStatic
        fun isAccessTokenValid(): Boolean {
            val accessToken = getCurrentAccessToken()
            // Valid only when a current token exists and the present time is not after its b
            // value.
            return accessToken != null && !Date().after(accessToken.b)
        }

        @JvmStatic
        fun logDebug(tag: String, messageFormat: String?, arg: Any?) {
            val logTag = "TRuntime.$tag"
            if (Log.isLoggable(logTag, Log.DEBUG)) {
                Log.d(logTag, String.format(messageFormat!!, arg))
            }
        }

        @JvmStatic
        fun logError(tag: String, message: String?, throwable: Exception?) {
            val logTag = "TRuntime.$tag"
            if (Log.isLoggable(logTag, Log.ERROR)) {
                Log.e(logTag, message, throwable)
            }
        }

        @JvmStatic
        fun getJsonElement(jsonObject: JsonObject, memberName: String): JsonElement? {
            // The member is looked up under the name NameConverter.convert returns, and the result
            // is null when the object lacks it.
            val snakeCaseName = NameConverter.convert(memberName)

            return if (jsonObject.has(snakeCaseName)) {
                jsonObject.get(snakeCaseName)
            } else null
        }

        @JvmStatic
        fun wrap(value: TypeReference): Wrapper = Wrapper(1, value)

        /**
         * The comparison is case-sensitive: "GET" and "HEAD" give false, but "get" gives true.
         */
        @JvmStatic
        fun requiresBody(method: String) = method != "GET" && method != "HEAD"

        @JvmStatic
        fun formatLocale(locale: Locale): String {
            // Maps the legacy ISO 639 codes to their current form.
            val language = when (locale.language) {
                "ji" -> "yi"
                "iw" -> "he"
                "in" -> "id"
                else -> locale.language
            }
            // Locale("iw", "IL") yields "he_IL".
            return language + "_" + locale.country
        }

        /**
         * Picks one of four overlay constants from two tests: whether the theme is dark and
         * whether getButtonColor returned its non-white constant.
         */
        @JvmStatic
        fun getThemeOverlay(context: Context) =
                if (isDarkTheme(context)) {
                    if (getButtonColor(context) == -570425344) {
                        2132083457
                    } else {
                        2132083458
                    }
                } else {
                    if (getButtonColor(context) == -570425344) {
                        2132083459
                    } else {
                        2132083456
                    }
                }

        @JvmStatic
        fun interleave(part1 : String, part2 : String ) : String {
            val sizeCheck = part1.length - part2.length

            if(sizeCheck < 0 || sizeCheck > 1){
                throw IllegalArgumentException("Invalid input received")
            }

            return StringBuilder(part1.length + part2.length).apply {
                for(i in part1.indices) {
                    append(part1[i])
                    if(part2.length > i) {
                        append(part2[i])
                    }
                }
            }.toString()
        }

        @JvmStatic
        fun createThemedWrapper(
                context: Context,
                disableAdjustments: Boolean
        ): ContextThemeWrapper {
            // The attribute chosen by disableAdjustments is resolved to a theme, and 0 is used
            // when it does not resolve.
            val wrapper = resolveAttrResId(context,
                    if (disableAdjustments) 2130968666
                    else 2130969087
            ).let { ContextThemeWrapper(context, it) }
            val defaultOverlay = resolveAttrResId(
                    wrapper, 2130969558
            )
            // When the wrapped theme resolves that attribute to a non-zero id, a second wrapper
            // applies the overlay computed by getThemeOverlay, not the resolved id. Otherwise the
            // first wrapper is returned as is.
            return if (defaultOverlay != 0) ContextThemeWrapper(
                    wrapper, getThemeOverlay(wrapper)
            ) else wrapper
        }

        /**
         * Guaranteed to resolve the default overlay if it could not be resolved from the hosting theme.
         */
        @JvmStatic
        fun resolveDefaultTheme(context: ContextThemeWrapper): Int {
            val outTypedValue = resolveAttrResId(context, 2130969558)
            return if (outTypedValue != 0) outTypedValue else getThemeOverlay(context)
        }

        @JvmStatic
        fun resolveColorAttr(context: Context, resId: Int): Int {
            val tv = TypedValue()
            val theme = context.theme
            theme.resolveAttribute(resId, tv, true)
            // A resource reference is read through getColor. An inline color value is taken
            // straight from tv.data.
            return if (tv.resourceId != 0) {
                context.resources.getColor(tv.resourceId)
            } else {
                tv.data
            }
        }

        @JvmStatic
        fun resolveAttrResId(context: Context, resId: Int): Int {
            val outTypedValue = TypedValue()
            // Returns 0 when the attribute does not resolve, and callers treat 0 as unresolved.
            return if (context.theme.resolveAttribute(resId, outTypedValue, true)) outTypedValue.resourceId else 0
        }

        @JvmStatic
        fun getButtonColor(context: Context): Int {
            val color = resolveColorAttr(context, 2130968962)
            // White is chosen when ColorContrast rates it at a ratio of at least 3.0 against the
            // resolved color. Otherwise the constant is returned.
            return if (ColorContrast.ratio(Color.WHITE, color) >= 3.0) Color.WHITE else -570425344
        }

        @JvmStatic
        fun isDarkTheme(context: Context): Boolean {
            val value = TypedValue()
            // Both conditions are required: the attribute must resolve and its data must be
            // non-zero.
            return context.theme.resolveAttribute(2130969306, value, true) && value.data != 0
        }

        @JvmStatic
        fun getDrawableTint(drawable: Drawable): ColorStateList? {
            if (drawable is ColorDrawable) {
                return ColorStateList.valueOf(drawable.color)
            }
            // ColorStateListDrawable is handled only from API 29 (Q) onward. Any other drawable
            // gives null.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && drawable is ColorStateListDrawable)
                drawable.colorStateList else null
        }

        @JvmStatic
        fun getThemedDrawable(context: Context, resId: Int): Drawable? {
            val backgroundTa = context.obtainStyledAttributes(intArrayOf(resId))
            // Index 0 is the only requested attribute, and 0 is the fallback id when it is unset.
            // The TypedArray is recycled only after the drawable is loaded and tinted.
            val drawable = DrawableLoader.load(context, backgroundTa.getResourceId(0, 0))
            if (isDarkTheme(context)) {
                DrawableTint.setTint(drawable, ContextColors.getColor(context, 2131100545))
            }
            backgroundTa.recycle()
            return drawable
        }

        @JvmStatic
        fun getDisabledAlpha(context: Context): Float {
            val attribute = TypedValue()
            // When the theme does not define disabledAlpha, 0.5 is used.
            return if (context.theme.resolveAttribute(android.R.attr.disabledAlpha, attribute, true))
                attribute.getFloat()
            else 0.5f
        }

        @JvmStatic
        fun tintIndeterminateProgress(context: Context, progress: ProgressBar) {
            if (!progress.isIndeterminate) return
            val color = ContextColors.getColor(context,
                    if (isDarkTheme(context)) 2131100537
                    else 2131100536
            )
            // SRC_IN paints the chosen color over the drawable's shape and keeps its alpha.
            // Determinate bars are left unchanged by the early return.
            progress.indeterminateDrawable
                    .setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

        @JvmStatic
        fun hasNetworkTransport(capabilities: NetworkCapabilities, transport : Int): Boolean {
            // Any exception from hasTransport yields false instead of propagating.
            return runCatching {
                capabilities.hasTransport(transport)
            }.getOrNull() == true
        }

        @JvmStatic
        @Throws(XmlPullParserException::class)
        fun checkTypeMatch(value: TypedValue, expected: ValueType?, actual: ValueType?, expectedName: String?, actualName: String): ValueType? {
            // With no expected type the actual type is returned unchecked. Otherwise the two are
            // compared by identity, and a mismatch throws with both names and value.data, while a
            // match returns expected.
            if(expected != null) {
                if(expected !== actual) {
                    throw XmlPullParserException(
                            "Type is " + expectedName + " but found " +
                                    actualName + ": " + value.data
                    )
                }
            } else {
                return actual
            }
            return expected
        }
    }
}
