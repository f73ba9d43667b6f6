/*
 * Runs one of three background jobs, chosen by the kind tag that the calling secondary constructor
 * fixes: 0 checks for a recent location or cached public IP, 1 builds a config request URL and may
 * download config, 2 reports a stored scheduler entry. data and state are untyped slots whose
 * contents depend on kind, and each private job method casts them on that basis. Every path first
 * calls BaseJob.start, then sets taskId, taskName and status, and only then notifies listenerMap.
 */
package app.job

import app.cellinfo.SchedulerHelper
import app.wrapper.IpStore
import app.wrapper.SecretKeys
import libraries.LibraryChecker
import randomness.RandomSource
import regions.LocaleInfo
import strings.Encodings
import strings.StringUtils

import android.os.Build

import java.io.IOException
import java.math.RoundingMode
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * The primary constructor is private, so kind can only be 0, 1 or 2 through the secondary
 * constructors below. jobName and start both branch on the same values and must stay in step with
 * them.
 */
class SwitchableJob private constructor(
        tag: Int,
        @JvmField val data: Any?,
        @JvmField val settings : DeviceInfo,
        event: com.facebook.e_2
        ) : BaseJob(event) {

    /**
     * Holds the IpStore for kind 0 and the SchedulerHelper for kind 2. For kind 1 it starts null
     * and later holds the JobResult that updateConfig produces.
     */
    @JvmField
    var state : Any? = null

    @JvmField
    val kind = tag

    /**
     * Kind 0: data is the LocationRepository and state the IpStore, the pairing that
     * freshLocationOrWifi casts back.
     */
    constructor(deviceInfo: DeviceInfo, locationRepository: LocationRepository,
                service: IpStore,
           event: com.facebook.e_2
    ) : this(0, locationRepository, deviceInfo, event) {
        this.state = service
    } 

    /**
     * Kind 1: data is the SecretKeys that updateConfig reads. state stays null until that job
     * finishes.
     */
    constructor(
            secretKeys: SecretKeys,
            deviceInfo: DeviceInfo,
            event: com.facebook.e_2
    ) : this(1, secretKeys, deviceInfo, event)

    /**
     * Kind 2: the event also fills the data slot, and the helper goes into state, where
     * schedulerInfo reads it.
     */
    constructor(
            event: com.facebook.e_2,
            schedulerHelper: SchedulerHelper,
            deviceInfo: DeviceInfo
    ) : this(2, event, deviceInfo, event) {
        this.state = schedulerHelper
    }

    /**
     * Any kind other than 0 or 1 falls into the else branch, so kind 2 reports SCHEDULER_INFO.
     */
    override val jobName: String
        get() {
            return when (kind) {
                0 -> JobType.FRESH_LOCATION_OR_WIFI_IP.name
                1 -> JobType.UPDATE_CONFIG.name
                else -> JobType.SCHEDULER_INFO.name
            }
        }

    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    override fun start(jobType: String, sdkClass: String, jobId: Long, isAppForeground: Boolean) {
        when(kind) {
            0 -> freshLocationOrWifi(jobType, sdkClass, jobId, isAppForeground)
            1 -> {
                updateConfig(jobType, sdkClass, jobId, isAppForeground)
            }
            else -> {
                schedulerInfo(jobType, sdkClass, jobId, isAppForeground)
            }
        }
    }

    /**
     * Builds the config URL, downloads config unless a recent download exists, then publishes a
     * JobResult as both result and finish payload.
     */
    private fun updateConfig(jobType: String, sdkClass: String, jobId: Long, isAppForeground: Boolean) {
        super.start(jobType, sdkClass, jobId, isAppForeground)
        val currentTimeMillis = System.currentTimeMillis()
        Logger2.log("UpdateConfigJob", "starting update config job as part of Task: $jobType")
        val secretKeys = data as SecretKeys
        val endpoints = secretKeys.endpoints
        Logger2.log("Endpoints", "[createConfigEndpoint]")
        val secureInfo = endpoints.secureInfo
        val url: String
        // Without an API secret the URL stays empty. The download step below checks its own
        // apiSecret taken from secretKeys.secureInfo.
        if (secureInfo.apiSecret() != null) {
            val model = URLEncoder.encode(Build.MODEL, "UTF-8")
            // LinkedHashMap keeps insertion order, so the query string lists parameters in the
            // order they are put here.
            val map = LinkedHashMap<String, String?>()
            map["dc_vrs_code"] = "86.3.5"
            map["android_sdk"] = endpoints.sdkVersion.value.toString()
            map["model"] = model
            val appInfo = endpoints.appInfo
            // A blank package name is filled from the context and written back into appInfo, so
            // later readers also see it.
            if (StringUtils.isBlank(appInfo.packageName)) {
                appInfo.packageName = appInfo.context.packageName
            }
            map["package_name"] = appInfo.packageName
            map["android_target_sdk"] = appInfo.targetSdkVersion().toString()
            map["client_vrs_code"] = appInfo.versionCode().toString()
            map["app_vrs_code"] = appInfo.versionCode().toString()
            map["network_id_sim"] = endpoints.network().simOperator()
            val telephonyManager = endpoints.network().telephonyManager
            map["network_id"] = telephonyManager?.networkOperator
            val deviceIds = endpoints.deviceIds
            map["sdk_generation"] = 4.toString()
            val configStore = endpoints.configStore
            // config_hash is sent only when the stored hash is non-empty.
            if (configStore.config.hash.length > 0) {
                map["config_hash"] = configStore.config.hash
            }
            // device_id_time and the coordinates are added only when consent is granted, and the
            // coordinates only when the location has them.
            if (endpoints.consent.isGranted()) {
                val location = endpoints.locationRepository.location
                map["device_id_time"] = deviceIds.deviceIdTime()
                if (location.hasCoordinates()) {
                    // US symbols force '.' as the separator, and DOWN truncates toward zero to
                    // four decimals: 51.507351 becomes "51.5073" and -0.127758 becomes "-0.1277".
                    val symbols = DecimalFormatSymbols(Locale.US)
                    val format = DecimalFormat("#.####", symbols)
                    format.roundingMode = RoundingMode.DOWN
                    map["lat"] = format.format(location.latitude)
                    map["lng"] = format.format(location.longitude)
                }
            }
            map["exoplayer_version"] = endpoints.versions.version(MediaLibrary.EXOPLAYER)
            // The availability flags are sent as "1" or "0".
            map["exoplayer_dash_available"] =
                    (if (LibraryChecker.isAvailable(MediaLibrary.EXOPLAYER_DASH)) 1 else 0).toString()
            map["exoplayer_hls_available"] =
                    (if (LibraryChecker.isAvailable(MediaLibrary.EXOPLAYER_HLS)) 1 else 0).toString()
            val apn = endpoints.network().apn()
            if (apn != null) {
                map["apn"] = apn
            }
            val localeCountry = endpoints.localeInfo.locale.country
            // The country is kept only when its Encodings.DEFAULT encoding is exactly 2 bytes and
            // LocaleInfo accepts it. Otherwise no locale parameter is sent.
            val country = if (localeCountry.toByteArray(Encodings.DEFAULT).size != 2
                    || !LocaleInfo.isValidCountry(localeCountry)) null else localeCountry
            if (country != null) {
                map["locale"] = country
            }
            // Entries with null values, such as a missing network operator, are dropped so they
            // never reach the query string.
            val urlParameters = LinkedHashMap<String, String?>()
            for ((key, value) in map) {
                if (value != null) {
                    urlParameters[key] = value
                }
            }
            Logger2.log("Endpoints", "urlParameters: $urlParameters")
            val builder = StringBuilder()
            val apiSecret = secureInfo.apiSecret()
            builder.append("${apiSecret?.baseUrl}/config/back")
            // i marks whether a pair has been written: the first pair is prefixed with '?' and
            // each later one with '&', giving
            // ".../config/back?dc_vrs_code=86.3.5&android_sdk=...".
            var i = 0
            for ((key, value) in urlParameters) {
                if (i != 0) {
                    builder.append("&")
                } else {
                    builder.append("?")
                    i = 1
                }
                builder.append("$key=$value")
            }
            url = builder.toString()
        } else {
            Logger2.log("Endpoints", "secureInfoRepository.apiSecret is NULL!")
            url = ""
        }
        // The download is throttled by the "back" timestamp. With a stored config and the
        // timestamp at now-1,000 ms, elapsed is 1,000 < 86400000 and the download is skipped. With
        // no timestamp the default -1 makes elapsed now+1, so the download runs.
        val throttle = secretKeys.throttle
        val now = System.currentTimeMillis()
        val store = throttle.configStore
        val elapsed = now - store.storage.timestamps().getLong("back", -1L)
        if (store.hasConfig() && elapsed < 86400000L) {
            Logger2.log("ConfigUpdater", "Too soon to download config")
        } else {
            val apiSecret = secretKeys.secureInfo.apiSecret()
            if (apiSecret != null) {
                val downloader = secretKeys.downloader
                // secretKeys acts as the downloader's listener only for this download call and is
                // unset right after it.
                downloader.listener = secretKeys
                Logger2.log("ConfigUpdater", "Downloading $url")
                val headers = HashMap<String, String?>()
                headers["X-CLIENT-ID"] = apiSecret.clientId
                headers["X-CLIENT-SECRET"] = apiSecret.clientSecret
                headers["Accept"] = "application/json; version=1.0"
                downloader.download(url, headers, 0)
                downloader.listener = null
            } else {
                Logger2.logError("ConfigUpdater", "API secret is null when updating config")
            }
        }
        // The result captures the previous taskId before taskId is overwritten with jobId below,
        // and it uses the time taken at job start.
        val previousTaskId = this.taskId
        val label = describe()
        val result = JobResult(1, label, previousTaskId, currentTimeMillis)
        // state now holds the JobResult, and onJobFinished casts it back, so this assignment must
        // come before that call.
        this.state = result
        val event = jobName
        listenerMap?.onJobResult(event, result)
        this.taskId = jobId
        this.taskName = jobType
        status = 4
        listenerMap?.onJobFinished(event, state as JobResult?)
    }

    /**
     * Succeeds when either the stored location or the cached public IP is recent, and reports an
     * error only when neither is.
     */
    private fun freshLocationOrWifi(jobType: String, sdkClass: String, jobId: Long, isAppForeground: Boolean) {
        super.start(jobType, sdkClass, jobId, isAppForeground)
        val event = jobName
        val wifiManager = data as LocationRepository
        val isRecentLocation = wifiManager.location.isRecent(settings, config.params.location)

        var isRecentPublicIp = false
        // The stored JSON defaults to "{}". Its entry under key "1" carries the time. If that key
        // is missing, get throws JSONException, which is swallowed and leaves isRecentPublicIp
        // false.
        val ipsSet = (state as IpStore).preferences.getString("last_public_ips", "{}")
        if (!StringUtils.isBlank(ipsSet)) {
            try {
                val `object` = JSONObject(ipsSet).get(1.toString()) as JSONObject
                val time = `object`.getLong("time")
                val isPrevious = time > 0
                if (isPrevious) {

                    // With ipDataCacheTime 600000 and a time 300000 ms in the past, time is at or
                    // above now-600000, so the IP counts as recent.
                    if (time >= System.currentTimeMillis() - (config.params.publicIp.ipDataCacheTime)) {
                        isRecentPublicIp = true
                    }
                }
            } catch (jsonException: JSONException) {

            }
        }
        if (!isRecentLocation && !isRecentPublicIp) {
            Logger2.log("FreshLocationOrWifiIpJob",
                    net.pubnative.lite.sdk.banner.presenter.a_2.f(jobType, jobId,
                            "] Does not have a recent location or recent public ip"))
            this.taskId = jobId
            this.taskName = jobType
            // Status 5 goes with onJobError, while the success branch uses status 4 and
            // onJobFinished with a null payload.
            status = 5
            listenerMap?.onJobError(event, net.pubnative.lite.sdk.banner.presenter.a_2.f(jobType, jobId,
                    "] Does not have a recent location or recent public ip"))
        } else {
            Logger2.log("FreshLocationOrWifiIpJob",
                    JobMessages.prefix(jobId, jobType).append("] finished with isRecentLocation = ")
                            .append(isRecentLocation).append(", isRecentPublicIp = ").append(isRecentPublicIp)
                            .toString())
            this.taskId = jobId
            this.taskName = jobType
            status = 4
            listenerMap?.onJobFinished(event, null)
        }
    }

    /**
     * Reports the scheduler entry stored for jobId, together with timing data, as a SchedulerInfo.
     */
    private fun schedulerInfo(jobType: String, sdkClass: String, jobId: Long, a: Boolean) {
        super.start(jobType, sdkClass, jobId, a)
        Logger2.log("SchedulerInfoJob","start() called with: taskId = $jobId, taskName = $jobType, dataEndpoint = $sdkClass, isManualExecution = $a")
        // A random value is drawn for each run and becomes the first SchedulerInfo field.
        val timePoint = Math.abs(RandomSource.generator.nextLong())
        val event = jobName
        val jobStarted = System.currentTimeMillis()
        val helper = state as SchedulerHelper
        // The read holds the lock on helper.entries. An absent entry yields an empty string rather
        // than null.
        val apiResponse: String = synchronized(helper.entries) {
            helper.entries[jobId] ?: ""
        }
        val success = SchedulerInfo(timePoint, jobId, jobStarted, jobType, event, sdkClass, apiResponse)
        this.taskId = jobId
        this.taskName = jobType
        status = 4
        listenerMap?.onJobFinished(jobName, success)
    }
}
