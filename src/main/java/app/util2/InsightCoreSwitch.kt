package app.util2

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.umlaut.crowd.InsightCore
import timber.log.Timber

/**
 * Switches InsightCore's crowd data collection by the remote flag INIT_INSIGHTCORE_SDK: on only
 * while the consent form was displayed, off whenever the flag is false; nothing without a remote
 * value.
 */
object InsightCoreSwitch {

    @JvmStatic
    fun updateInsightCoreCollection(isFormDisplayed: Boolean) {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configs = remoteConfig.getAll()
        val dataObj = remoteConfig.getValue("INIT_INSIGHTCORE_SDK")
        var enableUseCases: Boolean? = null
        if (configs.containsKey("INIT_INSIGHTCORE_SDK") && dataObj.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
            enableUseCases = dataObj.asBoolean()
        }
        if (enableUseCases == null) {
            Timber.d("InsightCoreWrapper remote parameters not found. NOOP")
        } else {
            Timber.d("InsightCoreWrapper setEnableUseCases($enableUseCases)   formDisplayed=$isFormDisplayed")
            if (enableUseCases) {
                if (isFormDisplayed) {
                    InsightCore.setCrowdDataCollectionEnabled(true)
                }
            } else {
                InsightCore.setCrowdDataCollectionEnabled(false)
            }
        }
    }
}
