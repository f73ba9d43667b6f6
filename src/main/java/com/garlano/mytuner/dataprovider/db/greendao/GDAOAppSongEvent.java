/*
 * Plain data holder for one row of the app_song_event table: GDAOAppSongEventDao builds it from a
 * cursor with the full constructor and writes it back by reading the getters.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/**
 * A song heard on a radio, kept until it is sent to the server.
 */
public class GDAOAppSongEvent {

    /**
     * Null until the row is inserted; the DAO then copies the SQLite row id into it.
     */
    private Long id;
    private Long radio;
    private Long song;
    private String metadata;
    /**
     * Nullable; stored as 1 or 0 in an INTEGER column, and null is stored as SQL NULL.
     */
    private Boolean was_zapping;
    /**
     * Both dates are stored as text exactly as given; neither this class nor its DAO parses them
     * or checks their format.
     */
    private String start_date;
    private String end_date;

    public GDAOAppSongEvent() {
    }

    public GDAOAppSongEvent(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order, so readEntity in the DAO depends on it.
     */
    public GDAOAppSongEvent(Long id, Long radio, Long song, String metadata, Boolean was_zapping, String start_date, String end_date) {
        this.id = id;
        this.radio = radio;
        this.song = song;
        this.metadata = metadata;
        this.was_zapping = was_zapping;
        this.start_date = start_date;
        this.end_date = end_date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRadio() {
        return radio;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public Long getSong() {
        return song;
    }

    public void setSong(Long song) {
        this.song = song;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public Boolean getWas_zapping() {
        return was_zapping;
    }

    public void setWas_zapping(Boolean was_zapping) {
        this.was_zapping = was_zapping;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
