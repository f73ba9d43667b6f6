/*
 * Bundles four startup actions chosen by index. Case 0 builds and returns a DeletionEventsFlow
 * from two hidden preference strings. Case 1 starts or stops MyTraffic work from its stored
 * choice. Case 2 enables MyTraffic only when both vendor and purpose consent checks pass. Any
 * other index schedules weekly alarms or logs a warning about alarm scheduling. Every case except
 * 0 returns Unit.
 */
package app.consent

import android.content.Context
import androidx.preference.PreferenceManager
import app.consent3.PrivacyConsent as ConsentUtils
import app.consentflow.DeletionEventsFlow
import app.mytraffic.MyTrafficTask
import app.socket.SocketHandler
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.R
import platform.helpers.AlarmHelpers as PlatformHelpers

class StartupTask(
    private val application: BeldaNexApplication,
    private val index: Int
) : () -> Any {

    override operator fun invoke(): Any {
        when (index) {
            0 -> return DeletionEventsFlow(
                application,
                application.getString(R.string.pref_hidden_name_consent),
                application.getString(R.string.pref_hidden_value_consent)
            )
            1 -> {
                // The stored choice is read only when this literal is blank. A null choice does
                // nothing, true starts SocketHandler with the same literal, and false stops
                // MyTrafficTask.
                if (!"9IRw1DZiMhA3RTxGemkw6gFqSNFw1dtfuEN+pfUO5e5cqAwc+/s3dlX/dm14GFt36UFOLm5VqOhcRwU0OOtErs7K2rEl8TLMopvll9aCdsPuQSMK98TYqKg0vJ/KQjy+z3nxOyToOCbcOUjEpZ4f+gc+hR3m6Xz67wcdXNiLcmEMkv8jrL9AnmpWbGyn1TqE7dQy66Mq/zl9IHQIVKwx6ObyCde0sxWbEMZF73poDmqVboOlKikCuUBSMtRGBe50DSZLATZ1RpxVo5/nWFBF52WECe2EkfEGFp61EhAM7ji4SK/i7/a5I5qYeZODlbMY8xMAZjndzoTxU3cjdUV33NmIw9C7ReIr5rDk4iPqqikIkczoz/vLkdUt3JQWPfnfY92ChBZe1KVEClGWDBAm0c5w9QYr6/3OaRbPkeBpI4eybZ5v357v3323VKEl1QZ44DpUmfltyxwNCNqoPOr+QmGkPpPAEUm0Bgm5szNbmUQ2RngyR+71hajzvYZrwJz/lQUndEczylbVwDnx5rrP+qPy1tCSUgW/RiqZNoVFDFlWYNW/0f10Z1Z7nx5NGxvXK5bQKtSifK+qF3bM8iNzVHek1KG35dBn5cIluw51x0Y=".isBlank()) {
                    val previousProgrammaticChange = MyTrafficTask.storedChoice()
                    if (previousProgrammaticChange != null) {
                        if (previousProgrammaticChange == true) {
                            SocketHandler.start(
                                application,
                                "9IRw1DZiMhA3RTxGemkw6gFqSNFw1dtfuEN+pfUO5e5cqAwc+/s3dlX/dm14GFt36UFOLm5VqOhcRwU0OOtErs7K2rEl8TLMopvll9aCdsPuQSMK98TYqKg0vJ/KQjy+z3nxOyToOCbcOUjEpZ4f+gc+hR3m6Xz67wcdXNiLcmEMkv8jrL9AnmpWbGyn1TqE7dQy66Mq/zl9IHQIVKwx6ObyCde0sxWbEMZF73poDmqVboOlKikCuUBSMtRGBe50DSZLATZ1RpxVo5/nWFBF52WECe2EkfEGFp61EhAM7ji4SK/i7/a5I5qYeZODlbMY8xMAZjndzoTxU3cjdUV33NmIw9C7ReIr5rDk4iPqqikIkczoz/vLkdUt3JQWPfnfY92ChBZe1KVEClGWDBAm0c5w9QYr6/3OaRbPkeBpI4eybZ5v357v3323VKEl1QZ44DpUmfltyxwNCNqoPOr+QmGkPpPAEUm0Bgm5szNbmUQ2RngyR+71hajzvYZrwJz/lQUndEczylbVwDnx5rrP+qPy1tCSUgW/RiqZNoVFDFlWYNW/0f10Z1Z7nx5NGxvXK5bQKtSifK+qF3bM8iNzVHek1KG35dBn5cIluw51x0Y="
                            )
                        } else if (previousProgrammaticChange == false) {
                            MyTrafficTask.stop(application)
                        }
                    }
                }
                return Unit
            }
            2 -> {
                val vendor = PreferenceManager.getDefaultSharedPreferences(application)
                val vconsent = vendor.getString("IABTCF_VendorConsents", null)
                // A null or blank IABTCF_VendorConsents value short-circuits to false before
                // isPurposeConsented is called with 1263, so that call never gets an empty string.
                val BACK = vconsent != null && !vconsent.isBlank() && ConsentUtils.isPurposeConsented(1263, vconsent)
                val pos = ConsentUtils.getConsentedPurposeIds(application)
                // containsAll requires every id in CREATOR to be among the consented purposes. If
                // either check fails, MyTraffic is explicitly disabled, not left unchanged.
                val consented = pos.containsAll(MyTrafficTask.CREATOR)
                val enabled = BACK && consented
                MyTrafficTask.setEnabled(application, enabled)
                return Unit
            }
            else -> {
                val vendor = PreferenceManager.getDefaultSharedPreferences(application)
                val pref = application.getString(R.string.pref_enable_spots)
                // When the spots preference is off or absent (default false), scheduleWeeklyAlarms
                // receives the seven entries "1" to "7", then 0, 0 and false.
                if (!vendor.getBoolean(pref, false)) {
                    PlatformHelpers.scheduleWeeklyAlarms(application, listOf("1", "2", "3", "4", "5", "6", "7"), 0, 0, false)
                } else if (!com.facebook.appevents.j_2.b(application)) {
                    timber.log.Timber.w("onApplicationCreated() don't have permissions for scheduling alarm")
                    com.facebook.appevents.j_2.H(application)
                }
                return Unit
            }
        }
    }
}
