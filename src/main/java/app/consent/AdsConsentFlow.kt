/*
 * Waits for the consent manager while the remote ENABLE_MYTRAFFIC flag is on, then calls editor
 * when consent is answered and required, or dialog when it is answered but not required or when
 * the flag is off; with no answer yet, it registers a CmpConsentListener instead.
 */
package app.consent

import app.media.MediaStateMapper
import com.tordato.beldanex.BeldaNexApplication

class AdsConsentFlow(private val application: BeldaNexApplication) {

    suspend fun run() {
        val editor = MyTrafficCheck(2)
        val dialog = MyTrafficCheck(3)
        val instance = MyTrafficCheck.INSTANCE

        if (instance.invoke() as Boolean) {
            val app = application
            val consent = app.consentManager
            MediaStateMapper.awaitInitialized(consent)
        }

        // The flag is read again rather than reused, so this check sees remote config as it is
        // now.
        if (instance.invoke() as Boolean) {
            val consentManager = application.consentManager
            val answer = consentManager.hasConsentAnswer()

            if (answer == true) {
                val required = application.consentManager.isConsentRequired()
                if (required == true) {
                    editor.invoke()
                } else {
                    dialog.invoke()
                }
            } else {
                // With no answer yet, the listener is handed the flag check, editor and the
                // application.
                application.consentManager.addListener(CmpConsentListener(instance, editor, application, 0))
            }
        } else {
            dialog.invoke()
        }
    }
}
