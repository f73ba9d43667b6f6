/*
 * Holds one podcast's fields, which cannot change once built, and moves them to and from the
 * stored table through the DAO in a DaoSession. get loads a row by id and builds a Podcast from
 * it, insertOrReplace writes one back keyed by the id, and delete removes it by id. As a
 * UserSelectable it reports selected-entity type 1. It is equal to any other Podcast with the same
 * id, whatever its other fields.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcast;

import java.io.Serializable;

/**
 * A podcast, as listed from the API or kept in the podcasts table once the user selects it.
 * Its media id is "Podcast:" and the id.
 */
public class Podcast extends UserSelectable implements Serializable {

    private final long mId;
    private final String mName;
    private final String mDescription;
    private final String mArtist;
    private final String mImageUrl;
    /**
     * Only the six-argument constructor sets this; the five-argument constructor, and so every
     * podcast loaded by get, leaves it 0.
     */
    private final long mRank;

    public Podcast(long id, String name, String description, String artist, String imageUrl) {
        this(id, name, description, artist, imageUrl, 0);
    }

    public Podcast(long id, String name, String description, String artist, String imageUrl, int rank) {
        mId = id;
        mName = name;
        mDescription = description;
        mArtist = artist;
        mImageUrl = imageUrl;
        mRank = rank;
    }

    /**
     * Private, so a stored row becomes a Podcast only through get.
     */
    private Podcast(GDAOPodcast dbPodcast) {
        this(dbPodcast.getId(), dbPodcast.getName(), dbPodcast.getDescription(), dbPodcast.getArtist(),
                dbPodcast.getImage_url());
    }

    /**
     * The stored podcast with this id, or null when none is stored.
     */
    public static Podcast get(DaoSession session, long id) {
        GDAOPodcast dbPodcast = session.getGDAOPodcastDao().load(id);
        return dbPodcast != null ? new Podcast(dbPodcast) : null;
    }

    /**
     * Stores the podcast, replacing a stored one with the same id.
     */
    public static void insertOrReplace(DaoSession session, Podcast podcast) {
        // No rank is written, so a podcast with rank 4 comes back from get with rank 0.
        GDAOPodcast dbPodcast = new GDAOPodcast(podcast.getId(), podcast.getName(), podcast.getArtist(),
                podcast.getImageUrl(), podcast.getDescription());
        session.getGDAOPodcastDao().insertOrReplace(dbPodcast);
    }

    public static void delete(DaoSession session, long id) {
        session.getGDAOPodcastDao().deleteByKey(id);
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getArtist() {
        return mArtist;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public String getImageURL(boolean isHD) {
        // isHD is ignored; the same single address is given at every size, and the two-argument
        // form below ignores imageType too.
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
        return mName;
    }

    @Override
    public CharSequence getSubTitle(Context context) {
        return mArtist;
    }

    @Override
    public long getRank() {
        return mRank;
    }

    @Override
    public int getSelectedEntityType() {
        return 1;
    }

    @Override
    public String getMediaID() {
        return "Podcast:" + mId;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof Podcast) && mId == ((Podcast) o).mId;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals, so two Podcasts with id 12 but different names
        // count as one entry in a HashSet.
        return Long.valueOf(mId).hashCode();
    }
}
