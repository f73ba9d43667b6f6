/*
 * Provides a base for metadata decoders that checks a sample buffer's layout and passes it to a
 * subclass, plus a companion of unrelated static helpers. The helpers clamp values, build and
 * sample integer ranges, read and write nullable Parcelables, wait for a channel to close, check
 * whether tracing is enabled, look up serializers by type and store values in JSON or shared
 * preferences. readNullableParcelable and writeNullableParcelable form a pair around an int
 * presence marker. isTraceEnabled caches a reflective Method and a tag in the mutable companion
 * fields and reuses them on later calls.
 */
package app.util2

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.os.Trace
import android.util.Log
import args.ArgumentSpec
import buffers.SampleBuffer
import builders.HashSetBuilder
import channels.ChannelHandle
import channels.ProducerHandle
import channels.ResumeOnClose
import checks.Preconditions
import com.google.android.exoplayer2.metadata.Metadata
import com.google.gson.JsonObject
import com.umlaut.crowd.InsightCore
import concurrency.JobHandle
import concurrency.ResumableContinuation
import helpers.SerializerLookup
import app.location2.LocationInfo
import logging.AppLog
import numeric.HashMixer
import plugins.PluginEntry
import randomness.RandomSource
import remote.RemoteSettings
import serial.SerialModule
import serializers.SerializerCaches
import serializers.ValueSerializer
import spans.IntSpan
import spans.SteppedSpan
import tracking.UserPropertyLogger
import typeinfo.TypeArgument
import typeinfo.TypeInfo
import typeutil.TypeClasses
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.util.Collections
import java.util.LinkedHashMap
import java.util.NoSuchElementException
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.TypeReference

abstract class MetadataDecoder {

    open fun decode(buffer: SampleBuffer): Metadata? {
        val buf = buffer.data
        // With position 0, an array backing and arrayOffset 0, index i of data.array() is buffer
        // position i, so subclasses can read the array directly.
        Preconditions.checkArgument(buf.position() == 0 && buf.hasArray() && buf.arrayOffset() == 0)
        // A buffer carrying the Int.MIN_VALUE flag yields null without reaching decodeSample.
        return if (buffer.hasFlag(Int.MIN_VALUE)) null else decodeSample(buffer, buf)
    }

    /**
     * Receives the same buffer decode checked, with data as its ByteBuffer.
     */
    abstract fun decodeSample(buffer: SampleBuffer, data: ByteBuffer): Metadata

    companion object {
        @JvmStatic
        fun buildPrivacyParams(locationInfo: LocationInfo): JsonObject {
            val params = JsonObject()
            params.addProperty("latitude_coarse", locationInfo.latitude)
            params.addProperty("longitude_coarse", locationInfo.longitude)
            params.addProperty("vpn_status", locationInfo.intervalSetting)
            params.addProperty("connection_status", locationInfo.priority)
            params.addProperty("postal_code", locationInfo.source)
            params.addProperty("app", locationInfo.appId)
            return params
        }

        @JvmStatic
        fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            // Reads the marker written by writeNullableParcelable: 0 means null and nothing more
            // is read, and any other value means the creator parses the object that follows.
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }

        @JvmStatic
        suspend fun awaitClose2(producer: ProducerHandle, onClose: () -> Unit) {
            // The current Job is compared by identity with producer, so only the producer's own
            // coroutine passes; this throw comes before the try, so onClose is not run.
            if (coroutineContext[JobHandle.key] !== producer) {
                throw IllegalStateException("awaitClose() can only be invoked from the producer context")
            }
            try {
                // suspends until the channel reports that it was closed
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val resumable = ResumableContinuation(1, continuation.intercepted())
                    resumable.prepare()
                    (producer as ChannelHandle).onClose(ResumeOnClose(resumable, 0))
                    resumable.awaitResult()
                }
            } finally {
                // Runs after a normal close and also when the wait ends with cancellation or an
                // exception.
                onClose()
            }
        }

        @JvmStatic
        fun normalizeEmpty(obj: HashSetBuilder): HashSetBuilder {
            val backing = obj.backing
            // The backing is frozen even when it turns out empty and obj is replaced by the shared
            // EMPTY instance.
            backing.freeze()
            return if (backing.length > 0) obj else HashSetBuilder.EMPTY
        }

        @JvmStatic
        fun coerceAtLeast(value: Long, minimum: Long): Long {
            // Equal values pass through; for example, (3, 5) gives 5 and (8, 5) gives 8.
            return if (value < minimum) minimum else value
        }

        @JvmStatic
        fun coerceAtMost(value: Long, maximum: Long): Long {
            return if (value > maximum) maximum else value
        }

        @JvmStatic
        fun coerceIn(value: Int, maximum: Int): Int {
            // Clamps to 0..maximum, and a negative maximum is an empty range; for example, (-4,
            // 10) gives 0 and (12, 10) gives 10.
            if (maximum < 0) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum 0.")
            return when {
                value < 0 -> 0
                value > maximum -> maximum
                else -> value
            }
        }

        @JvmStatic
        fun coerceInLong(value: Long, minimum: Long, maximum: Long): Long {
            // minimum equal to maximum is allowed and returns that value for any input, for
            // example (9, 4, 4) gives 4.
            if (minimum > maximum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            return when {
                value < minimum -> minimum
                value > maximum -> maximum
                else -> value
            }
        }

        @JvmStatic
        fun buildConsoleUrl(projectId: String, appId: String): String {
            // Both ids are interpolated without escaping, and appId follows an android: prefix.
            return "https://console.firebase.google.com/project/$projectId/performance/app/android:$appId"
        }

        @JvmStatic
        fun isTraceEnabled(): Boolean {
            try {
                // Once isTagEnabledMethod has been cached, this direct call is skipped and every
                // later call goes through reflection.
                if (isTagEnabledMethod == null) return Trace.isEnabled()
            } catch (e: NoSuchMethodError) {
                // falls back to the reflective lookup below
            } catch (e: NoClassDefFoundError) {
                // falls back to the reflective lookup below
            }
            try {
                // If the field is found but the method lookup fails, the Method stays null and the
                // whole lookup is retried on the next call.
                if (isTagEnabledMethod == null) {
                    val field = Trace::class.java.getField("TRACE_TAG_APP")
                    traceTag = field.getLong(null).toLong()
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
                }
                // The method is static, so the receiver is null and traceTag is passed boxed as
                // its only argument.
                return isTagEnabledMethod!!.invoke(null, traceTag) as Boolean
            } catch (e: Exception) {
                // An exception thrown inside isTagEnabled is rethrown, as is if it is a
                // RuntimeException and wrapped otherwise; lookup and access failures are logged
                // and reported as false.
                if (e is InvocationTargetException) {
                    val cause = e.cause
                    if (cause is RuntimeException) {
                        throw cause
                    }
                    throw RuntimeException(cause)
                }
                Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
                return false
            }
        }

        @JvmStatic
        fun combineHash(current: Int, next: Long): Int {
            return HashMixer.mix(current, 31, next)
        }

        @JvmStatic
        fun filterEnabledKeys(map: Map<String, ArgumentSpec?>, predicate: (String) -> Boolean): ArrayList<String> {
            // Insertion order is kept, so the second loop sees keys in the input map's iteration
            // order.
            val enabledMap = LinkedHashMap<String, ArgumentSpec?>()
            for ((key, value) in map) {
                if (value != null && !value.isNullable && !value.hasDefaultValue) {
                    enabledMap[key] = value
                }
            }
            val result = ArrayList<String>()
            for (key in enabledMap.keys) {
                if (predicate.invoke(key)) {
                    result.add(key)
                }
            }
            return result
        }

        @JvmStatic
        fun updateInsightCoreCollection(isFormDisplayed: Boolean) {
            val companion = RemoteSettings.getInstance()
            val configs = companion.getAll()
            val dataObj = companion.settingsSource.lookup("INIT_INSIGHTCORE_SDK")
            var enableUseCases: Boolean? = null
            // The remote value is used only when the key exists and the lookup reports source 2;
            // otherwise nothing changes.
            if (configs.containsKey("INIT_INSIGHTCORE_SDK") && dataObj.source == 2) {
                enableUseCases = dataObj.asBoolean()
            }
            if (enableUseCases == null) {
                AppLog.shared.debug("InsightCoreWrapper remote parameters not found. NOOP")
            } else {
                AppLog.shared.debug("InsightCoreWrapper setEnableUseCases($enableUseCases)   formDisplayed=$isFormDisplayed")
                // true enables collection only while the form is displayed and otherwise leaves
                // the current state alone, while false always disables it.
                if (enableUseCases) {
                    if (isFormDisplayed) {
                        InsightCore.setCrowdDataCollectionEnabled(true)
                    }
                } else {
                    InsightCore.setCrowdDataCollectionEnabled(false)
                }
            }
        }

        @JvmStatic
        fun randomIntInRange(receiver: IntSpan, random: RandomSource): Int {
            try {
                // Any IllegalArgumentException, including this one or one from nextInt, surfaces
                // as NoSuchElementException.
                if (receiver.isEmpty()) throw IllegalArgumentException("Cannot get random in empty range: $receiver")

                var low = receiver.first
                var high = receiver.last
                return when {
                    // nextInt's upper bound is exclusive, so high + 1 is used; for example, 3..5
                    // calls nextInt(3, 6) and gives 3, 4 or 5.
                    high < Int.MAX_VALUE -> random.nextInt(low, high + 1)
                    // When high is Int.MAX_VALUE, high + 1 would overflow, so the bounds shift
                    // down by one and the result shifts back: 10..MAX becomes nextInt(9, MAX) + 1.
                    low > Int.MIN_VALUE -> random.nextInt(low - 1, high) + 1
                    else -> random.nextInt()
                }
            } catch (e: IllegalArgumentException) {
                throw NoSuchElementException(e.message)
            }
        }

        @JvmStatic
        fun createKotlinType(moduleDescriptor: SerialModule, javaType: TypeInfo, nullable: Boolean): ValueSerializer? {
            // Tries caches keyed on the root class, plus the type arguments when there are any,
            // and only then builds a serializer from argument serializers found in
            // moduleDescriptor; null means no match.
            val classId = TypeClasses.rootClass(javaType)
            val typeRef = javaType as TypeReference
            val markedNullable = typeRef.isMarkedNullable
            val token = (typeRef.arguments as Iterable<TypeArgument>).map {
                // A star projection has a null type, so it throws here instead of being looked up.
                it.type ?: throw IllegalArgumentException("Star projections in type arguments are not allowed, but had $javaType")
            }

            // One of four caches is chosen by two questions: is the type marked nullable, and does
            // it have type arguments.
            val classType: ValueSerializer? = if (token.isEmpty()) {
                if (markedNullable) {
                    SerializerCaches.nullableCache.get(classId)
                } else {
                    SerializerCaches.nonNullCache.get(classId)
                }
            } else {
                val baseType = if (markedNullable) {
                    SerializerCaches.nullableParametrizedCache.get(classId, token)
                } else {
                    SerializerCaches.nonNullParametrizedCache.get(classId, token)
                }

                // With nullable set, a failed cached result just becomes null and the lookup falls
                // through to building; without it, a failure returns null at once.
                if (nullable) {
                    baseType.getOrNull()
                } else {
                    if (baseType.exceptionOrNull() != null) {
                        return null
                    }
                    baseType.getOrNull()
                }
            }

            if (classType != null) {
                return classType
            }

            val parametrized: ValueSerializer? = if (token.isEmpty()) {
                null
            } else {
                // A null from serializersFor ends the whole lookup with null.
                val argumentTypes = SerializerLookup.serializersFor(moduleDescriptor, token, nullable) ?: return null
                SerializerLookup.parametrizedFor(classId, token, argumentTypes)
            }

            // Only a serializer built here is wrapped with asNullable when the type is marked
            // nullable; a cached one was returned above as it is.
            return parametrized?.let { modelIt ->
                if (markedNullable) UserPropertyLogger.asNullable(modelIt) else modelIt
            }
        }

        @JvmStatic
        fun singletonSet(entry: PluginEntry): Set<PluginEntry> {
            // The returned set is immutable: add or remove throws UnsupportedOperationException.
            return Collections.singleton(entry)
        }

        @JvmStatic
        fun saveCloudBridgeCredentials(map: HashMap<String, Any?>) {
            val prefs = com.facebook.FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.CloudBridgeSavedCredentials", Context.MODE_PRIVATE) ?: return
            val ds = map["dataset_id"]
            val ep = map["endpoint"]
            val ak = map["access_key"]

            // Writes only when all three keys are present, storing each value's toString; if any
            // is missing, previously saved values stay unchanged.
            if (ds != null && ep != null && ak != null) {
                prefs.edit().apply {
                    putString("dataset_id", ds.toString())
                    putString("endpoint", ep.toString())
                    putString("access_key", ak.toString())
                    // apply() updates the in-memory preferences at once and writes to disk
                    // asynchronously.
                    apply()
                }
                // only waits for the SDK lock to be released
                synchronized(com.facebook.m.b) {
                }
            }
        }

        @JvmStatic
        fun stepBy(obj: IntSpan, step: Int): SteppedSpan {
            // Zero or negative steps are rejected before the span is read.
            if (!(step > 0)) throw IllegalArgumentException("Step must be positive, was: $step.")
            val fromVal = obj.first
            val toVal = obj.last
            // The result takes the direction of the original span: step 3 on a span with step 1
            // gives 3, and on a span with step -1 gives -3; the endpoints are copied unchanged.
            val finalStep = (step.takeIf { obj.step > 0 } ?: -step)
            return SteppedSpan(fromVal, toVal, finalStep)
        }

        @JvmStatic
        fun rangeUntil(i: Int, j: Int): IntSpan {
            // j - 1 would overflow to Int.MAX_VALUE when j is Int.MIN_VALUE, so that case returns
            // EMPTY.
            if (j <= Int.MIN_VALUE) {
                return IntSpan.EMPTY
            }
            // For example, (2, 5) gives 2..4, and (5, 5) gives 5..4, whose last is below its
            // first.
            return IntSpan(i, j - 1, 1)
        }

        @JvmStatic
        fun writeNullableParcelable(parcel: Parcel, value: Parcelable?, flags: Int) {
            // Writes 1 followed by the object, or 0 alone, which is the marker
            // readNullableParcelable checks.
            if (value != null) {
                parcel.writeInt(1)
                value.writeToParcel(parcel, flags)
            } else {
                parcel.writeInt(0)
            }
        }

        @JvmField
        var isTagEnabledMethod: Method? = null

        @JvmField
        var traceChecked: Boolean = false

        @JvmField
        var traceTag: Long = 0L
    }
}
