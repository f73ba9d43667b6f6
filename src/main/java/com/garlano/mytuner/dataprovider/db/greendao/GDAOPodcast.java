/*
 * Plain holder for one row of the podcasts table. All five fields are text or a key and may be
 * null. GDAOPodcastDao fills them from a cursor through the full constructor or the setters. It
 * reads them back through the getters when binding. A null id marks an entity not yet inserted;
 * the DAO sets id to the rowid afterwards.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/**
 * A podcast the user keeps (favourite or recent).
 */
public class GDAOPodcast {

    private Long id;
    private String name;
    private String artist;
    private String image_url;
    private String description;

    public GDAOPodcast() {
    }

    public GDAOPodcast(Long id) {
        this.id = id;
    }

    public GDAOPodcast(Long id, String name, String artist, String image_url, String description) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.image_url = image_url;
        this.description = description;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
