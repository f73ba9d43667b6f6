/*
 * Keeps the in-app unlock state as one boolean preference: false by default, set true on purchase
 * and cleared when verification fails, unless the device manufacturer is huawei.
 */
package com.garlano.ituner.appunlock

import android.content.Context
import android.os.Build
import com.garlano.ituner.preference.Preferences
import com.garlano.itunerlib.R
import java.util.Locale

class AppUnlockRepositoryImpl(private val context: Context) : AppUnlockRepository {

    override fun isAppPurchased(): Boolean {
        return Preferences.getBooleanSetting(
            R.string.pref_key_other_did_buy_inapp,
            false
        )
    }

    override fun purchaseVerificationFailed() {
        // Do not remove the app unlock for Huawei users!
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ENGLISH)
        if (manufacturer == "huawei") return

        Preferences.setBooleanSetting(
            R.string.pref_key_other_did_buy_inapp,
            false
        )
    }

    override fun purchasedInApp() {
        Preferences.setBooleanSetting(
            R.string.pref_key_other_did_buy_inapp,
            true
        )
    }

}
