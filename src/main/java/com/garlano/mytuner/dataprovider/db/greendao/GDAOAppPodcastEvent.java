/*
 * Plain data holder for one row of app_podcast_event, mapped by GDAOAppPodcastEventDao. Every
 * field is boxed, so each column can be null. A null id means the row has not been inserted yet;
 * after insert, the DAO sets it to the new row id.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/**
 * A podcast episode played, or that failed to play, kept until it is sent to the server.
 */
public class GDAOAppPodcastEvent {

    private Long id;
    /**
     * podcast and episode are plain numbers here; this class keeps no link to another entity and
     * checks none.
     */
    private Long podcast;
    private Long episode;
    private Boolean success;
    /**
     * Stored as an INTEGER column; this class fixes no unit for it.
     */
    private Long play_time;
    private String start_date;

    public GDAOAppPodcastEvent() {
    }

    public GDAOAppPodcastEvent(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows column positions 0 to 5, which the DAO's readEntity reads in turn.
     */
    public GDAOAppPodcastEvent(Long id, Long podcast, Long episode, Boolean success, Long play_time, String start_date) {
        this.id = id;
        this.podcast = podcast;
        this.episode = episode;
        this.success = success;
        this.play_time = play_time;
        this.start_date = start_date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPodcast() {
        return podcast;
    }

    public void setPodcast(Long podcast) {
        this.podcast = podcast;
    }

    public Long getEpisode() {
        return episode;
    }

    public void setEpisode(Long episode) {
        this.episode = episode;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Long getPlay_time() {
        return play_time;
    }

    public void setPlay_time(Long play_time) {
        this.play_time = play_time;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }
}
