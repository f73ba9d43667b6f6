package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPlaybackEvent;

import java.util.Date;

/**
 * One stream of a playable (the id of its stream row and its address) with what happened while
 * it was tried: when reading began, whether and when it played, whether it gave metadata.
 */
public class StreamWrapper {

    private final long mId;
    private final URLWrapper mUrl;
    private Date mStartDate;
    private Date mPlayDate;
    private boolean mDidPlay;
    private boolean mHasMetadata;

    public StreamWrapper(long id, URLWrapper url) {
        mId = id;
        mUrl = url;
    }

    public long getId() {
        return mId;
    }

    public URLWrapper getUrl() {
        return mUrl;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public Date getPlayDate() {
        return mPlayDate;
    }

    public void setStartDateToNow() {
        mStartDate = new Date();
    }

    public void setPlayDateToNow() {
        mPlayDate = new Date();
    }

    public boolean didPlay() {
        return mDidPlay;
    }

    /**
     * A stream that never reached playing has failed.
     */
    public boolean didFail() {
        return !mDidPlay;
    }

    public void setDidPlay(boolean didPlay) {
        mDidPlay = didPlay;
    }

    public boolean hasMetadata() {
        return mHasMetadata;
    }

    public void setHasMetadata(boolean hasMetadata) {
        mHasMetadata = hasMetadata;
    }

    /**
     * Stores that the stream failed, with the error, the title of its playable and where the
     * playback was opened from.
     */
    public void reportError(DaoSession session, String errorMsg, String title, String source) {
        session.getGDAOAppPlaybackEventDao().insert(new GDAOAppPlaybackEvent(null, mId, false, errorMsg, title, source,
                mHasMetadata, formatDate(mStartDate), formatDate(mPlayDate)));
    }

    /**
     * Stores that the stream played, and where the playback was opened from.
     */
    public void reportSuccess(DaoSession session, String source) {
        session.getGDAOAppPlaybackEventDao().insert(new GDAOAppPlaybackEvent(null, mId, true, null, null, source,
                mHasMetadata, formatDate(mStartDate), formatDate(mPlayDate)));
    }

    private static String formatDate(Date date) {
        return date != null ? AppUsageEvent.formatDate(date) : null;
    }

    @Override
    public String toString() {
        return "StreamWrapper{id=" + mId + ", url=" + mUrl + ", didPlay=" + mDidPlay + "}";
    }
}
