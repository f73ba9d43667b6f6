package com.tordato.topsmenu.data

import androidx.appcompat.app.AppCompatActivity

/**
 * The Tops Menu consent: its one-time dialog and the user's answer, which turns the SDK on or off.
 */
interface TopsMenuDataSource {
    fun changeConsent(consent: Boolean)

    fun showConsentDialog(
        activity: AppCompatActivity,
        title: String,
        message: String,
        continueText: String,
    )
}
