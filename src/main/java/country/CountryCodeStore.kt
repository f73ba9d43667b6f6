package country

import android.content.Context
import android.telephony.TelephonyManager
import app.prilemex.RadioApplication
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.R
import java.util.Locale

/**
 * The country whose content the app shows (pref_key_country_code): the stored code, worked out
 * from the SIM, the network or the locale when none is stored yet or when [countryCode] is asked
 * to recalculate it.
 */
object CountryCodeStore {

    /**
     * The stored code; with [recalculate], or when none is stored, a new one is worked out, stored
     * and returned.
     */
    @JvmStatic
    fun countryCode(recalculate: Boolean): String {
        val app = RadioApplication.getInstance()
        val stored = PreferencesHelpers.getStringSetting(app, R.string.pref_key_country_code, null)
        if (!recalculate && !stored.isNullOrBlank()) return stored
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val code = listOf(telephony?.simCountryIso, telephony?.networkCountryIso, Locale.getDefault().country)
            .firstOrNull { !it.isNullOrBlank() }.orEmpty().uppercase(Locale.ROOT)
        PreferencesHelpers.setStringSetting(app, R.string.pref_key_country_code, code)
        return code
    }
}
