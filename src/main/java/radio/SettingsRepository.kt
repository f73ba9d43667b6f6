package radio

import android.content.Context
import android.content.SharedPreferences

/**
 * Per-install usage facts kept in preferences: how many sessions (app starts) there have been and whether the
 * first item was already clicked.
 */
class SettingsRepository(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("settings_repository", Context.MODE_PRIVATE)

    init {
        // The app builds one repository per start, so each one counts a session.
        prefs.edit().putInt("session_count", getSessionCount() + 1).apply()
    }

    fun getSessionCount(): Int = prefs.getInt("session_count", 0)

    fun isFirstClickDone(): Boolean = prefs.getBoolean("first_click_done", false)

    fun markFirstClickDone() {
        prefs.edit().putBoolean("first_click_done", true).apply()
    }
}
