package com.garlano.ituner.media.service2.dependencies.database

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession

import java.util.Date

/**
 * Records which song a radio was playing, from date until now, and whether the listener acted on it.
 */
interface SongEventsDatabase {

    fun reportEvent(session: DaoSession, radioId: Long, songId: Long, rawMetadata: String, actionTaken: Boolean, date: Date)
}
