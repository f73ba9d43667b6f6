/*
 * An interstitial ad adapter for the Pangle network, built on PangleAdapterBase. The companion
 * builds the AdDetails and PlayerConfig that the base constructor receives. The constructor loads
 * the interstitial config before initialize runs. When ad info arrives, a helper is built from
 * that config. On display the activity is attached to the helper, events are posted, and the web
 * view found in the window goes to the content collector. refresh reloads the config.
 */
package p.haeg.pangle

import android.app.Activity
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class PangleInterstitialAdapter2 : PangleAdapterBase {

    companion object {
        fun createAdDetails(params: PangleLoaderParams): AdDetails {
            return AdDetails(
                AdDetailsParams(
                    params.contextReference(),
                    params.adUnitId(),
                    AdSdk.PANGLE,
                    adActivityClassNames(),
                    AdFormat.INTERSTITIAL,
                    params.settings().adNetworkInfo(),
                    params.settings().listener(),
                    createPlayerConfig(params)
                )
            )
        }

        /**
         * These class names are passed into AdDetailsParams with the INTERSTITIAL format.
         */
        fun adActivityClassNames(): List<String> {
            return listOf(
                "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",
                "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity"
            )
        }

        fun createPlayerConfig(params: PangleLoaderParams): PlayerConfig {
            return PlayerConfig(
                PlayerConfigParams(
                    AdSdk.PANGLE,
                    AdFormat.INTERSTITIAL,
                    DataFormat.JSON,
                    params.adUnitId(),
                    AdRequestConfig.PANGLE_JSON_INTERSTITIAL_MEDIA_PLAYER,
                    kotlinx.coroutines.Dispatchers.Default,
                    kotlinx.coroutines.Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD
                )
            )
        }
    }

    /**
     * Kotlin runs the null initializer of config before this body, so loadConfig sets it before
     * initialize.
     */
    constructor(params: PangleLoaderParams) : super(
        params,
        createAdDetails(params)
    ) {
        loadConfig()
        initialize(params.adObject(), params.settings(), null)
    }


    /**
     * A null wrapper changes nothing. A null config sets dataHelper to null, replacing any earlier
     * helper.
     */
    override fun onAdInfoReady(nativeAdFromSdk: Any?, adWrapper: AdInfo?) {
        adWrapper ?: return
        this.dataHelper = config?.let { adConfig ->
            PangleAdapterHelperInterstitial(
                adWrapper,
                ServiceConnection.INTERSTITIAL_AD_JSON,
                AdFormat.INTERSTITIAL,
                PangleDataSource(
                    adConfig,
                    AdRequestConfig.PANGLE_JSON_INTERSTITIAL_DATA,
                    AdRequestConfig.PANGLE_JSON_INTERSTITIAL_ALTERNATIVE_DATA,
                    AdFormat.INTERSTITIAL
                )
            )
        }
    }

    override fun refresh() {
        super.refresh()
        loadConfig()
    }

    override fun processAd(ad: Any?, gmaBiddingId: String?): Any? {
        // The ad is scanned with the config's jsonMD, and only non-null sets are added to the
        // collector. The ad itself is returned unchanged.
        JsonAdScanner.scan(ad, config?.networkDetails()?.jsonMD) { set ->
            if (set != null) {
                contentCollector.addEntries(set)
            }
        }
        return ad
    }

    override fun onAdDisplayed(ad: Any?) {
        updateDisplayState(session().adSettings().displayInfo())
        events().post(AdEvent.ON_AD_DISPLAYED, ad)

        val activity = if (ad is Activity) ad else ActivityTracker.currentActivity()

        // Throws NullPointerException if onAdInfoReady never set a helper.
        dataHelper!!.attachActivity(activity)

        events().post(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
        events().post(AdEvent.ON_AD_PLAYER_DATA_READY, activity)

        val decorView = activity?.window?.decorView?.rootView
        val webView = WebViewFinder.find(decorView)

        contentCollector.attachWebView(webView)
    }

    override fun unwrapAd(nativeAd: Any?): Any? {
        return nativeAd
    }

    override fun getAdJson(ad: Any?): JSONObject? {
        // The helper's key goes to keyListener before the data is read. Data that is not a
        // JSONObject gives null.
        this.dataHelper?.jsonKey()?.let {
            this.keyListener?.onKey(it)
        }
        val data: AdData? = this.dataHelper?.currentData()
        return data?.data as? JSONObject
    }

    fun loadConfig() {
        // A null from the repository stays null, while a config of another class throws
        // ClassCastException.
        config = ConfigRepository.getInstance().getConfig(AdSdk.PANGLE, AdFormat.INTERSTITIAL) as PangleInterstitialConfig?
    }

    var config: PangleInterstitialConfig? = null
}
