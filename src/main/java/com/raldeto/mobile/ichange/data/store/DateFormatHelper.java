package com.raldeto.mobile.ichange.data.store;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formats of the app, in the device's locale and time zone. It keeps no context, so it is
 * also reached with a null one.
 */
public class DateFormatHelper {

    /**
     * ISO 8601 with the device's offset, e.g. "2015-03-02T00:00:00+0800"; summaries are keyed by
     * the start of a day in this form.
     */
    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static DateFormatHelper instance;

    /**
     * The context is ignored; the first call creates the only instance.
     */
    public static synchronized DateFormatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DateFormatHelper();
        }
        return instance;
    }

    private DateFormatHelper() {
    }

    /**
     * Midnight at the start of the date's day.
     */
    public Date getStartOfDay(Date date) {
        // Uses the device's default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public String getStartOfDayIso(Date date) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe and must not be
        // shared.
        return new SimpleDateFormat(ISO_FORMAT).format(getStartOfDay(date));
    }

    public String getTodayIso() {
        return getStartOfDayIso(new Date());
    }

    /**
     * True when the date falls on today.
     */
    public boolean isSameDay(Date date) {
        // Compares the two midnights in the device's time zone, so the date's time of day plays no
        // part.
        return getStartOfDay(date).equals(getStartOfDay(new Date()));
    }

    public String formatDay(Date date) {
        return getDateFormat().format(date);
    }

    public String formatTimeOfDay(Date date) {
        // Short, locale-dependent style, e.g. "3:30 PM" in US English.
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
    }

    /**
     * Day and time, as shown on posts and comments.
     */
    public String format(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }

    /**
     * Time from the date to now, such as "5 minutes ago".
     */
    public String getRelativeTime(Date date) {
        // Minute resolution: spans shorter than a minute are not shown in seconds, and future
        // dates read as "in ...".
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Day-only format, as used for birthdays.
     */
    public DateFormat getDateFormat() {
        // A new locale-dependent instance on each call.
        return DateFormat.getDateInstance(DateFormat.MEDIUM);
    }
}
