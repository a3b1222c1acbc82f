package lk.bhasha.sdk.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lk.bhasha.sdk.R;

/**
 * Converts epoch-millisecond timestamps into localized relative labels (today, n days ago, and so
 * on) and formats or parses dates with the default locale. Month and year lengths are fixed
 * approximations, so results near boundaries are not calendar-exact.
 */
public class TimeFormatter {
    public static final long ONE_SECOND = 1000;

    private static final long SECONDS = 60;

    public static final long ONE_MINUTE = ONE_SECOND * SECONDS;

    private static final long MINUTES = 60;

    public static final long ONE_HOUR = ONE_MINUTE * MINUTES;

    private static final long HOURS = 24;

    public static final long ONE_DAY = ONE_HOUR * HOURS;

    /**
     * A month is counted as 30 days here, so ONE_MONTH is 2,592,000,000 ms and ONE_YEAR (360 days)
     * is 31,104,000,000 ms, five days short of a calendar year.
     */
    private static final long DAYS_PER_MONTH = 30;
    public static final long ONE_MONTH = ONE_DAY * DAYS_PER_MONTH;

    private static final long MONTHS_PER_YEAR = 12;
    public static final long ONE_YEAR = ONE_MONTH * MONTHS_PER_YEAR;

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_FORMAT_LONG = "yyyy-MMMM-d";

    public static final String DATE_FORMAT_SHORT = "yyyy-MMM-d";

    public static final String DETAIL_DATE_FORMAT = "EEE MMM dd HH:mm:ss zzz yyyy";

    public static final String DETAIL_TIMEZONE_DATE_FORMAT = "EEE MMM dd HH:mm:ss z yyyy";

    public static final String TIME_FORMAT = "HH:mm";


    public static String getDayInRelative(Context context, long duration) {
        return getDayInRelative(context, Locale.getDefault(), duration);
    }

    private static String getDayInRelative(Context context, Locale locale, long duration) {
        String result;
        // diff counts calendar-day boundaries, not elapsed 24-hour spans; 23:59 yesterday is 1
        // even if only a minute has passed.
        Long diff = getDifferenceInDays(duration);

        // same calendar day
        if (diff == 0L) {
            result = AppHandler.getString(context, R.string.string_today);
        }
        // previous calendar day
        else if (diff == 1L) {
            result = AppHandler.getString(context, R.string.string_yesterday);
        } else if (diff == 2L && Locale.getDefault().getLanguage().equals("si")) {
            result = AppHandler.getString(context, R.string.day_before_yesterday);
        }

        // less than 7 days
        else if (diff < 7) {
            result = getWeekDay(context, duration);
        }
        // 7 days or more
        else {
            // The string_days format receives the count, then a time-ending word, then the "ago"
            // word, so its translations must take all three arguments in that order.
            result = String.format(locale, AppHandler.getString(context, R.string.string_days), diff,
                    AppHandler.getString(context, R.string.string_time_end), AppHandler.getString(context, R.string.string_ago));
        }
        return result;
    }

    /**
     * Get a day of week full name from date time in milliseconds.
     * @param context Activity context
     * @param dateMilliseconds date in milliseconds
     * @return day of the week
     */
    private static String getWeekDay(Context context, long dateMilliseconds) {
        Date date = new Date(dateMilliseconds);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so days_full must hold seven entries starting
        // with Sunday.
        return context.getResources().getStringArray(R.array.days_full)[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getRelativeDay(Context context, long duration) {
        return getRelativeDay(context, Locale.getDefault(), duration);
    }

    /**
     * Get the date as Day relative to current date
     * i.e Yesterday, 2 days Ago
     *
     * @param duration time in millis
     * @return relative date
     */
    public static String getRelativeDay(Context context, Locale locale, long duration) {
        String result;
        Long diff = getDifferenceInDays(duration);

        // same calendar day
        if (diff == 0L) {
            result = AppHandler.getString(context, R.string.string_today);
        }
        // previous calendar day
        else if (diff == 1L) {
            result = AppHandler.getString(context, R.string.string_yesterday);
        }
        // 2 days or more
        else {
            result = String.format(locale, AppHandler.getString(context, R.string.string_days), diff,
                    AppHandler.getString(context, R.string.string_time_end), AppHandler.getString(context, R.string.string_ago));
        }
        return result;
    }

    public static String getRelativeMonth(Context context, long duration) {
        return getRelativeMonth(context, Locale.getDefault(), duration);
    }

    /**
     * Get the date as Month relative to current date
     * i.e 1 Month ago, 2 Months Ago
     *
     * @param duration time in millis
     * @return relative date
     */
    public static String getRelativeMonth(Context context, Locale locale, long duration) {
        String result;
        // Whole 30-day blocks of calendar-day difference; 59 days gives 1 and 60 gives 2. Anything
        // at or below 1, including 0 or negative, shows the singular "month ago".
        int months = (int) (getDifferenceInDays(duration) / DAYS_PER_MONTH);
        // just 1 month ago
        if (months <= 1) {
            result = AppHandler.getString(context, R.string.string_month_single).concat(" ")
                    .concat(AppHandler.getString(context, R.string.string_ago));
        }
        // 2 or more months ago
        else {
            result = String.format(locale, AppHandler.getString(context, R.string.string_months), months,
                    AppHandler.getString(context, R.string.string_time_end), AppHandler.getString(context, R.string.string_ago));
        }
        return result;
    }

    public static String getRelativeYear(Context context, long duration) {
        return getRelativeYear(context, Locale.getDefault(), duration);
    }

    /**
     * Get the date as Year relative to current date
     * i.e 1 Year ago, 2 Years Ago
     *
     * @param duration time in millis
     * @return relative date
     */
    public static String getRelativeYear(Context context, Locale locale, long duration) {
        String result;
        // Divides by 360 days; 719 days gives 1, 720 gives 2. Zero and negative values also fall
        // into the singular branch.
        int years = (int) (getDifferenceInDays(duration) / (DAYS_PER_MONTH * MONTHS_PER_YEAR));
        // just 1 year ago
        if (years <= 1) {
            result = AppHandler.getString(context, R.string.string_year_single).concat(" ")
                    .concat(AppHandler.getString(context, R.string.string_ago));
        }
        // 2 or more years ago
        else {
            result = String.format(locale, AppHandler.getString(context, R.string.string_years), years,
                    AppHandler.getString(context, R.string.string_time_end), AppHandler.getString(context, R.string.string_ago));
        }
        return result;
    }

    public static String getRelativeFull(Context context, long duration) {
        return getRelativeFull(context, Locale.getDefault(), duration);
    }

    /**
     * Get the date as fully formatted,
     * i.e 2 days 2 hours 3 minutes ago
     *
     * @param context activity context
     * @param duration time in millis
     * @return full formatted relative date
     */
    public static String getRelativeFull(Context context, Locale locale, long duration) {
        StringBuilder res = new StringBuilder();

        // Elapsed milliseconds from the given time to now; anything under a second, including a
        // future time, is reported as "now".
        long difference = System.currentTimeMillis() - duration;
        if (difference < ONE_SECOND) {
            return AppHandler.getString(context, R.string.string_now);
        }
        long temp;

        // The whole-day part counts the 24-hour blocks removed here, with no time ending or "ago",
        // which the end of the label brings.
        if ((temp = difference / ONE_DAY) > 0) {
            difference -= temp * ONE_DAY;
            // A comma is appended only when an hours or minutes part will follow.
            res = new StringBuilder(String.format(locale, AppHandler.getString(context, R.string.string_days), temp, "", ""))
                    .append(difference >= ONE_MINUTE ? ", " : "");
        }

        if ((temp = difference / ONE_HOUR) > 0) {
            difference -= temp * ONE_HOUR;
            // Each unit is subtracted before the next is measured, so 90,061,000 ms yields 1 day,
            // 1 hour, 1 minute, 1 second.
            res = buildFullRelativeString(res, locale, context, temp, R.string.string_hours_short, difference >= ONE_MINUTE);
        }

        if ((temp = difference / ONE_MINUTE) > 0) {
            difference -= temp * ONE_MINUTE;
            res = buildFullRelativeString(res, locale, context, temp, R.string.string_minutes, false);
        }

        // The binder word goes before seconds only when an earlier unit was written, so a bare "n
        // seconds" stays without it. English gets a leading space because its preceding parts do
        // not end with one.
        if (!res.toString().equals("") && (difference >= ONE_SECOND)) {

            String source;

            if (Locale.getDefault().getLanguage().equals("en")) {
                source = " %s ";
            } else {
                source = "%s ";
            }
            res.append(String.format(locale, source, AppHandler.getString(context, R.string.string_binder)));
        }

        // After the minute step the remainder is below a minute, so this shows 1 to 59 seconds.
        if ((temp = difference / ONE_SECOND) > 0) {
            res = buildFullRelativeString(res, locale, context, temp, R.string.string_seconds, false);
        }

        // append the time ending for languages other than English
        if (!Locale.getDefault().getLanguage().equals("en")) {
            res.append(String.format(locale, "%s ", AppHandler.getString(context, R.string.string_time_end)));
        }

        res.append(AppHandler.getString(context, R.string.string_ago));

        return res.toString();
    }

    /**
     * Formats one unit with its count and optionally appends ", " when another unit follows. The
     * res builder is modified in place and also returned.
     */
    private static StringBuilder buildFullRelativeString(StringBuilder res, Locale locale, Context context, long value, int string, boolean more) {
        return res.append(new StringBuilder(String.format(locale, AppHandler.getString(context, string), value))
                .append(more ? ", " : ""));
    }

    public static String getRelativeShort(Context context, long duration) {
        return getRelativeShort(context, Locale.getDefault(), duration);
    }

    /**
     * Get the date as short formatted;
     * i.e 1y ago, 2days ago, 3h ago
     *
     * @param context activity context
     * @param duration time in millis
     * @return short formatted relative date
     */
    public static String getRelativeShort(Context context, Locale locale, long duration) {
        StringBuilder res = new StringBuilder();
        long difference = System.currentTimeMillis() - duration;
        long temp;

        // Checked from largest unit down with the fixed 30/360-day constants, so the first unit
        // with a nonzero quotient decides the label. The delegated day, month and year methods
        // recompute from calendar days.
        if ((temp = difference / ONE_YEAR) > 0) {
            return getRelativeYear(context, locale, duration);
        } else if ((temp = difference / ONE_MONTH) > 0) {
            return getRelativeMonth(context, locale, duration);
        } else if ((temp = difference / ONE_DAY) > 0) {
            return getRelativeDay(context, locale, duration);
        } else if ((temp = difference / ONE_HOUR) > 0) {
            // Exactly one hour uses the singular string without a count; 2 to 23 hours use the
            // counted format with the device default locale, not the locale argument.
            return (difference / ONE_HOUR == 1) ? res.append(AppHandler.getString(context, R.string.string_hour_single)).append(" ")
                    .append(AppHandler.getString(context, R.string.string_ago)).toString()
                 : String.format(Locale.getDefault(), AppHandler.getString(context, R.string.string_hours), difference / ONE_HOUR,
                            AppHandler.getString(context, R.string.string_time_end), AppHandler.getString(context, R.string.string_ago));
        } else if ((temp = difference / ONE_MINUTE) > 0) {
            return (difference / ONE_MINUTE == 1) ? res.append(AppHandler.getString(context, R.string.string_minute_single)).append(" ")
                    .append(AppHandler.getString(context, R.string.string_ago)).toString()
                    : String.format(Locale.getDefault(), AppHandler.getString(context, R.string.string_minutes), difference / ONE_MINUTE,
                            AppHandler.getString(context, R.string.string_time_end), AppHandler.getString(context, R.string.string_ago));
        } else if ((temp = difference / ONE_SECOND) > 1) {
            return String.format(Locale.getDefault(), AppHandler.getString(context, R.string.string_seconds), difference / ONE_SECOND,
                    AppHandler.getString(context, R.string.string_time_end), AppHandler.getString(context, R.string.string_ago));
        } else {
            return AppHandler.getString(context, R.string.string_now);
        }
    }

    /**
     * Get formatted time, according to the <code>timeFormat</code> variable,
     * Accepts date format as a string and date format as a generic date,
     * and converts it to the required format
     *
     * @param timeFormat <code>String</code> time format
     * @param date <code>Date</code> date in question
     * @return <code>String</code> formatted time
     */
    public static String getFormattedTime(String timeFormat, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Get formatted date, according to the <code>timeFormat</code> variable,
     * and converts it to the required format.
     *
     * @param timeFormat <code>String</code> time format
     * @param date <code>Date</code> date in question
     * @return <code>String</code> formatted date
     */
    public static String getFormattedDate(String timeFormat, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
        return sdf.format(date);
    }


    /**
     * Get formatted date, according to the <code>timeFormat</code> variable,
     * Accepts date format as a string and date format as a generic date.
     *
     * @param timeFormat <code>String</code> time format
     * @param date <code>String</code> date in question
     * @return <code>Date</code> formatted date
     */
    public static Date getFormattedDate(String timeFormat, String date) {
        // A new SimpleDateFormat is made per call because that class is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
        Date converted_date = null;
        try {
            // On a parse failure the trace is printed and null is returned, so callers must handle
            // null.
            converted_date = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return converted_date;
    }

    /**
     * Get date difference in days.
     *
     * @param duration <code>long</code> date to be compared with today
     * @return date difference in in days. 0,1,2,...,n
     */
    public static Long getDifferenceInDays(long duration) {
        // get current date in long format, i.e yyyy-MMMM-d
        Date today = getFormattedDate(DATE_FORMAT_LONG, getFormattedDate(DATE_FORMAT_LONG, new Date(System.currentTimeMillis())));

        // get input/provided date in long format, i.e yyyy-MMMM-d
        Date inputDate = getFormattedDate(DATE_FORMAT_LONG, getFormattedDate(DATE_FORMAT_LONG, new Date(duration)));

        // find the difference in dates, rounded, since a daylight-saving change between the two
        // midnights makes it an hour more or less than whole days
        return (today != null && inputDate != null) ?
                Math.round((today.getTime() - inputDate.getTime()) / (double) ONE_DAY)
                : 0L;
    }




}
