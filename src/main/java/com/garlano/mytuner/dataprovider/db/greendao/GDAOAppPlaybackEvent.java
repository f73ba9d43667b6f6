/*
 * Plain data holder for one row of app_playback_event, read and written by
 * GDAOAppPlaybackEventDao. Every field is boxed, so each column can hold null. A null id marks an
 * entity that has not been inserted yet, and the DAO fills it with the row id after insert.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/**
 * A stream of a radio played, or that failed to play, kept until it is sent to the server.
 */
public class GDAOAppPlaybackEvent {

    /**
     * Null until the entity is inserted; the DAO's updateKeyAfterInsert then sets it from SQLite's
     * row id.
     */
    private Long id;
    private Long stream;
    /**
     * Stored as INTEGER 1 or 0, while null stays SQL NULL, so all three states survive a round
     * trip.
     */
    private Boolean success;
    private String error;
    private String title;
    private String source;
    private Boolean has_metadata;
    /**
     * Dates are kept as the text they were given; this class neither parses nor checks their
     * format.
     */
    private String start_date;
    private String play_date;

    /**
     * Leaves every field null; the DAO's readEntity variant that fills an existing object can then
     * populate it.
     */
    public GDAOAppPlaybackEvent() {
    }

    public GDAOAppPlaybackEvent(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches column positions 0 to 8, which GDAOAppPlaybackEventDao.readEntity
     * reads in turn.
     */
    public GDAOAppPlaybackEvent(Long id, Long stream, Boolean success, String error, String title, String source, Boolean has_metadata, String start_date, String play_date) {
        this.id = id;
        this.stream = stream;
        this.success = success;
        this.error = error;
        this.title = title;
        this.source = source;
        this.has_metadata = has_metadata;
        this.start_date = start_date;
        this.play_date = play_date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStream() {
        return stream;
    }

    public void setStream(Long stream) {
        this.stream = stream;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Boolean getHas_metadata() {
        return has_metadata;
    }

    public void setHas_metadata(Boolean has_metadata) {
        this.has_metadata = has_metadata;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getPlay_date() {
        return play_date;
    }

    public void setPlay_date(String play_date) {
        this.play_date = play_date;
    }
}
