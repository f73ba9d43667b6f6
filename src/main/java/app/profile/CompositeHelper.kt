/*
 * One class serves many small interfaces, and the companion's two instances differ only by kind,
 * which matters only to toString. Most overrides are fixed answers: empty iterators and caches,
 * throwing factories, constant strategies and a 0-to-1 progress range. A few delegate to the
 * platform, such as MediaCodecList, the ProfileInstaller diagnostics log and
 * MediaMetadataRetriever. The companion converts Chant lists to and from JSON and caches whether
 * the process is the main one. installProfile relies on that check before making its remote
 * request.
 */
package app.profile

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaMetadataRetriever
import android.os.Build
import android.util.Log
import androidx.media3.common.Format
import balloon.BalloonPrefs
import bytes.ByteBufferUtil
import cache.FileCache
import chants.Chant
import chunk.ChunkIterator
import codec.CodecFilter
import com.garlano.mytunerlib.data.remote.error.process.NotMainProcessException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import config.ProfileConfig
import control.FloatControl
import database.DbResult
import diagnostics.DiagnosticsListener
import eligibility.InstallEligibility
import encoding.CacheKey
import encoding.DataEncoder
import encoding.EncoderOptions
import events.EventBuilder
import gif.FrameLoader
import gif.GifImage
import install.InstallClient
import keyframe.FrameValue
import mapping.Mapper
import media.ByteBufferDataSource
import media.RetrieverInitializer
import app.diagnostics2.ErrorResult
import outcome.Failure
import app.diagnostics2.Success
import paging.PageRequest
import playback.PlaybackSource
import progress.ProgressSource
import resource.ResourceHolder
import result.ApiResult
import subtitle.CodecSupport
import subtitle.TextParser
import transform.Transform
import writer.CacheWriter
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.nio.ByteBuffer

/**
 * Shared implementation of several small interfaces; [kind] tells the instances apart.
 */
class CompositeHelper(val kind: Int) : CodecSupport,
CodecFilter,
FloatControl, DiagnosticsListener, Transform, PlaybackSource, FileCache, Continuation<Any, Any?>, ChunkIterator, RetrieverInitializer, ProgressSource, Mapper, DataEncoder {
    companion object {
        /**
         * kind 8 makes toString return "IdentityFunction"; apply returns its argument unchanged
         * for every instance.
         */
        @JvmField val identityInstance = CompositeHelper(8)
        @JvmField val nullInstance = CompositeHelper(28)

        @JvmStatic
        fun chantsToJson(chants: List<Chant>): String {
            val array = com.google.gson.JsonArray()
            chants.forEach { chant ->
                val obj = com.google.gson.JsonObject()
                obj.addProperty("chant", chant.chant)
                obj.addProperty("artists", chant.artists)
                obj.addProperty("local", chant.local)
                array.add(obj)
            }
            return array.toString()
        }

        @JvmStatic
        fun chantsFromJson(input: String): java.util.ArrayList<Chant> {
            val json = EventBuilder.parseJson(input).asJsonArray
            val list = java.util.ArrayList<Chant>(json.size())

            json.forEach { element ->
                val obj = element.asJsonObject
                val chant = obj["chant"].asInt
                val artists = obj["artists"].asString
                val local = obj["local"].asInt

                list.add(
                    Chant(
                        chant = chant,
                        local = local,
                        artists = artists
                    )
                )
            }

            return list
        }

        /**
         * Stays null until the first isMainProcess call stores its answer; concurrent first calls
         * may each compute it.
         */
        @Volatile @JvmField var isMainProcessCache: Boolean? = null

        @JvmStatic
        fun isMainProcess(context: Context): Boolean {
            isMainProcessCache?.let { return it }
            val packageName = context.applicationInfo.packageName
            // API 28 and later ask Application for the process name; earlier versions look up the
            // running process whose pid matches this one.
            val currentProcessName = if (Build.VERSION.SDK_INT >= 28) {
                Application.getProcessName()
            } else {
                try {
                    val processInfo = context.applicationContext
                        .getSystemService(Context.ACTIVITY_SERVICE).let { it as? ActivityManager }
                        ?.runningAppProcesses?.find { it.pid == android.os.Process.myPid() }
                    processInfo?.processName
                } catch (e: Throwable) {
                    // Any failure in the lookup leaves the name null, which makes the result
                    // false.
                    null
                }
            }
            // The main process is the one named after the package, so a process declared under
            // another name yields false.
            val result = packageName == currentProcessName
            isMainProcessCache = result
            return result
        }
    }

    override fun isFeatureSupported(codecName: String?, mimeType: String?, codecCapabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
        // True only when codecName equals the secure-playback feature constant and the MIME type
        // is exactly "video/avc".
        return MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback
                .equals(codecName) && "video/avc" == mimeType
    }

    override fun apply(t: Any?): Any? {
        return t
    }

    override fun isFeatureRequired(codecName: String?, codecCapabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
        return false
    }

    override fun onResultReceived(diagnosticCode: Int, data: Serializable?) {
        // Codes not listed, such as 9, produce an empty message.
        val message = when (diagnosticCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        when (diagnosticCode) {
            // For codes 6, 7 and 8 data must be a Throwable or null, since it is cast before being
            // logged as an error.
            6,
            7,
            8
                -> android.util.Log.e("ProfileInstaller", message, data as Throwable?)
            else -> android.util.Log.d("ProfileInstaller", message)
        }
    }

    override fun isValueCached(volume: Float): Boolean {
        // Always throws IllegalStateException.
        error("not implemented")
    }

    override fun currentFrame(): FrameValue {
        error("not implemented")
    }

    override fun cueReplacementBehavior(format: Format): Int {
        return 1
    }

    override fun encode(data: Any?, file: File, options: EncoderOptions): Boolean {
        // data must be a ResourceHolder wrapping a GifImage; the GIF's raw bytes are written to
        // the file through a read-only view of the buffer.
        val drawable = (data as ResourceHolder<*>).get() as GifImage
        return try {
            val buffer = (drawable.state.frameLoader as FrameLoader).decoder.rawData.asReadOnlyBuffer()
            ByteBufferUtil.writeToFile(buffer, file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    override fun getCodecCount(): Int {
        // Delegates to the static MediaCodecList, so every instance sees the same codec list.
        return MediaCodecList.getCodecCount()
    }

    override fun getCodecInfoAt(index: Int): MediaCodecInfo {
        return MediaCodecList.getCodecInfoAt(index)
    }

    override fun onProfileCompressed() {
        android.util.Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun chunkStartTimeUs(): Long {
        // The iterator is always empty: next returns false and isEmpty true, so chunk times have
        // no element to report.
        throw NoSuchElementException()
    }

    override fun isEmpty(): Boolean {
        return true
    }

    override fun isValueChanged(volume: Float): Boolean {
        return false
    }

    override fun encodeStrategy(options: EncoderOptions): Int {
        return 1
    }

    override fun chunkEndTimeUs(): Long {
        throw NoSuchElementException()
    }

    override fun startProgress(): Float {
        return 0.0f
    }

    override fun create(format: Format): TextParser {
        // Rejects every format, matching supportsFormat returning false.
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    override fun next(): Boolean {
        return false
    }

    override fun get(key: CacheKey): File? {
        // The cache stores nothing: put ignores its writer and get always misses.
        return null
    }

    override fun supportsFormat(format: Format): Boolean {
        return false
    }

    override fun initialize(retriever: MediaMetadataRetriever, data: Any?) {
        // data must be a ByteBuffer; the retriever reads from it through ByteBufferDataSource.
        val buffer = data as ByteBuffer
        retriever.setDataSource(ByteBufferDataSource(buffer))
    }

    override fun endProgress(): Float {
        return 1.0f
    }

    override fun put(key: CacheKey, writer: CacheWriter) {
    }

    override fun secureDecodersExplicit(): Boolean {
        return false
    }

    suspend fun installProfile(
        context: Context,
        r: Int,
        resultCode: List<*>,
        hasCoordinates: String,
        c: ProfileConfig
    ): InstallEligibility {
        val paging = PageRequest(1, 10)
        val request: suspend () -> ApiResult = {
            RemoteRequests.fetch(r, context, hasCoordinates, resultCode, paging)
        }
        // Requests are only made from the main process
        val result = if (!isMainProcess(context)) {
            // A non-main process gets an ErrorResult without the request lambda ever running.
            ErrorResult(NotMainProcessException())
        } else {
            request()
        }
        // Either result type yields a new default InstallEligibility.
        return when (result) {
            is DbResult -> InstallEligibility()
            is ErrorResult -> InstallEligibility()
        }
    }

    override fun then(task: Task<Any>): Any? {
        // A failed task is logged with its exception, and null is returned in every case.
        if (!task.isSuccessful) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.exception)
        }
        return null
    }

    override fun toString(): String {
        return when (this.kind) {
            8 -> "IdentityFunction"
            else -> super.toString()
        }
    }

    fun getBalloonPreferences(context: Context): BalloonPrefs {
        // Double-checked locking creates at most one BalloonPrefs, and the first caller's context
        // supplies the private preferences file.
        return BalloonPrefs.instance ?: synchronized(BalloonPrefs::class.java) {
            BalloonPrefs.instance ?: BalloonPrefs().also {
                BalloonPrefs.instance = it
                BalloonPrefs.preferences = context.getSharedPreferences(
                    "com.skydoves.balloon", Context.MODE_PRIVATE
                )
            }
        }
    }

    suspend fun fetchInstallStatus(context: Context, alreadyDone: Boolean): Int {
        // Returns 1 without creating a client; otherwise the status fetch maps Success to 8 and
        // Failure to 3.
        if (alreadyDone) return 1

        val client = InstallClient.create(context)
        return when (client.fetchStatus()) {
            is Success -> 8
            is Failure -> 3
        }
    }
}
