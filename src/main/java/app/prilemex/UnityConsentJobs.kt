package app.prilemex

import app.cmp.ConsentResult
import kotlinx.coroutines.CoroutineScope

/**
 * The Unity Ads consent of ConsentListener kind 4, written off the main thread: from a consent
 * result it follows Unity's vendor consent (PrivacyConsentTask's Unity case), from an update the
 * given flag (ConsentAction's Unity case).
 */
fun unityConsentFromResult(app: RadioApplication, consentInfo: ConsentResult): suspend CoroutineScope.() -> Unit = {
    PrivacyConsentTask(app, consentInfo, 2).invoke()
}

fun unityConsentFromUpdate(app: RadioApplication, granted: Boolean): suspend CoroutineScope.() -> Unit = {
    ConsentAction(app, granted, 2).invoke()
}
