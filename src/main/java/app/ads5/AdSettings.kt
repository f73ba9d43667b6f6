/*
 * AdSettings implements many single-method interfaces, and its constructor value `kind` is read
 * only by toString, so every instance behaves the same in all other respects. Its members pick
 * Media3 subtitle parsers by MIME type, create and recycle bitmaps, feed a MediaMetadataRetriever
 * from an asset descriptor and produce a preference summary, while most callbacks are empty. The
 * companion reads ad pacing values from AdManager.remoteConfig and uses a default unless the
 * value's source is 1 or 2. It also opens GET connections, sends up to five crash reports and
 * assembles a fixed AppConfig. loadConfig relies on getConfigInstance, which shares one
 * ContentLoader through ContentLoader.instance and ContentLoader.configMutex.
 */
package app.ads5

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.preference.ListPreference
import androidx.preference.Preference

import appconfig.AppConfig
import appconfig.ConfigFlag
import appinfo.AppVersionInfo
import bitmaps.BitmapStore
import closing.CloseListener
import compat.PackageManagers
import components.ComponentProvider
import app.config.ConfigKey
import consumers.ValueConsumer
import app.playback.ContentLoader
import crashhandler.ReportOrder
import crashhandler.ReportsSentCallback
import details.PackageDetails
import digest.DigestUpdater
import dvb.DvbSubtitleParser
import errors.ErrorThrower
import events.EventListener
import extras.OptionalDetails
import app.services.ComponentFactory
import feature.FeatureSwitch
import filters.FileFilters
import instrument.ReportStorage
import mapping.ValueMapper
import messages.MessageListener
import mode.ModeSettings
import modelloading.Loader
import modelloading.LoaderFactory
import modelloading.MultiLoaderFactory
import modelloading.SourceModel
import modelloading.WrappingLoader
import mp4vtt.Mp4VttSubtitleParser
import offsets.OffsetSettings
import parsing.LineParser
import parsing.StreamParser
import pgs.PgsSubtitleParser
import registry.ComponentRegistry
import app.ads.init.AdManager
import reportio.ReportReader
import request.RequestConfig
import reset.ResetListener
import retriever.MediaSourceInitializer
import search.SearchConfig
import app.task2.ServiceHub
import shared.HttpResponse
import shared.VttSubtitleParser
import ssa.SsaSubtitleParser
import subrip.SubripSubtitleParser
import subtitle.SubtitleParser
import subtitle.SubtitleParserFactory
import summary.SummaryProvider
import ttml.TtmlSubtitleParser
import tx3g.Tx3gSubtitleParser
import useragent.UserAgentProvider

import com.facebook.internal.Utility
import com.google.android.gms.internal.play_billing.zzhe
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Objects

import kotlinx.coroutines.sync.withLock

import org.json.JSONArray

/**
 * The value of `kind` changes only the toString result; a value of 7 makes it report
 * "EmptyConsumer".
 */
class AdSettings(@JvmField val kind: Int) : SubtitleParserFactory, ValueMapper, ValueConsumer, MediaSourceInitializer,
    ComponentProvider, DigestUpdater, StreamParser, EventListener, LoaderFactory, BitmapStore, CloseListener, ErrorThrower,
    SummaryProvider, ResetListener, MessageListener, UserAgentProvider {

    /**
     * Suspends on initLogger.await() of the shared loader before returning it, so callers wait for
     * that step even when the instance already existed.
     */
    suspend fun loadConfig(context: Context): ContentLoader {
        return getConfigInstance(context)
            .apply {
                initLogger.await()
            }
    }

    // Creates the shared loader only once; the mutex guards against parallel creation.
    suspend fun getConfigInstance(
        currentContext: Context,
        loadInitializationData: Boolean = true,
        componentFactory: ComponentFactory = ComponentFactory(
            currentContext.applicationContext,
            true,
            true,
            ComponentRegistry(0)
        ),
    ): ContentLoader {
        // This unlocked check lets callers skip the mutex once an instance is stored. The default
        // componentFactory argument is still built at call time when the caller omits it, and it
        // goes unused if an instance already exists.
        ContentLoader.instance?.let { return it }
        ContentLoader.configMutex.withLock {
            // Checked again under the lock because another coroutine may have stored an instance
            // while this one waited; without the recheck two loaders could be created.
            ContentLoader.instance?.let { return it }
            // The second argument is always false here, while loadInitializationData and
            // componentFactory come from the caller or from the defaults.
            val conf = ContentLoader(
                currentContext.applicationContext,
                false,
                loadInitializationData,
                componentFactory
            )
            // Stored before the lock is released, so a coroutine waiting on the mutex finds it in
            // its recheck.
            ContentLoader.instance = conf
            return conf
        }
    }

    companion object {
        /**
         * Nothing in this class assigns this field.
         */
        @JvmField
        var instance: AdSettings? = null

        @JvmStatic
        fun getClicksAndTimeRule(): Int {
            // Only values whose source is 1 or 2 are read. The trimmed text "or", "OR", "ou" or
            // "OU" gives 1, and "and", "AND", "e" or "E" gives 2. Any other text, such as "And",
            // gives 1, and so does any other source.
            val config = AdManager.remoteConfig.getValue("ADS_RULE_CLICKS_AND_TIME")
            if (config.source == 1 || config.source == 2) {
                return when (config.asString().trim()) {
                    "or", "OR", "ou", "OU" -> 1
                    "AND", "and", "e", "E" -> 2
                    else -> 1
                }
            }
            return 1
        }

        @JvmStatic
        fun getInterstitialsBetween(): Int {
            // Source 1 or 2 uses the remote long narrowed to Int; any other source gives the
            // default of 3.
            val config = AdManager.remoteConfig.getValue("interactions_between_interstitials")
            return when {
                config.source == 1 || config.source == 2 -> config.asLong()
                else -> 3L
            }.toInt()
        }

        /**
         * Default value = 180
         * @return Value config remote / milliseconds
         */
        @JvmStatic
        fun getTimeBetweenInterstitials(): Long =
            (AdManager.remoteConfig
                .getValue("NEW_TIME_BETWEEN_INTERSTITIALS")
                .run { if (source == 1 || source == 2) runCatching { asLong() }.getOrDefault(180L) else 180L }
                .toLong()
                .coerceAtLeast(0L)) * 1000L

        @JvmStatic
        @Throws(IOException::class)
        fun openGetConnection(url: String): HttpResponse {
            // The connection is wrapped by FirebasePerfUrlConnection.instrument so the request is
            // measured. The cast means a URL whose connection is not an HttpURLConnection fails
            // here.
            val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            connection.requestMethod = "GET"
            // Failures in connect() surface as the declared IOException. The connection is handed
            // to HttpResponse still open, and this method never disconnects it.
            connection.connect()
            return HttpResponse(connection, 0)
        }

        @JvmStatic
        fun sendCrashReports() {
            // Nothing is read or sent when Utility.isDataProcessingRestricted() returns true.
            if (Utility.isDataProcessingRestricted()) return
            // A null report directory or a null listFiles result both become an empty list. Each
            // matching file is read, invalid reports are dropped, and the rest are ordered by
            // ReportOrder(0).
            val reports = (ReportStorage.getReportDir()?.listFiles(FileFilters(6)) ?: emptyArray())
                .map { ReportReader.read(it) }
                .filter { it.isValid() }
                .sortedWith(ReportOrder(0))
            val jArray = JSONArray()
            // At most five reports are sent. With eight valid reports, indices 0 to 4 are added;
            // with none, the loop is skipped and an empty array is still sent.
            for (i in 0 until reports.size.coerceAtMost(5)) {
                jArray.put(reports[i])
            }
            // The callback receives the whole sorted list, not only the reports placed in the
            // array.
            ReportStorage.sendReports("crash_reports", jArray, ReportsSentCallback(reports, 0))
        }

        @JvmStatic
        fun buildConfig(
            context: Context,
            param: ConfigKey,
        ): AppConfig {
            val packageName = context.packageName
            var versionName: String = ""

            // versionName stays "" when there is no package manager, when the lookup throws (the
            // exception is swallowed), or when the version name is null. This way buildConfig
            // always returns.
            try {
                val packageInfo = context.packageManager?.let {
                    PackageManagers.getPackageInfo(it, context.getPackageName(), 0)
                }

                versionName = packageInfo?.versionName ?: ""
            } catch (ignored: Exception) {
            }

            // Every field except the timestamp, the version and package name, and param is a
            // constant. Two calls for the same package and key therefore differ only in time and
            // in any version change.
            return AppConfig(
                System.currentTimeMillis(),
                AppVersionInfo(versionName, packageName),
                FeatureSwitch(true),
                ModeSettings(2, 88777320L, null, true),
                PackageDetails(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    packageName
                ),
                ConfigFlag(
                    true,
                    5671249L,
                    false,
                    89786451L,
                    11250L,
                    624202L,
                    0.0f,
                    102,
                    606355L,
                    3644801L,
                    null,
                    null,
                    624202L,
                    0.0f,
                    624202L,
                    0.0f,
                    606355L,
                    102,
                    false,
                    624202L,
                    606355L,
                    102,
                    21696244L
                ),
                OptionalDetails(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                ),
                RequestConfig(
                    true,
                    53023891L,
                    true,
                    7,
                    26477L,
                    false,
                    false
                ),
                OffsetSettings(
                    -78L,
                    178833403L,
                    true
                ),
                SearchConfig(
                    true,
                    2256304L,
                    false,
                    13082L,
                    1831797L,
                    11384L,
                    1836481L,
                    -1L,
                    14969L,
                    925979L,
                    -1L,
                    -1L,
                    542769676L,
                    -1L,
                    681761L,
                    1825173L,
                    43298880L
                ),
                param,
            )
        }
    }

    /**
     * Like onSelected, onClose, accept, onMessage, updateDigest, onEvent, onReset and
     * maybeThrowError, this callback has an empty body, so calling it has no effect.
     */
    override fun onFinish() {
    }

    override fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        // Allocates a new bitmap on each call, just as createScratchBitmap does. A width or height
        // of zero or less makes Bitmap.createBitmap throw IllegalArgumentException.
        return Bitmap.createBitmap(width, height, config)
    }

    override fun onSelected(position: Int) {
    }

    override fun onClose() {
    }

    override fun createDecoder(format: Format): SubtitleParser {
        // A null sampleMimeType matches no branch and reaches the exception. Only the SSA, TX3G
        // and DVB parsers receive format.initializationData; the others get a fixed number or no
        // argument.
        return when (format.sampleMimeType) {
            MimeTypes.TEXT_SSA -> SsaSubtitleParser(format.initializationData)
            MimeTypes.TEXT_VTT -> VttSubtitleParser(4)
            MimeTypes.APPLICATION_MP4VTT -> Mp4VttSubtitleParser(6)
            MimeTypes.APPLICATION_SUBRIP -> SubripSubtitleParser()
            MimeTypes.APPLICATION_TX3G -> Tx3gSubtitleParser(format.initializationData)
            MimeTypes.APPLICATION_PGS -> PgsSubtitleParser(1)
            MimeTypes.APPLICATION_DVBSUBS -> DvbSubtitleParser(format.initializationData)
            MimeTypes.APPLICATION_TTML -> TtmlSubtitleParser()
            else -> throw IllegalArgumentException("Unsupported MIME type: " + format.sampleMimeType)
        }
    }

    override fun accept(value: Any?) {
    }

    override fun recycleBitmap(bitmap: Bitmap) {
        // After recycle the pixel memory is released, so the bitmap must not be drawn or read
        // again.
        bitmap.recycle()
    }

    override fun onMessage(messageCode: Long, message: String) {
    }

    override fun updateDigest(arr: ByteArray?, string: Any?, messageDigest: MessageDigest?) {
    }

    override fun getUserAgent(): String? {
        // Always returns null.
        return null
    }

    override fun onEvent(i: Int, obj: Serializable?) {
    }

    override fun apply(input: Any?): Any {
        // Any input that is not a zzhe fails the cast with ClassCastException; otherwise the
        // result of its zzc() is returned.
        return (input as zzhe).zzc()
    }

    override fun getComponent(genericComponentFactory: ServiceHub): Any {
        // Delegates component creation to the registrar's component lambda, passing the given hub
        // unchanged.
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(genericComponentFactory)
    }

    override fun getSummary(preference: Preference): CharSequence {
        val preference1 = (preference as ListPreference)
        // The cast fails for preferences that are not a ListPreference. TextUtils.isEmpty treats a
        // null entry as empty, so when nothing is selected the string resource with this id is
        // shown.
        return if (TextUtils.isEmpty(preference1.entry)) preference1.context.getString(2132018097) else preference1.entry
    }

    @Throws(IOException::class)
    override fun parse(uri: Uri, stream: InputStream): Any {
        // Only the first line is parsed. For an empty stream readLine returns null, and that null
        // is passed to parseLine unchanged.
        return LineParser.parseLine(BufferedReader(InputStreamReader(stream)).readLine())
    }

    override fun onReset() {
    }

    override fun createScratchBitmap(
        width: Int,
        height: Int,
        config: Bitmap.Config
    ): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun getTrackType(format: Format): Int {
        // Uses the same eight MIME types as createDecoder: SSA, VTT, SubRip and TTML give 1, and
        // MP4VTT, TX3G, PGS and DVB give 2. If a type is added to createDecoder it needs a group
        // here and a match in supportsMime.
        return when (format.sampleMimeType) {
            MimeTypes.TEXT_SSA,
            MimeTypes.TEXT_VTT,
            MimeTypes.APPLICATION_SUBRIP,
            MimeTypes.APPLICATION_TTML -> 1
            MimeTypes.APPLICATION_MP4VTT,
            MimeTypes.APPLICATION_TX3G,
            MimeTypes.APPLICATION_PGS,
            MimeTypes.APPLICATION_DVBSUBS -> 2
            else -> throw java.lang.IllegalArgumentException("Unsupported MIME type: " + format.sampleMimeType)
        }
    }

    override fun supportsMime(format: Format): Boolean {
        val mime = format.sampleMimeType
        // Objects.equals makes a null MIME type return false instead of throwing. The set matches
        // createDecoder, so true means createDecoder and getTrackType will not throw for this
        // format.
        return Objects.equals(mime, MimeTypes.TEXT_SSA) || Objects.equals(mime, MimeTypes.TEXT_VTT) || Objects.equals(mime, MimeTypes.APPLICATION_MP4VTT) || Objects.equals(
            mime, MimeTypes.APPLICATION_SUBRIP
        ) || Objects.equals(mime, MimeTypes.APPLICATION_TX3G) || Objects.equals(
            mime,
            MimeTypes.APPLICATION_PGS
        ) || Objects.equals(mime, MimeTypes.APPLICATION_DVBSUBS) || Objects.equals(
            mime,
            MimeTypes.APPLICATION_TTML
        )
    }

    override fun maybeThrowError() {
    }

    override fun createFactory(loadErrorHandlingPolicy: MultiLoaderFactory): Loader {
        // Builds a SourceModel-to-InputStream loader from the given factory and wraps it with the
        // fixed value 1.
        return WrappingLoader(loadErrorHandlingPolicy.build(SourceModel::class.java, InputStream::class.java), 1)
    }

    override fun setSource(retriever: MediaMetadataRetriever, source: Any?) {
        // The source must be an AssetFileDescriptor. Passing its start offset and length keeps the
        // retriever to that slice of the underlying file instead of reading from byte zero.
        val afd = source as AssetFileDescriptor
        retriever.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
    }

    override fun toString(): String {
        // Any kind other than 7 uses the default Object toString, which gives the class name and
        // hash.
        return when (kind) {
            7 -> "EmptyConsumer"
            else -> super.toString()
        }
    }
}
