/*
 * Stores one song event row through the greenDAO session. The row counts as zapping only when the
 * action came soon after the event's start date.
 */
package com.garlano.ituner.media.service2.dependencies.database

import android.util.Log

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEvent
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers

import java.util.Date
import java.util.concurrent.TimeUnit

class SongEventsDatabaseImpl : SongEventsDatabase {

    override fun reportEvent(session: DaoSession, radioId: Long, songId: Long, rawMetadata: String, actionTaken: Boolean, date: Date) {
        Log.d(TAG, "reporting event: radioId=$radioId  songId=$songId  actionTaken=$actionTaken  rawMetadata=$rawMetadata")

        val now = DateTimeHelpers.getCurrentDate()
        // Whole seconds from the start date to now, truncated.
        val second = TimeUnit.MILLISECONDS.toSeconds((now.time - date.time))
        // Example: an action with a start date 20 s ago gives false, and one at exactly 15 s gives
        // true. A future start date gives negative seconds, so it still counts.
        val realActionTaken = actionTaken && second <= 15

        val songEvent = GDAOAppSongEvent().apply {
            this.radio = radioId
            this.song = songId
            this.metadata = rawMetadata
            this.was_zapping = realActionTaken

            // The end date is the time of reporting, not a time passed in by the caller.
            this.start_date = DateTimeHelpers.formatDateToServer(date)
            this.end_date = DateTimeHelpers.formatDateToServer(now)
        }
        session.getGDAOAppSongEventDao().insert(songEvent)
    }
}
