package app.ads.refresh

import Ag.C_2
import Ag.m
import consent.ConsentController
import privacy.PrivacyInitTask
import privacy.PrivacyManager

class ConsentRefreshSuspend(val consentController: ConsentController) : suspend (C_2) -> Unit {

    override suspend fun invoke(scope: C_2) {
        val manager = consentController.manager as PrivacyManager
        // The privacy initialisation is started at most once per manager.
        if (true && !manager.initStarted.getAndSet(true)) {
            m(PrivacyInitTask(manager))
        }
    }
}
