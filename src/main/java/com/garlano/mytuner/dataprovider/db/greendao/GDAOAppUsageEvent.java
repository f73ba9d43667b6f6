/*
 * Plain data holder for one row of the app_usage_event table, built and read by
 * GDAOAppUsageEventDao.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/**
 * An app usage event (a session starting or ending), kept until it is sent to the server.
 */
public class GDAOAppUsageEvent {

    /**
     * Null until inserted; the DAO then sets it to the SQLite row id.
     */
    private Long id;
    /**
     * event_type, session and date are free text stored as given; nothing here limits their values
     * or format.
     */
    private String event_type;
    private String session;
    private String date;

    public GDAOAppUsageEvent() {
    }

    public GDAOAppUsageEvent(Long id) {
        this.id = id;
    }

    public GDAOAppUsageEvent(Long id, String event_type, String session, String date) {
        this.id = id;
        this.event_type = event_type;
        this.session = session;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
