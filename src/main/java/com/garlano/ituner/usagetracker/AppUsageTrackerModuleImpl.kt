/*
 * Keeps every usage-tracker value in Preferences under its own key rather than in fields, so each
 * getter reads the stored setting and each setter writes it. Missing keys read as 0 or false. The
 * lifecycle observer resets the session play time, the rater play count and the rater error flag
 * whenever a new session begins. Totals, the session count and the rater dismissal persist.
 */
package com.garlano.ituner.usagetracker

import com.garlano.ituner.preference.Preferences
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio

class AppUsageTrackerModuleImpl : AppUsageTrackerModule {
    /**
     * Only Radio instances are stored; for any other Playable the previously saved id stays.
     */
    override fun setLastHeardStation(playable: Playable) {
        if (playable is Radio)
            Preferences.setLongSetting(R.string.pref_key_other_previous_radio_id, playable.objectId)
    }

    override fun getSessionPlayTime(): Long =
            Preferences.getLongSetting(R.string.pref_key_other_session_played_time, 0)

    override fun setSessionPlayTime(value: Long) {
        Preferences.setLongSetting(R.string.pref_key_other_session_played_time, value)
    }

    override fun getTotalPlayTime(): Long =
            Preferences.getLongSetting(R.string.pref_key_other_played_time, 0)

    override fun setTotalPlayTime(value: Long) {
        Preferences.setLongSetting(R.string.pref_key_other_played_time, value)
    }

    /**
     * The default 0 makes the observer's two-hour gap check treat the first launch as a new
     * session.
     */
    override fun getLastExitedAppTimestamp(): Long {
        return Preferences.getLongSetting(R.string.pref_key_other_last_left_app_at, 0)
    }

    override fun setLastExitedAppTimestamp(value: Long) {
        Preferences.setLongSetting(R.string.pref_key_other_last_left_app_at, value)
    }

    override fun getSessionStartedTimestamp(): Long =
            Preferences.getLongSetting(R.string.pref_key_other_started_last_session_at, 0)

    override fun setSessionStartedTimestamp(value: Long) {
        Preferences.setLongSetting(R.string.pref_key_other_started_last_session_at, value)
    }


    override fun getSessionsCount(): Int {
        return Preferences.getIntSetting(R.string.pref_key_other_sessions_count, 0)
    }

    /**
     * Reads the count through the sessionsCount property and writes it plus one, so the first call
     * on a fresh install stores 1.
     */
    override fun incrementSessionsCount() {
        Preferences.setIntSetting(R.string.pref_key_other_sessions_count, sessionsCount + 1)
    }

    override fun getRaterSuccessfulPlayCount(): Int =
            Preferences.getIntSetting(R.string.pref_key_other_rater_successfull_plays, 0)

    override fun resetRaterSuccessfulPlayCount() =
            Preferences.setIntSetting(R.string.pref_key_other_rater_successfull_plays, 0)


    /**
     * Uses the same read-then-write as the session count; the value restarts at 0 each session.
     */
    override fun incrementRaterSuccessfulPlayCount() =
            Preferences.setIntSetting(R.string.pref_key_other_rater_successfull_plays, raterSuccessfulPlayCount + 1)

    override fun hasRaterReceivedStreamError(): Boolean =
            Preferences.getBooleanSetting(R.string.pref_key_other_rater_errors, false)


    override fun raterReceivedStreamError() =
            Preferences.setBooleanSetting(R.string.pref_key_other_rater_errors, true)

    override fun resetRaterStreamError() =
            Preferences.setBooleanSetting(R.string.pref_key_other_rater_errors, false)


    /**
     * Sets a flag that nothing in this class clears again.
     */
    override fun raterUsed() {
        Preferences.setBooleanSetting(R.string.pref_key_other_rater_dismissed, true)
    }

    override fun wasRaterUsedBefore(): Boolean {
        return Preferences.getBooleanSetting(R.string.pref_key_other_rater_dismissed, false)
    }

    override fun getRaterLastDisplayedSession(): Int {
        return Preferences.getIntSetting(R.string.pref_key_other_rater_last_session, 0)
    }

    /**
     * Stores the given session number, which reads back as 0 until this is first called.
     */
    override fun raterDisplayed(session: Int) {
        Preferences.setIntSetting(R.string.pref_key_other_rater_last_session, session)
    }
}
