/*
 * Turns epoch timestamps into display text: relative day labels, weekday names, clock times,
 * remaining-time strings and player durations. It also offers static day-boundary and duration
 * arithmetic. One shared instance is built lazily by initialize or get through the Builder, from a
 * locale and a Bundle of labels keyed by the *_KEY constants; DateUtils supplies a Portuguese
 * default Bundle. The relative-day methods format the target as "day month" and compare that text
 * with the same format for today, yesterday and tomorrow to pick a label. Most methods take epoch
 * seconds and multiply by 1000, but several noted below take milliseconds, and every Calendar uses
 * the device default time zone.
 */
package pt.vodafone.tvnetvoz.helpers;

import android.os.Bundle;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Holds a locale and nine label strings fixed at construction; everything else is stateless
 * Calendar arithmetic.
 */
@Deprecated
public final class DateHelper {

    /**
     * The shared instance; it is written only inside initialize under the class lock, and get
     * reads it without the lock.
     */
    public static DateHelper singleton;

    /**
     * Locale for month and weekday names, and the language checked against PORTUGAL_STRING in
     * dayAfterToday and dayBeforeToday.
     */
    public final Locale mLocale;
    public static final String PORTUGAL_STRING = "pt";
    public static final String ZERO_STRING = "0";
    public static final String DOUBLE_ZERO_STRING = "00";
    public static final String COLON_STRING = ":";
    public static final String DOT_STRING = ".";
    public static final String COMMA_STRING = ",";
    public static final String SPACE_STRING = " ";
    public static final String EMPTY_STRING = "";
    /**
     * Removed from Portuguese weekday names by dayAfterToday and tested for by dayBeforeToday.
     */
    public static final String PORTUGAL_DAY_SUFFIX_STRING = "-feira";
    public static final String PORTUGAL_DAY_SUFFIX_SHORT_STRING = "feira";
    /**
     * Weekday stems that dayBeforeToday matches after lower-casing both sides with mLocale.
     */
    public static final String PORTUGAL_WEEK_DAY_MONDAY_STRING = "Segunda";
    public static final String PORTUGAL_WEEK_DAY_TUESDAY_STRING = "Terça";
    public static final String PORTUGAL_WEEK_DAY_WEDNESDAY_STRING = "Quarta";
    public static final String PORTUGAL_WEEK_DAY_THURSDAY_STRING = "Quinta";
    public static final String PORTUGAL_WEEK_DAY_FRIDAY_STRING = "Sexta";
    public static final String PORTUGAL_WEEK_DAY_MONDAY_SHORT_STRING = "2ª";
    public static final String PORTUGAL_WEEK_DAY_TUESDAY_SHORT_STRING = "3ª";
    public static final String PORTUGAL_WEEK_DAY_WEDNESDAY_SHORT_STRING = "4ª";
    public static final String PORTUGAL_WEEK_DAY_THURSDAY_SHORT_STRING = "5ª";
    public static final String PORTUGAL_WEEK_DAY_FRIDAY_SHORT_STRING = "6ª";
    public static final String LAST_STRING = "Last";
    public static final String HOUR_STRING = "h";
    public static final String MIN_STRING = "min";
    /**
     * formattedDate picks short month names only for 0; any other value, not just 1, gives full
     * month names.
     */
    public static final int SHORT_MONTH = 0;
    public static final int NORMAL_MONTH = 1;
    /**
     * Bundle keys read by the constructor and written by DateUtils.compileDayHelperResources.
     */
    public static final String TODAY_KEY = "TODAY_KEY";
    public static final String TOMORROW_KEY = "TOMORROW_KEY";
    public static final String YESTERDAY_KEY = "YESTERDAY_KEY";
    public static final String ILLEGAL_INITIALIZATION = "DateHelper needs to be initialized with the resources.";
    public static final String MIN_TO_FINISH_KEY = "MIN_TO_FINISH_KEY";
    public static final String SEC_TO_FINISH_KEY = "SEC_TO_FINISH_KEY";
    public static final String EXISTS_KEY = "EXISTS_KEY";
    public static final String TO_KEY = "TO_KEY";
    public static final String LAST_DATE_KEY = "LAST_DATE_KEY";
    public static final String LAST_DATE2_KEY = "LAST_DATE2_KEY";

    /**
     * Bundle.getString yields null for an absent key, so the Bundle must contain every key for
     * these labels to be set.
     */
    public final String todayFormat;
    public final String tomorrowFormat;
    public final String yesterdayFormat;
    public final String minutesToFinish;
    public final String secondsToFinish;
    public final String lastDate;
    public final String lastDate2;
    public final String there;
    public final String to;

    /**
     * The Bundle must be non-null here; the Builder substitutes defaults when it is null.
     */
    public DateHelper(Locale locale, Bundle dayHelperResources) {

        mLocale = locale;

        todayFormat = dayHelperResources.getString(TODAY_KEY);
        tomorrowFormat = dayHelperResources.getString(TOMORROW_KEY);
        yesterdayFormat = dayHelperResources.getString(YESTERDAY_KEY);
        minutesToFinish = dayHelperResources.getString(MIN_TO_FINISH_KEY);
        secondsToFinish = dayHelperResources.getString(SEC_TO_FINISH_KEY);
        there = dayHelperResources.getString(EXISTS_KEY);
        to = dayHelperResources.getString(TO_KEY);
        lastDate = dayHelperResources.getString(LAST_DATE_KEY);
        lastDate2= dayHelperResources.getString(LAST_DATE2_KEY);
    }

    /**
     * Only the first call has any effect; later calls with another locale or Bundle leave the
     * existing instance in place. The lock keeps concurrent first calls from building two
     * instances.
     */
    public static void initialize(Locale locale, Bundle dayHelperResources) {
        synchronized (DateHelper.class) {
            if (singleton == null) {
                singleton = new Builder(locale, dayHelperResources).build();
            }
        }
    }

    /**
     * Without an earlier initialize, the instance is built from the default locale and the
     * DateUtils Portuguese labels.
     */
    public static DateHelper get() {
        if (singleton == null) {
            initialize(Locale.getDefault(), DateUtils.compileDayHelperResources());
        }
        return singleton;
    }

    /**
     * Takes epoch seconds and returns "day fullMonth year" with no zero padding, for example the
     * 5th of March gives "5 March" followed by the four-digit year in an English locale. The
     * zero-based Calendar.MONTH indexes the getMonths array directly.
     */
    public String formattedDateDayMonthYear(Long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(1000l * timeInMillis);

        String[] meses = new DateFormatSymbols(mLocale).getMonths();
        String retorno;
        retorno = "" + calendar.get(Calendar.DAY_OF_MONTH);
        retorno += " " + meses[calendar.get(Calendar.MONTH)] + " ";
        retorno += calendar.get(Calendar.YEAR);
        return retorno;
    }

    /**
     * Takes epoch seconds and returns 24-hour "HH:mm", padding each part below 10, so 9:05 gives
     * "09:05".
     */
    public String formattedHour(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(1000l * timeInMillis);
        String minute;
        String hour;
        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
            hour = ZERO_STRING + calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        }
        if (calendar.get(Calendar.MINUTE) < 10) {
            minute = ZERO_STRING + calendar.get(Calendar.MINUTE);
        } else {
            minute = String.valueOf(calendar.get(Calendar.MINUTE));
        }
        return hour + COLON_STRING + minute;
    }

    /**
     * Takes epoch seconds. Since formattedDate omits the year, the year tests below keep a date
     * one year away from matching a relative label.
     */
    public String formattedDay2(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(1000l * timeInMillis);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int nowYear = now.get(Calendar.YEAR);

        String dateDay = formattedDate(calendar, SHORT_MONTH);
        String today = this.formattedDay(0, SHORT_MONTH);
        String yesterday = this.formattedDay(-1, SHORT_MONTH);
        String tomorrow = this.formattedDay(1, SHORT_MONTH);

        // Each relative label is only used when the year matches that day's year. Otherwise the
        // result is numeric "d.M.yyyy", for example "5.3.2024".
        if (Math.abs(nowYear - year) <= 1) {
            // Example: now is 31 December and the timestamp is 1 January of the next year; the
            // years differ by one, only tomorrow's "1 Jan" matches, and yearOfDay(1) equals that
            // year, so tomorrowFormat is returned.
            if (nowYear == year && today.equalsIgnoreCase(dateDay)) {
                return todayFormat;
            } else if (yearOfDay(-1) == year && yesterday.equalsIgnoreCase(dateDay)) {
                return yesterdayFormat;
            } else if (yearOfDay(1) == year && tomorrow.equalsIgnoreCase(dateDay)) {
                return tomorrowFormat;
            }
        }
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(1000l * timeInMillis);
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added for the numeric form.
        int month = calendar.get(Calendar.MONTH) + 1;
        return "" + calendar.get(Calendar.DAY_OF_MONTH) + "." + month + "." + year;
    }

    /**
     * Year of the current moment moved by offsetDays, so a year boundary between now and that day
     * is seen.
     */
    private static int yearOfDay(int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offsetDays);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * timeToElapse is in milliseconds. Returns true only when it lies strictly before now minus
     * secondsToSubtract; for example timeToElapse = now - 10000 with 5 seconds compares against
     * now - 5000 and gives true.
     */
    public boolean isTimeElapsed(long timeToElapse, long secondsToSubtract) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        long actualTime = System.currentTimeMillis();
        c1.setTimeInMillis(timeToElapse);
        c2.setTimeInMillis(actualTime - (secondsToSubtract * 1000));
        if (c1.compareTo(c2) < 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With isMillis true the argument is multiplied by 1000; with false it is used as
     * milliseconds. The separator char is appended to the padded hour string, so 'h' turns 9:05
     * into "09h05".
     */
    public String formattedHour(long timeInMillis, char timeFormat, boolean isMillis) {
        Calendar calendar = Calendar.getInstance();
        if (isMillis) {
            calendar.setTimeInMillis(1000l * timeInMillis);
        } else {
            calendar.setTimeInMillis(timeInMillis);
        }
        String hour;
        String minute;
        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
            hour = ZERO_STRING + calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        }
        if (calendar.get(Calendar.MINUTE) < 10) {
            minute = ZERO_STRING + calendar.get(Calendar.MINUTE);
        } else {
            minute = String.valueOf(calendar.get(Calendar.MINUTE));
        }
        return hour + timeFormat + minute;
    }

    /**
     * Takes epoch seconds and returns a relative label or the "day month" text from formattedDate.
     * Unlike formattedDay2, only day and month are compared and the year is not checked.
     */
    public String formattedDay(Long timeInMillis, int trimDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis * 1000l);
        String dateDay = formattedDate(calendar, trimDate);
        String today = this.formattedDay(0, trimDate);
        String yesterday = this.formattedDay(-1, trimDate);
        String tomorrow = this.formattedDay(1, trimDate);
        if (today.equalsIgnoreCase(dateDay)) {
            return todayFormat;
        } else if (yesterday.equalsIgnoreCase(dateDay)) {
            return yesterdayFormat;
        } else if (tomorrow.equalsIgnoreCase(dateDay)) {
            return tomorrowFormat;
        } else return dateDay;

    }

    /**
     * Calls such as formattedDay(0, trimDate) with an int literal resolve here rather than to the
     * Long overload, since the Long overload would need boxing. Returns the "day month" text for
     * today shifted by nDays.
     */
    public String formattedDay(int nDays, int trimDate) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, nDays);

        return formattedDate(calendar, trimDate);
    }

    /**
     * 0 and 1 give the today and tomorrow labels; any other value, including negatives, gives the
     * weekday name of today plus after days. getWeekdays is indexed by DAY_OF_WEEK, 1 to 7.
     */
    public String dayAfterToday(int after) {

        String day;
        if (after == 0) {
            return todayFormat;
        } else if (after == 1) {
            return tomorrowFormat;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.DAY_OF_MONTH, after);
            DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(mLocale);
            // For Portuguese, a weekday name such as "segunda-feira" loses its suffix and becomes
            // "segunda"; weekend names carry no suffix and pass unchanged.
            if (PORTUGAL_STRING.equals(mLocale.getLanguage())) {
                day = dateFormatSymbols.getWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)].replace(PORTUGAL_DAY_SUFFIX_STRING, EMPTY_STRING);
            } else {
                day = dateFormatSymbols.getWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)];
            }
            return day;
        }
    }

    /**
     * -1 and 0 give the yesterday and today labels; any other value is added to today, so
     * negatives look back and positives look forward.
     */
    public String dayBeforeToday(int nDays) {

        String day;
        if (nDays == -1) {
            return yesterdayFormat;
        } else if (nDays == 0) {
            return todayFormat;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.DAY_OF_MONTH, nDays);
            DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(mLocale);
            if (PORTUGAL_STRING.equals(mLocale.getLanguage())) {
                day = dateFormatSymbols.getWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)];
                // Portuguese weekday names containing "-feira" are rewritten to the ordinal form
                // after lastDate. The weekday checks ignore case, and when none matches
                // only lastDate remains.
                if (day.contains(PORTUGAL_DAY_SUFFIX_STRING)) {
                    String date = lastDate;
                    if(day.toLowerCase(mLocale).contains(PORTUGAL_WEEK_DAY_MONDAY_STRING.toLowerCase(mLocale))) {
                        date = date + " 2ª feira";
                    }else if(day.toLowerCase(mLocale).contains(PORTUGAL_WEEK_DAY_TUESDAY_STRING.toLowerCase(mLocale))){
                        date = date + " 3ª feira";
                    }else if(day.toLowerCase(mLocale).contains(PORTUGAL_WEEK_DAY_WEDNESDAY_STRING.toLowerCase(mLocale))){
                        date = date + " 4ª feira";
                    }else if(day.toLowerCase(mLocale).contains(PORTUGAL_WEEK_DAY_THURSDAY_STRING.toLowerCase(mLocale))){
                        date = date + " 5ª feira";
                    }else if(day.toLowerCase(mLocale).contains(PORTUGAL_WEEK_DAY_FRIDAY_STRING.toLowerCase(mLocale))){
                        date = date + " 6ª feira";
                    }
                    day = date;
                }else {
                    // Portuguese weekday names without the suffix, the weekend days, get lastDate2
                    // and a space in front.
                    day = lastDate2 + " " + day;
                }

            } else {
                // Other languages always use the fixed English prefix LAST_STRING and not the
                // Bundle labels.
                day = LAST_STRING + " " + dateFormatSymbols.getWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)];
            }
            return day;
        }
    }

    /**
     * Takes epoch seconds and gives 0 for today. Otherwise the distance in days is measured from
     * the start of today for past times or from 23:59 today for future times, then pushed half a
     * day away from zero before rounding. Example: one hour after 23:59 gives 3600/86400 ≈ 0.042,
     * and round(0.542) = 1. A time 90000 s before midnight gives ≈ -1.042, and round(-1.542) = -2.
     */
    public long getDay(long beginTimeInSeconds) {
        // isFromToday expects milliseconds while isFromPast and the day bounds work in seconds,
        // hence the multiplication here only.
        if (isFromToday(beginTimeInSeconds * 1000l)) {
            return 0;
        } else {
            float value = ((float) (beginTimeInSeconds - (isFromPast(beginTimeInSeconds) ? DateHelper.getBeginOfDay(0) : DateHelper.getEndOfDay(0))) / 86400);
            if(value>0){
                return Math.round(value+0.5);
            }else {
                return Math.round(value-0.5);
            }

        }
    }

    /**
     * Same as formattedDay(Long, int) with NORMAL_MONTH, so months appear as full names.
     */
    public String formattedDay(Long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis * 1000l);
        String dateDay = formattedDate(calendar, NORMAL_MONTH);
        String today = this.formattedDay(0, NORMAL_MONTH);
        String yesterday = this.formattedDay(-1, NORMAL_MONTH);
        String tomorrow = this.formattedDay(1, NORMAL_MONTH);
        if (today.equalsIgnoreCase(dateDay)) {
            return todayFormat;
        } else if (yesterday.equalsIgnoreCase(dateDay)) {
            return yesterdayFormat;
        } else if (tomorrow.equalsIgnoreCase(dateDay)) {
            return tomorrowFormat;
        } else {
            return dateDay;
        }
    }

    /**
     * Both bounds are epoch seconds, and the check is strict, so now equal to either bound gives
     * false.
     */
    public boolean isFromNow(long startTime, long endTime) {
        Calendar now = Calendar.getInstance();
        Calendar startcalendar = Calendar.getInstance();
        Calendar endcalendar = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        startcalendar.setTimeInMillis(startTime * 1000l);
        endcalendar.setTimeInMillis(endTime * 1000l);
        if (now.after(startcalendar) && now.before(endcalendar)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Epoch seconds; strictly before now. An instant equal to the current millisecond is neither
     * past nor future.
     */
    public boolean isFromPast(long time) {
        Calendar now = Calendar.getInstance();
        Calendar programcalendar = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        programcalendar.setTimeInMillis(time * 1000l);
        if (now.after(programcalendar)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isFromFuture(long time) {
        Calendar now = Calendar.getInstance();
        Calendar programcalendar = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        programcalendar.setTimeInMillis(time * 1000l);
        if (now.before(programcalendar)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Days are compared by year and day of year.
     */
    public boolean isBeforeMidnight(long time, int nDays) {
        // True when the time's calendar day falls before the day of today plus nDays, with the
        // time of day ignored.
        boolean retorno = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000l);

        long timestamp = System.currentTimeMillis();
        Calendar calendarGuide = Calendar.getInstance();
        calendarGuide.setTimeInMillis(timestamp);

        calendarGuide.add(Calendar.DAY_OF_MONTH, nDays);

        // year*1000 + dayOfYear orders days correctly because dayOfYear never exceeds 366; for
        // example the first day of a year Y gives Y*1000+1, which exceeds (Y-1)*1000+366.
        if (calendarGuide.get(Calendar.YEAR) * 1000 + calendarGuide.get(Calendar.DAY_OF_YEAR)
                > calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)) {
            retorno = true;
        }
        return retorno;
    }

    // Within the last 12 hours the elapsed time is shown, otherwise the start hour
    public String pastTVFormattedTime(long time) {
        Calendar calendar = Calendar.getInstance();

        String minute, hour;
        Calendar calATime = Calendar.getInstance();
        calATime.setTimeInMillis(time * 1000l);
        calendar.setTimeInMillis(System.currentTimeMillis());
        // This overwrites the previous line's value; the reference point is now minus 12 hours.
        calendar.setTimeInMillis(System.currentTimeMillis() - 12 * 60 * 60 * 1000);
        if (calendar.compareTo(calATime) <= 0) {
            // The calendar now holds the elapsed duration in milliseconds; only getTimeInMillis is
            // read, so the time zone does not affect it.
            calendar.setTimeInMillis(System.currentTimeMillis() - (time * 1000l));

            // Minutes within the hour; the padded minutes are stored in hour for the text below.
            int minutes = (int) ((calendar.getTimeInMillis() / 1000 / 60) % 60);
            minute = String.valueOf(minutes);
            if (minutes < 10) {
                hour = ZERO_STRING + minute;
            } else {
                hour = minute;
            }
            // Hours are taken modulo 24 and not padded, so 2 h 5 min elapsed gives the "there"
            // label followed by " 2h:05".
            return there + " " + ((int) (calendar.getTimeInMillis() / 3600000 % 24)) + HOUR_STRING + COLON_STRING + hour;
        } else {
            // Older than 12 hours: the "to" label and the start time as "HH:mm".
            return to + " " + formattedHour(time);
        }
    }

    /**
     * Takes epoch seconds and returns the full weekday name, a space and the short-month "day
     * month", such as "Tuesday 5 Mar" in an English locale.
     */
    public String formattedDayFull(Long timeInMillis) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis * 1000l);
        String dateDay = formattedDate(calendar, SHORT_MONTH);
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(mLocale);
        return dateFormatSymbols.getWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)] + SPACE_STRING
                + dateDay;
    }

    /**
     * epochTime is in milliseconds. The absolute difference is used, so past and future instants
     * both give a positive count. Hours wrap at 24, and smaller units are dropped: for example
     * 3,725,000 ms gives "1h 2" followed directly by minutesToFinish, 125,000 ms gives "2 " plus
     * minutesToFinish, and 40,000 ms gives seconds.
     */
    public String formattedRemainingTime(Long epochTime) {
        long timeInMilli = Math.abs(epochTime - System.currentTimeMillis());

        int minutes = getMinutes(timeInMilli);
        int hours = getHours(timeInMilli);
        int seconds = getSeconds(timeInMilli);

        if (hours == 0) {
            if (minutes == 0) {
                return seconds + SPACE_STRING + secondsToFinish;
            } else {
                return minutes + SPACE_STRING + minutesToFinish;
            }
        } else {
            return hours + HOUR_STRING + SPACE_STRING + minutes + minutesToFinish;
        }
    }

    /**
     * Takes epoch seconds; the relative label, or "day month", is followed by ", HH:mm", for
     * example the todayFormat label then ", 09:05".
     */
    public String formattedDayPlusHours(Long timeInMillis, int trimDate) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis * 1000l);
        long hour = calendar.get(Calendar.HOUR_OF_DAY);
        long minute = calendar.get(Calendar.MINUTE);
        String hourString = hour < 10 ? ZERO_STRING + hour : String.valueOf(hour);
        String minuteString = minute < 10 ? ZERO_STRING + minute : String.valueOf(minute);

        String time = hourString + COLON_STRING + minuteString;

        String dateDay = formattedDate(calendar, trimDate);
        String today = this.formattedDay(0, trimDate);
        String yesterday = this.formattedDay(-1, trimDate);
        String tomorrow = this.formattedDay(1, trimDate);
        if (today.equalsIgnoreCase(dateDay)) {
            return todayFormat + COMMA_STRING + SPACE_STRING + time;
        } else if (yesterday.equalsIgnoreCase(dateDay)) {
            return yesterdayFormat + COMMA_STRING + SPACE_STRING + time;
        } else if (tomorrow.equalsIgnoreCase(dateDay)) {
            return tomorrowFormat + COMMA_STRING + SPACE_STRING + time;
        } else {
            return dateDay + COMMA_STRING + SPACE_STRING + time;
        }

    }

    /**
     * Returns "day month" with no year and no padding. The relative-day methods use this text as
     * their comparison key, so both sides of a comparison must use the same tiny value.
     */
    private String formattedDate(Calendar calendar, int tiny) {
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(mLocale);
        String[] meses = tiny == SHORT_MONTH ? dateFormatSymbols.getShortMonths() : dateFormatSymbols.getMonths();
        return calendar.get(Calendar.DAY_OF_MONTH) + SPACE_STRING + meses[calendar.get(Calendar.MONTH)];
    }

    /**
     * The Long is formatted as milliseconds in the default time zone; Z prints the numeric offset,
     * such as +0000.
     */
    public String longDateTime(Long timeInMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", mLocale);
        return format.format(timeInMillis);
    }

    /**
     * Replaces a null locale with the default locale and a null Bundle with the DateUtils defaults
     * before building.
     */
    public static class Builder {
        public final Locale mLocale;
        public final Bundle mResources;

        public Builder(Locale locale, Bundle resources) {
            if (resources == null) {
                mResources = DateUtils.compileDayHelperResources();
            } else {
                mResources = resources;
            }
            if (locale == null) {
                mLocale = Locale.getDefault();
            } else {
                mLocale = locale;
            }
        }

        public DateHelper build() {
            return new DateHelper(mLocale, mResources);
        }
    }

    /**
     * Epoch seconds of 00:00:00 local time on today plus plusDay days. set leaves the current
     * milliseconds in place, and the division by 1000 truncates them away.
     */
    public static long getBeginOfDay(int plusDay) {
        Calendar calendar = Calendar.getInstance();
        // Set time from current milliseconds
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, plusDay);

        // Set the calendar to the start of that day
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Same as getBeginOfDay but at the given hour. Calendar is lenient by default, so hour 24
     * rolls over to 00:00 of the next day.
     */
    public static long getTime(int plusDay, int hour) {
        Calendar calendar = Calendar.getInstance();
        // Set time from current milliseconds
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, plusDay);

        // Set the calendar to the given hour of that day
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hour, 0, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Takes milliseconds and compares year and day of year.
     */
    public static boolean isFromToday(long time) {
        Calendar calendar = Calendar.getInstance();
        // Set time from current milliseconds
        calendar.setTimeInMillis(System.currentTimeMillis());
        Calendar programcalendar = Calendar.getInstance();
        programcalendar.setTimeInMillis(time);

        if (calendar.get(Calendar.YEAR) == programcalendar.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == programcalendar.get(Calendar.DAY_OF_YEAR)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Short display name of the default zone, using its daylight-saving name when the current
     * moment is in daylight time.
     */
    public static String getCurrentTimeZone() {
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = calendar.getTimeZone();
        String retorno = tz.getDisplayName(tz.inDaylightTime((Date) (new Date(System.currentTimeMillis()))), TimeZone.SHORT);
        return retorno;

    }

    /**
     * Whole hours since local midnight, divided by widthOfBlock with integer division; for example
     * 14:30 with width 2 gives 14 / 2 = 7. A width of 0 throws ArithmeticException.
     */
    public static int getHorizontalPosition(int widthOfBlock) {
        Calendar calendar = Calendar.getInstance();
        // Set time from current milliseconds
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar todayBeginDay = Calendar.getInstance();
        todayBeginDay.set(year, month, day, 0, 0, 0);

        int retorno = (int) (((System.currentTimeMillis() - todayBeginDay.getTimeInMillis()) / (1000 * 60 * 60) / widthOfBlock));

        return retorno;

    }

    /**
     * Epoch seconds of 23:59:00, not 23:59:59, on today plus plusDay days; getDay measures future
     * distances from this point.
     */
    public static long getEndOfDay(int plusDay) {
        Calendar calendar = Calendar.getInstance();
        // Set time from current milliseconds
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, plusDay);

        // Set the calendar to 23:59 of that day
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Milliseconds left until the next whole minute, based only on the seconds field of endTime
     * (milliseconds); seconds 45 gives 15000, and seconds 0 gives a full 60000.
     */
    public static int getRemainMilliseconds(long endTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endTime);

        return (60 - calendar.get(Calendar.SECOND)) * 1000;
    }

    /**
     * Takes epoch seconds. Up to 60 minutes gives "N min."; above that, hours and zero-padded
     * minutes, so 125 minutes gives "2h05 min.". TimeUnit truncates toward zero, so a past end
     * time gives a negative or zero minute count.
     */
    public static String getRemainTime(long endTimeInSecond) {
        long timeInMilli = endTimeInSecond * 1000 - System.currentTimeMillis();
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMilli);
        if (minutes <= 60) {
            return TimeUnit.MILLISECONDS.toMinutes(timeInMilli) + " min.";
        } else {
            long hours = TimeUnit.MILLISECONDS.toHours(timeInMilli);
            minutes = (minutes - hours * 60);
            String minuteString = minutes < 10 ? ZERO_STRING + minutes : String.valueOf(minutes);

            return hours + "h" + minuteString + " min.";
        }
    }

    /**
     * time is a duration in milliseconds. The hour field is computed only from 3,600,000 ms and
     * wraps at 24.
     */
    public static String getFormattedTimeForPlayer(long time) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int seconds = getSeconds(time);
        int minutes = getMinutes(time);
        int hours = getHours(time);
        String minuteString = minutes < 10 ? ZERO_STRING + minutes : String.valueOf(minutes);
        String secondString = seconds < 10 ? ZERO_STRING + seconds : String.valueOf(seconds);

        // Below one hour the hour field is written as "00"; 65,000 ms gives "00:01:05", while
        // 3,725,000 ms gives "01:02:05".
        if (time >= 3600000) {
            String hourString = hours < 10 ? ZERO_STRING + hours : String.valueOf(hours);

            return hourString + COLON_STRING + minuteString + COLON_STRING + secondString;
        } else {
            return DOUBLE_ZERO_STRING + COLON_STRING + minuteString + COLON_STRING + secondString;
        }
    }

    public static int getSeconds(long time) {
        // The int cast applies before % 60, so the seconds quotient is narrowed to int first.
        int seconds = (int) (time / 1000) % 60;
        return seconds;
    }

    public static int getMinutes(long time) {
        // Minutes within the hour of a millisecond duration.
        int minutes = (int) (time / (1000 * 60) % 60);
        return minutes;
    }

    public static int getHours(long time) {
        // Hours within a day of a millisecond duration; 25 hours gives 1.
        int hours = (int) (time / (1000 * 60 * 60) % 24);
        return hours;
    }

    /**
     * Takes epoch seconds and returns the year in the default time zone.
     */
    public static String getYear(Long timeInSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInSeconds * 1000l);
        return String.valueOf(calendar.get(Calendar.YEAR));

    }

    /**
     * Current moment in the default locale's date-time format, using DateFormat's default style.
     */
    public static String logTimestamp() {
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        return dateFormat.format(System.currentTimeMillis());
    }

}
