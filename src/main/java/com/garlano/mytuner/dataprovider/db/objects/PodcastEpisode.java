package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPodcastEvent;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * One episode of a podcast, played from its single address. Its media id is
 * "PodcastEpisode:" and the id, "/Podcast:" and the podcast id. Each play, and each failure to
 * play, is stored in app_podcast_event.
 */
public class PodcastEpisode extends Playable implements Serializable {

    private final long mId;
    private final long mPodcastId;
    private final String mTitle;
    private final String mDescription;
    private final String mImageUrl;
    private final String mUrl;
    private final long mDuration;
    private final Date mPublishDate;
    private Date mPlayDate;

    public PodcastEpisode(long id, long podcastId, String title, String description, String imageUrl, String url,
                          long duration, Date publishDate) {
        mId = id;
        mPodcastId = podcastId;
        mTitle = title;
        mDescription = description;
        mImageUrl = imageUrl;
        mUrl = url;
        mDuration = duration;
        mPublishDate = publishDate;
    }

    public long getId() {
        return mId;
    }

    public long getPodcastId() {
        return mPodcastId;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * The length of the episode, in seconds.
     */
    public long getDuration() {
        return mDuration;
    }

    public Date getPublishDate() {
        return mPublishDate;
    }

    public Date getPlayDate() {
        return mPlayDate;
    }

    public void setPlayDateToNow() {
        mPlayDate = new Date();
    }

    /**
     * Stores that the episode could not be played.
     */
    public void reportError(DaoSession session) {
        session.getGDAOAppPodcastEventDao().insert(new GDAOAppPodcastEvent(null, mPodcastId, mId, false, 0L,
                AppUsageEvent.formatDate(getStartDate() != null ? getStartDate() : new Date())));
    }

    /**
     * Stores that the episode played, for playTime milliseconds.
     */
    public void reportSuccess(DaoSession session, long playTime) {
        session.getGDAOAppPodcastEventDao().insert(new GDAOAppPodcastEvent(null, mPodcastId, mId, true, playTime,
                AppUsageEvent.formatDate(getStartDate() != null ? getStartDate() : new Date())));
    }

    @Override
    public List<StreamWrapper> getUrls() {
        return Collections.singletonList(new StreamWrapper(mId, new URLWrapper(mUrl)));
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public String getImageURL(boolean isHD) {
        return mImageUrl;
    }

    @Override
    public String getImageURL(boolean isHD, int imageType) {
        return getImageURL(isHD);
    }

    @Override
    public long getObjectId() {
        return mId;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return mTitle;
    }

    @Override
    public CharSequence getSubTitle(Context context) {
        return mDescription;
    }

    @Override
    public long getRank() {
        return 0;
    }

    /**
     * Episodes have a type of their own (radios are 0, podcasts 1), so an episode's id is never
     * read as a podcast's.
     */
    @Override
    public int getSelectedEntityType() {
        return 2;
    }

    @Override
    public String getMediaID() {
        return "PodcastEpisode:" + mId + "/Podcast:" + mPodcastId;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof PodcastEpisode) && mId == ((PodcastEpisode) o).mId
                && mPodcastId == ((PodcastEpisode) o).mPodcastId;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }
}
