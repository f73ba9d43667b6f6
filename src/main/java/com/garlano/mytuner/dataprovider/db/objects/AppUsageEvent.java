package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppUsageEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The start and the end of an app session, stored in app_usage_event until they are sent. The
 * session is named by its number and the date is written in UTC.
 */
public class AppUsageEvent {

    public static final String TYPE_SESSION_STARTUP = "SESSION_STARTUP";
    public static final String TYPE_SESSION_END = "SESSION_END";

    public static void createSessionStartupEvent(DaoSession session, String sessionId, Date date) {
        create(session, TYPE_SESSION_STARTUP, sessionId, date);
    }

    public static void createSessionEndEvent(DaoSession session, String sessionId, Date date) {
        create(session, TYPE_SESSION_END, sessionId, date);
    }

    private static void create(DaoSession session, String type, String sessionId, Date date) {
        session.getGDAOAppUsageEventDao().insert(new GDAOAppUsageEvent(null, type, sessionId, formatDate(date)));
    }

    static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
