package com.garlano.mytuner.dataprovider.helpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The current date and the date form the server takes in event rows ("yyyy-MM-dd HH:mm:ss", UTC).
 */
public final class DateTimeHelpers {

    private DateTimeHelpers() {
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static String formatDateToServer(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
