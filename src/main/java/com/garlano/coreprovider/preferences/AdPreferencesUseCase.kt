/*
 * Stores ad-related settings in the app's default SharedPreferences: the personalized-ads consent
 * flag, a lifetime value counter, first-launch and interstitial dismissal timestamps, and a
 * zapping click count. Most keys come from string resources. The getters return fixed defaults
 * when a key was never written, and each setter writes through an asynchronous edit.
 */
package com.garlano.coreprovider.preferences

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.ads.R

class AdPreferencesUseCase(context: Context) {

    companion object {
        /**
         * Default for timestamps that were never stored, so callers can tell a real time from
         * none.
         */
        const val UNASSIGNED_TIMESTAMP = -1L
        private const val KEY_ANALYTICS_LTV = "appgen.ads.analytics_ltv_usd"
    }

    private val resources = context.resources
    private val settings = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Resolved on first use and then reused; the other resource keys are looked up on every
     * access.
     */
    private val consentKey by lazy { resources.getString(R.string.pref_key_other_consent_personalized_ads) }

    fun hasUserConsentedPersonalizedAds(): Boolean {
        // An unset flag reads as consented, so personalized ads are allowed until the user rejects
        // them.
        return settings?.getBoolean(consentKey, true) ?: true
    }

    fun hasUserSeenGdprDialog(): Boolean {
        // The key's presence, not its value, marks the dialog as seen, so storing either true or
        // false sets this.
        return settings?.contains(consentKey) ?: false
    }

    fun setUserConsentedPersonalizedAds(consent: Boolean) {
        settings?.edit { putBoolean(consentKey, consent) }
    }

    fun getAnalyticsLtv(): Long {
        return settings.getLong(KEY_ANALYTICS_LTV, 0)
    }

    fun setAnalyticsLtv(value: Long) {
        settings.edit { putLong(KEY_ANALYTICS_LTV, value) }
    }

    var firstLaunchTimestamp: Long
        get() {
        return settings?.getLong(resources.getString(R.string.pref_key_first_launch_time), UNASSIGNED_TIMESTAMP) ?: UNASSIGNED_TIMESTAMP
    }
        set(timestamp) {
        settings?.edit { putLong(resources.getString(R.string.pref_key_first_launch_time), timestamp) }
    }

    var timestampForLastInterstitialDismissed: Long
        get() {
        return settings?.getLong(resources.getString(R.string.pref_key_other_last_interstitial_dismissed), UNASSIGNED_TIMESTAMP)
            ?: UNASSIGNED_TIMESTAMP
    }
        set(timestamp) {
        settings?.edit { putLong(resources.getString(R.string.pref_key_other_last_interstitial_dismissed), timestamp) }
    }

    var timestampForLastTimedInterstitialDismissed: Long
        get() {
        return settings?.getLong(resources.getString(R.string.pref_key_other_last_timed_interstitial_dismissed), UNASSIGNED_TIMESTAMP)
            ?: UNASSIGNED_TIMESTAMP
    }
        set(timestamp) {
        settings?.edit { putLong(resources.getString(R.string.pref_key_other_last_timed_interstitial_dismissed), timestamp) }
    }

    var zappingClickCount: Int
        get() {
        return settings?.getInt(resources.getString(R.string.pref_key_other_zapping_click_count), 0) ?: 0
    }
        set(clickCount) {
        settings?.edit { putInt(resources.getString(R.string.pref_key_other_zapping_click_count), clickCount) }
    }
}
