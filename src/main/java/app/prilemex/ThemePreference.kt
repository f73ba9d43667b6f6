package app.prilemex

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.tordato.beldanex.R

/**
 * Applies the theme chosen in the settings (pref_key_theme_variant, an AppCompatDelegate night
 * mode kept as text); with none chosen the app follows the system.
 */
object ThemePreference {

    @JvmStatic
    fun apply(context: Context) {
        val value = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(context.getString(R.string.pref_key_theme_variant), null)
        val mode = when (val variant = value?.toIntOrNull()) {
            AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES -> variant
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
