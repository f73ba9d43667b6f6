/*
 * Base for per-network adapters; each subclass supplies the AdSdk, computeVersion and isReady. The
 * first getVersion call computes the version once through lazy, then reads that SDK's server
 * version entries to fill the sdkVersion range, the adVersion range and the status. Until then the
 * strings stay empty and the status is VERSION_MISMATCH.
 */
package p.haeg.pangle

import com.appharbr.sdk.configuration.model.AdapterStatus
import com.appharbr.sdk.engine.AdSdk

abstract class NetworkAdapter {

    abstract fun getAdSdk(): AdSdk

    // sdk_ver range of the server entries (first to last entry after sorting by ad_ver)
    private var sdkVersion = ""
    fun getSdkVersion() = sdkVersion

    // ad_ver range of the entries supported by this sdk version
    private var adVersion = ""
    fun getAdVersion() = adVersion

    // computed sdk version
    private val lazyVersion: Lazy<String> = lazy {
        computeVersion().also {
            loadVersionsFor(it)
        }
    }

    fun getVersion() = lazyVersion.value

    abstract fun computeVersion(): String

    abstract fun isReady(): Boolean

    /**
     * Requires both that NetworkAdapters enables this SDK and that the subclass reports ready.
     */
    open fun isAvailable(): Boolean = NetworkAdapters.isEnabled(getAdSdk()) && isReady()

    // compatibility status of the adapter with the installed ad sdk version
    private var status = AdapterStatus.VERSION_MISMATCH
    fun getStatus() = status

    private fun loadVersionsFor(version: String) {
        // With no server config, all three fields keep their defaults.
        val jsonArray = NetworkAdapters.getVersionsConfig(getAdSdk()) ?: return
        val adVersions = com.google.gson.Gson()
            .fromJson(jsonArray.toString(), ArrayList<com.google.gson.internal.LinkedTreeMap<String, Any?>>().javaClass)
        // Entries are sorted by ad_ver ascending; a missing ad_ver counts as "0".
        val sortedAdVersions = adVersions.sortedWith { adBeanObject1, adBeanObject2 ->
            compareVersions(
                object1 = adBeanObject1,
                object2 = adBeanObject2
            )
        }
        if (sortedAdVersions.isEmpty()) return
        // Taken from the first and last sorted entries; a missing sdk_ver prints as "null".
        this.sdkVersion =
            "${sortedAdVersions.first().get("sdk_ver") as String?} - ${sortedAdVersions.last().get("sdk_ver") as String?}"

        sortedAdVersions.filter { adVersionBean ->
            val sdkVer = adVersionBean.get("sdk_ver") as String? ?: "0"
            // Keeps entries whose sdk_ver compares at or below "2.19.3"; a missing sdk_ver counts
            // as "0" and is therefore kept.
            VersionComparator.compare("2.19.3", sdkVer) >= 0
        }.also {
            // If no entry passes the filter, adVersion and status keep their earlier values.
            if (it.isNotEmpty()) {
                val minVer = it.first().get("ad_ver") as String?
                val maxVer = it.last().get("ad_ver") as String?
                adVersion = "$minVer - $maxVer"
                // Suppose the filtered ad_ver range is "10.0" to "11.2" and versions compare by
                // number. Version "10.5" passes both bounds and gives COMPLETE, while "12.0" fails
                // the upper bound and gives VERSION_MISMATCH.
                val isMinimalVersionSupported =
                    VersionComparator.compare(version, minVer ?: "0") >= 0
                val isMaximalVersionSupported =
                    VersionComparator.compare(version, maxVer ?: "0") <= 0
                status =
                    if (isMinimalVersionSupported && isMaximalVersionSupported) AdapterStatus.COMPLETE else AdapterStatus.VERSION_MISMATCH
            }
        }
    }

    /**
     * Comparator for the sort, based on ad_ver alone.
     */
    private fun compareVersions(
        object1: com.google.gson.internal.LinkedTreeMap<String, Any?>,
        object2: com.google.gson.internal.LinkedTreeMap<String, Any?>
    ): Int {
        val version1 = object1.get("ad_ver") as String? ?: "0"
        val version2 = object2.get("ad_ver") as String? ?: "0"
        return VersionComparator.compare(version1, version2)
    }
}
