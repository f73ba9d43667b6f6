package accountstatus

import android.app.Application
import app.database2.DatabaseManager

/**
 * Tells the app open manager whether the account is premium (the purchased flag
 * pref_key_other_did_buy_inapp is set), in which case no app open ad loads. [kind] is the caller's tag.
 */
class AccountStatusProvider(val application: Application, val kind: Int) {
    val isPremium: Boolean
        get() = DatabaseManager.getBooleanPreference(application, 2132018156, false)
}
