/*
 * Turns epoch timestamps into display strings and day comparisons relative to the current clock,
 * using the default time zone through Calendar.getInstance. Most methods take seconds, and a few
 * take milliseconds. One shared instance holds a locale and a set of labels read from a Bundle.
 * initialize builds it once through Builder, and get builds it lazily with the default locale and
 * DateUtils.compileDayHelperResources when nothing was set. Relative day labels come from
 * comparing the "day month" text that formattedDate produces for a timestamp with the text
 * produced for today, yesterday and tomorrow by formattedDay(int, int), while the static helpers
 * compute day boundaries, offsets and duration parts without any instance state.
 */
package pt.vodafone.tvnetvoz.utils.time;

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
 * Model used to format dates and hours, depending on current context And simplify all Date
 * calculations.
 * <p>
 * The DateHelper singleton is created with {@link #initialize(Locale, Bundle)}, or with the
 * default Locale#getDefault on first access through {@link #get()}.
 */
public final class DateHelper {

    /**
     * Values for the viewType arguments; formattedDate treats only SHORT_MONTH as abbreviated and
     * any other value as the full month name.
     */
    public static final int NORMAL_MONTH = 1; //The regular full month title.
    public static final int SHORT_MONTH = 0;  //The shortened version of the month.

    /**
     * Compared with Locale.getLanguage() to choose the Portuguese weekday handling in
     * dayAfterToday and dayBeforeToday.
     */
    public static final String PORTUGAL_STRING = "pt";

    /**
     * Used only in the non-Portuguese branch of dayBeforeToday, so every other language gets this
     * fixed English word.
     */
    public static final String LAST_STRING = "Last";
    public static final String MIN_STRING = "min";
    public static final String HOUR_STRING = "h";
    public static final String COMMA_STRING = ",";
    public static final String SPACE_STRING = " ";
    public static final String COLON_STRING = ":";
    public static final String EMPTY_STRING = "";
    public static final String DOT_STRING = ".";
    public static final String ZERO_STRING = "0";
    public static final String DOUBLE_ZERO_STRING = "00";

    //Language constants.
    public static final String PORTUGAL_DAY_SUFFIX_STRING = "-feira";
    public static final String PORTUGAL_DAY_SUFFIX_SHORT_STRING = "feira";
    /**
     * These full names are matched with contains against a weekday name whose first letter
     * dayBeforeToday has uppercased, so their capitalisation must stay as written for the matches
     * to succeed.
     */
    public static final String PORTUGAL_WEEK_DAY_MONDAY_STRING = "Segunda";
    public static final String PORTUGAL_WEEK_DAY_MONDAY_SHORT_STRING = "2ª";
    public static final String PORTUGAL_WEEK_DAY_TUESDAY_STRING = "Terça";
    public static final String PORTUGAL_WEEK_DAY_TUESDAY_SHORT_STRING = "3ª";
    public static final String PORTUGAL_WEEK_DAY_WEDNESDAY_STRING = "Quarta";
    public static final String PORTUGAL_WEEK_DAY_WEDNESDAY_SHORT_STRING = "4ª";
    public static final String PORTUGAL_WEEK_DAY_THURSDAY_STRING = "Quinta";
    public static final String PORTUGAL_WEEK_DAY_THURSDAY_SHORT_STRING = "5ª";
    public static final String PORTUGAL_WEEK_DAY_FRIDAY_STRING = "Sexta";
    public static final String PORTUGAL_WEEK_DAY_FRIDAY_SHORT_STRING = "6ª";

    //Label keys.
    public static final String TODAY_KEY = "TODAY_KEY";
    public static final String TOMORROW_KEY = "TOMORROW_KEY";
    public static final String YESTERDAY_KEY = "YESTERDAY_KEY";
    public static final String MIN_TO_FINISH_KEY = "MIN_TO_FINISH_KEY";
    public static final String SEC_TO_FINISH_KEY = "SEC_TO_FINISH_KEY";
    public static final String EXISTS_KEY = "EXISTS_KEY";
    public static final String TO_KEY = "TO_KEY";
    public static final String LAST_DATE_KEY = "LAST_DATE_KEY";
    public static final String LAST_DATE2_KEY = "LAST_DATE2_KEY";
    public final static String ILLEGAL_INITIALIZATION =
            "DateHelper needs to be initialized with the resources.";

    /**
     * Stays null until initialize or the first get call; initialize never replaces an existing
     * instance, so a later call with another locale or Bundle has no effect.
     */
    public static DateHelper singleton;

    /**
     * Each label is read once in the constructor under the matching *_KEY constant; a key absent
     * from the Bundle leaves its field null.
     */
    public final String todayFormat;
    public final String tomorrowFormat;
    public final String yesterdayFormat;
    public final String minutesToFinish;
    public final String secondsToFinish;
    public final String there;
    public final String to;
    public final String lastDate;
    public final String lastDate2;
    public final Locale mLocale;

    /**
     * The Bundle must be non-null here; Builder substitutes the default labels for a null one, and
     * initialize always goes through Builder.
     */
    public DateHelper(Locale locale, Bundle resources) {
        //Basics.
        mLocale = locale;

        //Labels.
        todayFormat = resources.getString(TODAY_KEY);
        tomorrowFormat = resources.getString(TOMORROW_KEY);
        yesterdayFormat = resources.getString(YESTERDAY_KEY);
        minutesToFinish = resources.getString(MIN_TO_FINISH_KEY);
        secondsToFinish = resources.getString(SEC_TO_FINISH_KEY);
        there = resources.getString(EXISTS_KEY);
        to = resources.getString(TO_KEY);
        lastDate = resources.getString(LAST_DATE_KEY);
        lastDate2 = resources.getString(LAST_DATE2_KEY);
    }

    /**
     * Creates a new Singleton with the data specified.
     *
     * @param locale to use to translate the days into a language related with the placement.
     */
    public static void initialize(Locale locale, Bundle resources) {
        // Locking on the class makes the null check and the assignment one step, so two threads
        // initializing together still create a single instance.
        synchronized(DateHelper.class) {
            if (singleton == null) {
                singleton = new DateHelper.Builder(locale, resources) //
                        .build();
            }
        }
    }

    /**
     * Gets the instance to use for all non blocking DateHelper operations.
     *
     * @return the DateHelper instance to process all DateHelper operations.
     */
    public static DateHelper get() {
        // A first call made before initialize builds the instance with the device default locale
        // and the built-in labels; the check here is outside the lock, and initialize repeats it
        // inside.
        if (singleton == null) {
            initialize(Locale.getDefault(), DateUtils.compileDayHelperResources());
        }

        return singleton;
    }

    /**
     * Shows the elapsed hours and minutes for timestamps within the last 12 hours, otherwise the
     * start hour.
     *
     * @param c Timestamp in seconds.
     */
    public String pastTVFormattedTime(long c) {
        Calendar calendarThen = Calendar.getInstance();
        Calendar calendarNow = Calendar.getInstance();
        calendarThen.setTimeInMillis(c * 1000);
        calendarNow.setTimeInMillis(System.currentTimeMillis());

        String remainingTime = "";
        // The cutoff is now minus 12 hours (43,200,000 ms); the comparison is true when the
        // timestamp is at or after that cutoff, so only recent timestamps get the elapsed form.
        calendarNow.setTimeInMillis(System.currentTimeMillis() - (12 * 3600000));
        if (calendarNow.compareTo(calendarThen) <= 0) {
            // The elapsed milliseconds are split into minutes, padded to two digits, and hours,
            // which are not padded. With now at 15:00 and c at 12:30, last is 9,000,000 ms, giving
            // 30 and 2 and, with the default labels, "Há 2h:30".
            long last = System.currentTimeMillis() - (c * 1000);

            long last2 = (last / (1000 * 60)) % 60;
            String strMinutes = String.valueOf(last2);
            if (last2 < 10) {
                strMinutes = "0" + strMinutes;
            }

            long last3 = (last / (1000 * 60 * 60)) % 24;
            String strHours = String.valueOf(last3);

            remainingTime = there + SPACE_STRING + strHours + HOUR_STRING + COLON_STRING + strMinutes;

        } else {
            // Older timestamps show their start time instead, for example "às 09:05" with the
            // default labels.
            remainingTime = to + SPACE_STRING + formattedHour(c);
        }
        return remainingTime;
    }

    /**
     * Parses the timestamp to day month and year
     *
     * @param c Timestamp in seconds.
     */
    public String formattedDateDayMonthYear(Long c) {
        // c is multiplied by 1000 because Calendar works in milliseconds. The day of month is not
        // padded, and the month comes from the full localized names of mLocale, so the result is
        // day, month name and year separated by single spaces.
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(c * 1000);
        DateFormatSymbols dfs = new DateFormatSymbols(mLocale);
        String month_name = dfs.getMonths()[calendarNow.get(Calendar.MONTH)];
        return String.valueOf(calendarNow.get(Calendar.DAY_OF_MONTH)) + SPACE_STRING + month_name + SPACE_STRING + String.valueOf(calendarNow.get(Calendar.YEAR));
    }

    /**
     * Produces the weekday name in mLocale followed by the short-month "day Month" text from
     * formattedDate; c is in seconds.
     */
    public String formattedDayFull(Long c) {
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(c * 1000);
        String remainingTime = EMPTY_STRING;
        String dateStr = formattedDate(calendarNow, SHORT_MONTH);
        DateFormatSymbols dfs = new DateFormatSymbols(mLocale);
        String[] weekdays = dfs.getWeekdays();
        // getWeekdays leaves slot 0 empty and stores names at 1 to 7, matching the
        // Calendar.DAY_OF_WEEK values from Sunday to Saturday, so the field indexes it directly.
        String day = weekdays[calendarNow.get(Calendar.DAY_OF_WEEK)];
        remainingTime = day + SPACE_STRING + dateStr;

        return remainingTime;
    }

    /**
     * @return Get a formatted hour ( 13:35 ) or ( 17:35 ) or ( 02:10 )
     */
    public String formattedHour(long time) {

        // time is in seconds and the clock is 24-hour in the default time zone; hours and minutes
        // under 10 get a leading zero, so 9:05 becomes "09:05".
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(time * 1000);

        String strHour = calendarNow.get(Calendar.HOUR_OF_DAY) < 10 ? ZERO_STRING + calendarNow
                .get(Calendar.HOUR_OF_DAY) : String.valueOf(calendarNow.get(Calendar.HOUR_OF_DAY));
        String strMin = calendarNow.get(Calendar.MINUTE) < 10 ? ZERO_STRING + calendarNow
                .get(Calendar.MINUTE) : String.valueOf(calendarNow.get(Calendar.MINUTE));

        return strHour + COLON_STRING + strMin;
    }

    /**
     * @return Get a formatted hour ( 13:35 ) or ( 17:35 ) or ( 12:08 ), based in a divisor char
     */
    public String formattedHour(long time, char divisor, boolean addLiteralsForPreCalculatedTimes) {

        Calendar calendarNow = Calendar.getInstance();
        // The flag picks the unit of time: true means seconds that still need scaling, false means
        // milliseconds. With divisor 'h' and a time of 21:07 the result is "21h07", because a char
        // appended to a String adds the character itself.
        if (addLiteralsForPreCalculatedTimes) {
            calendarNow.setTimeInMillis(time * 1000);
        } else {
            calendarNow.setTimeInMillis(time);
        }

        String strHour = calendarNow.get(Calendar.HOUR_OF_DAY) < 10 ? ZERO_STRING + calendarNow
                .get(Calendar.HOUR_OF_DAY) : String.valueOf(calendarNow.get(Calendar.HOUR_OF_DAY));
        String strMin = calendarNow.get(Calendar.MINUTE) < 10 ? ZERO_STRING + calendarNow
                .get(Calendar.MINUTE) : String.valueOf(calendarNow.get(Calendar.MINUTE));

        return strHour + divisor + strMin;
    }

    public String formattedDayPlusHours(Long c, int viewType) {

        // Builds a padded HH:mm time and prefixes it with the today, yesterday or tomorrow label
        // plus ", ", or with the day-month text otherwise, for example "Hoje, 20:30" with the
        // default labels.
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(c * 1000);
        String remainingTime = EMPTY_STRING;
        String formattedDate;

        long hour = calendarNow.get(Calendar.HOUR_OF_DAY);
        String hourString = hour < 10 ? "0" + hour : String.valueOf(hour);
        long min = calendarNow.get(Calendar.MINUTE);
        String minString = min < 10 ? "0" + min : String.valueOf(min);

        hourString = hourString + COLON_STRING + minString;

        String dateStr = formattedDate(calendarNow, viewType);
        // The int literals select the formattedDay(int, int) offset overload rather than the Long
        // timestamp one. The matches compare day and month text ignoring case, so the year takes
        // no part.
        String initDateStr = formattedDay(0, viewType);
        String yesterday = formattedDay(-1, viewType);
        String tomorrow = formattedDay(1, viewType);

        if (initDateStr.equalsIgnoreCase(dateStr)) {
            formattedDate = todayFormat + COMMA_STRING + SPACE_STRING;
            remainingTime = formattedDate + hourString;
        } else if (yesterday.equalsIgnoreCase(dateStr)) {
            formattedDate = yesterdayFormat + COMMA_STRING + SPACE_STRING;
            remainingTime = formattedDate + hourString;
        } else if (tomorrow.equalsIgnoreCase(dateStr)) {
            formattedDate = tomorrowFormat + COMMA_STRING + SPACE_STRING;
            remainingTime = formattedDate + hourString;
        } else {
            remainingTime = dateStr + COMMA_STRING + SPACE_STRING + hourString;
        }

        return remainingTime;
    }

    /**
     * Get the string in xx month format of the date, or the today, yesterday or tomorrow label.
     *
     * @param c Timestamp in seconds.
     */
    public String formattedDay(Long c, int viewType) {
        // Returns only the matching label, for example "Ontem" with the default labels, or else
        // the unchanged day-month text in the chosen month style.
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(c * 1000);

        String dateStr = formattedDate(calendarNow, viewType);
        String initDateStr = formattedDay(0, viewType);
        String yesterday = formattedDay(-1, viewType);
        String tomorrow = formattedDay(1, viewType);

        if (initDateStr.equalsIgnoreCase(dateStr)) {
            dateStr = todayFormat;
        } else if (yesterday.equalsIgnoreCase(dateStr)) {
            dateStr = yesterdayFormat;
        } else if (tomorrow.equalsIgnoreCase(dateStr)) {
            dateStr = tomorrowFormat;
        }

        return dateStr;
    }

    /**
     * @return The day and month of the date offset by the given number of days from today.
     */
    public String formattedDay(int offsetDays, int viewType) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar.add rolls over month and year boundaries, so an offset of -1 on the first day
        // of a month yields the last day of the previous month.
        calendar.add(Calendar.DATE, offsetDays);
        return formattedDate(calendar, viewType);
    }

    /**
     * Like {@link #formattedDay(Long, int)} with the full month name.
     *
     * @param c Timestamp in seconds.
     */
    public String formattedDay(Long c) {
        // Uses the same matching as formattedDay(Long, int) with full month names, returning on
        // the first match and checking today first.
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(c * 1000);

        String dateStr = formattedDate(calendarNow, NORMAL_MONTH);
        String initDateStr = formattedDay(0, NORMAL_MONTH);
        String yesterday = formattedDay(-1, NORMAL_MONTH);
        String tomorrow = formattedDay(1, NORMAL_MONTH);

        if (initDateStr.equalsIgnoreCase(dateStr)) {
            return todayFormat;
        }
        if (yesterday.equalsIgnoreCase(dateStr)) {
            return yesterdayFormat;
        }
        if (tomorrow.equalsIgnoreCase(dateStr)) {
            return tomorrowFormat;
        }

        return dateStr;
    }

    /**
     * Shows today, yesterday or tomorrow for dates around now, otherwise the
     * date as day.month.year.
     */
    public String formattedDay2(long c) {

        Calendar calendarNow = Calendar.getInstance();
        long myTime = c * 1000;

        calendarNow.setTimeInMillis(myTime);

        Calendar todayNow = Calendar.getInstance();
        todayNow.setTimeInMillis(System.currentTimeMillis());
        int year = calendarNow.get(Calendar.YEAR);
        int todayYear = todayNow.get(Calendar.YEAR);
        String dateStr = formattedDate(calendarNow, SHORT_MONTH);
        String initDateStr = formattedDay(0, SHORT_MONTH);
        String yesterday = formattedDay(-1, SHORT_MONTH);
        String tomorrow = formattedDay(1, SHORT_MONTH);

        // Each relative label is considered only when the timestamp's year equals the year of
        // that day, since dateStr carries no year.
        if (Math.abs(todayYear - year) <= 1) {
            if (todayYear == year && initDateStr.equalsIgnoreCase(dateStr)) {
                return todayFormat;
            } else if (yearOfDay(-1) == year && yesterday.equalsIgnoreCase(dateStr)) {
                return yesterdayFormat;
            } else if (yearOfDay(1) == year && tomorrow.equalsIgnoreCase(dateStr)) {
                return tomorrowFormat;
            }
        }

        // The fallback prints unpadded day and month as day.month.year, with the month being
        // Calendar.MONTH plus one because that field is zero-based, so MONTH index 2 prints as 3.
        Calendar calendarToday = Calendar.getInstance();
        calendarToday.setTimeInMillis(myTime);
        int todayDay = calendarToday.get(Calendar.DAY_OF_MONTH);
        int todayMonth = calendarToday.get(Calendar.MONTH);
        int todayYear2 = calendarToday.get(Calendar.YEAR);

        if ((todayYear == year)) {
            dateStr = todayDay + DOT_STRING + (todayMonth + 1) + DOT_STRING + todayYear2;
        } else {
            dateStr = todayDay + DOT_STRING + (todayMonth + 1) + DOT_STRING + (todayYear2);
        }

        return dateStr;
    }

    /**
     * Returns the year of today shifted by offsetDays, which lets formattedDay2 tell when
     * yesterday or tomorrow falls in a different year on the first or last day of a year.
     */
    private static int yearOfDay(int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offsetDays);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * @param c timestamp in milliseconds to test.
     * @return True if c is older than secondsBefore seconds before now.
     */
    public boolean isTimeElapsed(long c, long secondsBefore) {
        // Unlike most methods here, c is in milliseconds while secondsBefore is in seconds. With
        // secondsBefore 60 the result is true only when c is more than one minute before now, and
        // a c exactly at the cutoff gives false.
        Calendar calendarDate = Calendar.getInstance();
        Calendar calendarNow = Calendar.getInstance();
        long currTime = System.currentTimeMillis();
        calendarDate.setTimeInMillis(c);
        calendarNow.setTimeInMillis(currTime - secondsBefore * 1000);
        return calendarDate.compareTo(calendarNow) < 0;
    }

    /**
     * Builds a sortable key as year*1000 plus day of year. Day of year never exceeds 366, so keys
     * order by year and then by day. The result is true when today shifted by diffdays falls on a
     * later calendar day than the timestamp, so with diffdays 0 a timestamp from yesterday gives
     * true and one from today gives false.
     */
    public boolean isBeforeMidnight(long secondsFromEpoch, int diffdays) {
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTimeInMillis(secondsFromEpoch * 1000);

        long currTime = System.currentTimeMillis();
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(currTime);
        calendarNow.add(Calendar.DATE, diffdays);

        return calendarNow.get(Calendar.YEAR) * 1000 + calendarNow.get(Calendar.DAY_OF_YEAR)
                > calendarDate.get(Calendar.YEAR) * 1000 + calendarDate.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * @return The weekday name of the day offset days after the today date
     */
    public String dayAfterToday(int daysAfterToday) {

        // Offsets 0 and 1 return the labels; any other offset, negative ones included, gives the
        // weekday name in mLocale.
        if (daysAfterToday == 0) {
            return todayFormat;
        }

        if (daysAfterToday == 1) {
            return tomorrowFormat;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DATE, daysAfterToday);
        DateFormatSymbols dfs = new DateFormatSymbols(mLocale);
        String[] weekdays;

        // For Portuguese the "-feira" part is removed, so weekday names keep only their first
        // word, and names without that suffix stay unchanged.
        if (PORTUGAL_STRING.equals(mLocale.getLanguage())) {
            weekdays = dfs.getWeekdays();
            return weekdays[calendar.get(Calendar.DAY_OF_WEEK)].replace(PORTUGAL_DAY_SUFFIX_STRING,
                    EMPTY_STRING);
        } else { //EN by default.
            weekdays = dfs.getWeekdays();
            return weekdays[calendar.get(Calendar.DAY_OF_WEEK)];
        }
    }

    /**
     * @return The "last weekday" label of the day offset days from the today date
     */
    public String dayBeforeToday(int daysBeforeToday) {

        // Offsets -1 and 0 return the labels; any other offset is added to today and named as a
        // previous weekday.
        if (daysBeforeToday == -1) {
            return yesterdayFormat;
        }

        if (daysBeforeToday == 0) {
            return todayFormat;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DATE, daysBeforeToday);
        DateFormatSymbols dfs = new DateFormatSymbols(mLocale);
        String[] weekdays;

        if (PORTUGAL_STRING.equals(mLocale.getLanguage())) {
            String lastDayStr;
            weekdays = dfs.getWeekdays();
            String day = weekdays[calendar.get(Calendar.DAY_OF_WEEK)];
            // Names with the suffix are rebuilt as lastDate plus a numbered form such as " 2ª
            // feira". The first letter is uppercased first because the PORTUGAL_WEEK_DAY_*
            // constants are capitalised and contains is case-sensitive, and a suffixed name that
            // matches none of them returns lastDate alone.
            if (day.contains(PORTUGAL_DAY_SUFFIX_STRING)) {
                lastDayStr = lastDate;
                day = day.substring(0, 1).toUpperCase(mLocale) + day.substring(1);
                if (day.contains(PORTUGAL_WEEK_DAY_MONDAY_STRING)) {
                    lastDayStr += " 2ª feira";
                } else if (day.contains(PORTUGAL_WEEK_DAY_TUESDAY_STRING)) {
                    lastDayStr += " 3ª feira";
                } else if (day.contains(PORTUGAL_WEEK_DAY_WEDNESDAY_STRING)) {
                    lastDayStr += " 4ª feira";
                } else if (day.contains(PORTUGAL_WEEK_DAY_THURSDAY_STRING)) {
                    lastDayStr += " 5ª feira";
                } else if (day.contains(PORTUGAL_WEEK_DAY_FRIDAY_STRING)) {
                    lastDayStr += " 6ª feira";
                }
            } else {
                // Names without the suffix, such as the weekend days, are prefixed with lastDate2
                // instead and keep their original case.
                lastDayStr = lastDate2 + SPACE_STRING + day;
            }
            return lastDayStr;
        } else { //EN by default.
            // Other languages get the fixed word "Last" before the localized weekday name, for
            // example "Last Monday" in an English locale.
            weekdays = dfs.getWeekdays();
            return LAST_STRING + SPACE_STRING + weekdays[calendar.get(Calendar.DAY_OF_WEEK)];
        }
    }

    /**
     * @return The day and month of the calendar date
     */
    private String formattedDate(Calendar calendar, int viewType) {
        String month_name;
        // Returns "day Month" with an unpadded day and no year; both month arrays are indexed by
        // the zero-based Calendar.MONTH.
        DateFormatSymbols dfs = new DateFormatSymbols(mLocale);
        if (viewType == SHORT_MONTH) {
            String[] shortMonths;
            shortMonths = dfs.getShortMonths();
            month_name = shortMonths[calendar.get(Calendar.MONTH)];
        } else {
            String[] months;
            months = dfs.getMonths();
            month_name = months[calendar.get(Calendar.MONTH)];
        }
        String day_num = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        // Only the first character is uppercased, using the default locale rather than mLocale.
        month_name = month_name.substring(0, 1).toUpperCase() + month_name.substring(1);

        return day_num + SPACE_STRING + month_name;
    }

    /**
     * Number of days between the timestamp and today, 0 when it is from today.
     *
     * @param c Timestamp in seconds.
     */
    public long getDay(long c) {

        // isFromToday takes milliseconds, hence the scaling, while isFromPast and the day-boundary
        // helpers work in seconds.
        if (isFromToday(c * 1000)) {
            return 0;
        } else {

            long time = c;
            float diff;

            // Past timestamps are measured from the start of today and future ones from 23:59:00
            // today, in days of 86,400 seconds.
            if (isFromPast(time)) {
                long beginOfDay = getBeginOfDay(0);
                diff = (time - beginOfDay) / 86400f;
            } else {
                long endOfDay = getEndOfDay(0);
                diff = (time - endOfDay) / 86400f;
            }

            // Shifting by 0.5 before Math.round rounds partial days away from zero. A timestamp 30
            // hours after today's end gives diff 1.25 and returns 2, and one 10 hours before
            // today's start gives about -0.42 and returns -1.
            if (diff > 0) {
                return Math.round(diff + 0.5);
            } else {
                return Math.round(diff - 0.5);
            }
        }
    }

    /**
     * Both bounds are in seconds and exclusive, so the result is true only when now is strictly
     * after begin and strictly before end.
     */
    public boolean isFromNow(long begin, long end) {
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarBegin = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        long currTime = System.currentTimeMillis();
        calendarNow.setTimeInMillis(currTime);
        calendarBegin.setTimeInMillis(begin * 1000);
        calendarEnd.setTimeInMillis(end * 1000);

        return calendarNow.after(calendarBegin) && calendarNow.before(calendarEnd);
    }

    /**
     * time is in seconds; a value equal to the current second's start is not after now, and here
     * and in isFromFuture equality gives false.
     */
    public boolean isFromPast(long time) {

        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarDate = Calendar.getInstance();
        long currTime = System.currentTimeMillis();
        calendarNow.setTimeInMillis(currTime);
        calendarDate.setTimeInMillis(time * 1000);
        return calendarNow.after(calendarDate);
    }

    public boolean isFromFuture(long time) {
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarDate = Calendar.getInstance();
        long currTime = System.currentTimeMillis();
        calendarNow.setTimeInMillis(currTime);
        calendarDate.setTimeInMillis(time * 1000);
        return calendarNow.before(calendarDate);
    }

    /**
     * Formats the timestamp as yyyy-MM-dd HH:mm:ssZ.
     */
    public String longDateTime(Long dateTime) {
        // dateTime is in milliseconds, which DateFormat.format accepts as a Number; Z appends the
        // numeric zone offset, such as +0000.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", mLocale);
        return format.format(dateTime);
    }

    /**
     * time is in milliseconds, and the result compares year and day of year in the default time
     * zone.
     */
    public static boolean isFromToday(long time) {
        long currTime = System.currentTimeMillis();
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(currTime);

        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTimeInMillis(time);

        return calendarNow.get(Calendar.YEAR) == calendarDate.get(Calendar.YEAR)
                && calendarNow.get(Calendar.DAY_OF_YEAR) == calendarDate.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Calendar.set keeps the millisecond field of the current time, but dividing by 1000 drops it,
     * so the result is whole seconds at midnight of today plus diffdays.
     */
    public static long getBeginOfDay(int diffdays) {

        int endHour = 0;
        int endMin = 0;
        long currTime = System.currentTimeMillis();
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(currTime);
        calendarNow.add(Calendar.DATE, diffdays);

        int year = calendarNow.get(Calendar.YEAR);
        int month = calendarNow.get(Calendar.MONTH);
        int day = calendarNow.get(Calendar.DAY_OF_MONTH);

        calendarNow.set(year, month, day, endHour, endMin, 0);
        long time = calendarNow.getTimeInMillis();
        time /= 1000;
        return time;
    }

    /**
     * The day ends at 23:59:00 here, so the last 59 seconds of a day fall after the returned
     * value.
     */
    public static long getEndOfDay(int diffdays) {

        int endHour = 23;
        int endMin = 59;

        long currTime = System.currentTimeMillis();
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(currTime);
        calendarNow.add(Calendar.DATE, diffdays);

        int year = calendarNow.get(Calendar.YEAR);
        int month = calendarNow.get(Calendar.MONTH);
        int day = calendarNow.get(Calendar.DAY_OF_MONTH);

        calendarNow.set(year, month, day, endHour, endMin, 0);
        long time = calendarNow.getTimeInMillis();
        time /= 1000;
        return time;
    }


    /**
     * Get the timestamp in seconds of the given hour on the day offset from today.
     *
     * @param day offset in days from today.
     * @param hour hour of the day.
     */
    public static long getTime(int day, int hour) {

        // Minutes and seconds are zeroed; because Calendar is lenient by default, an hour of 24
        // gives midnight at the start of the following day.
        long currTime = System.currentTimeMillis();
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(currTime);
        calendarNow.add(Calendar.DATE, day);

        int year = calendarNow.get(Calendar.YEAR);
        int month = calendarNow.get(Calendar.MONTH);
        int dayOfMonth = calendarNow.get(Calendar.DAY_OF_MONTH);

        calendarNow.set(year, month, dayOfMonth, hour, 0, 0);
        long time = calendarNow.getTimeInMillis();
        time /= 1000;
        return time;
    }

    /**
     * Short display name of the current time zone.
     */
    public static String getCurrentTimeZone() {
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = calendar.getTimeZone();
        // Passing whether daylight time is in effect at this moment picks the summer or the
        // standard short name.
        return tz.getDisplayName(tz.inDaylightTime(new Date(System.currentTimeMillis())),
                TimeZone.SHORT);

    }

    public static String getYear(Long dateTime) {
        Calendar calendarNow = Calendar.getInstance();
        // dateTime is in seconds and is scaled to milliseconds for Calendar.
        calendarNow.setTimeInMillis(dateTime * 1000);

        return String.valueOf(calendarNow.get(Calendar.YEAR));
    }

    public static String logTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        // Uses the default locale, time zone and date-time style.
        DateFormat dateTimeInstance = DateFormat.getDateTimeInstance();
        return dateTimeInstance.format(currentTimeMillis);
    }

    public String formattedRemainingTime(Long endTime) {
        // endTime is in milliseconds, and the absolute difference makes past and future ends
        // format alike. A difference of 5,400,000 ms gives 1 hour and 30 minutes, which becomes
        // "1h 30min para terminar" with the default labels because this branch adds no space
        // before the label. At 45 minutes the result is "45 min para terminar", and under a minute
        // the seconds label is used.
        long dif = Math.abs(endTime - System.currentTimeMillis());

        int minutes = getMinutes(dif);
        int hours = getHours(dif);
        int seconds = getSeconds(dif);
        if (hours == 0) {
            if (minutes == 0) {
                return String.valueOf(seconds) + SPACE_STRING + secondsToFinish;

            }
            return String.valueOf(minutes) + SPACE_STRING + minutesToFinish;
        } else {
            return String.valueOf(hours) + "h" + SPACE_STRING + String.valueOf(minutes)
                    + minutesToFinish;
        }
    }

    public static int getHorizontalPosition(int divider) {
        // Counts whole hours since local midnight and divides them by divider with integer
        // division, so 14:40 with divider 2 gives 14 and then 7; a divider of 0 throws
        // ArithmeticException.
        long currTime = System.currentTimeMillis();
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(currTime);

        int year = calendarNow.get(Calendar.YEAR);
        int month = calendarNow.get(Calendar.MONTH);
        int day = calendarNow.get(Calendar.DAY_OF_MONTH);

        Calendar calendarBegin = Calendar.getInstance();
        calendarBegin.set(year, month, day, 00, 00, 0);
        long dif = System.currentTimeMillis() - calendarBegin.getTimeInMillis();
        dif /= (60 * 60 * 1000);
        dif = (int) (dif / divider);
        return (int) dif;
    }

    public static int getHours(long mTime) {
        // Each of these three helpers extracts one component of a millisecond duration; 3,725,000
        // ms gives 1 hour, 2 minutes and 5 seconds, and hours wrap at 24.
        return (int) (mTime / (1000 * 60 * 60) % 24);
    }

    public static int getSeconds(long mTime) {
        return (int) (mTime / 1000) % 60;
    }

    public static int getMinutes(long mTime) {
        return (int) (mTime / (1000 * 60) % 60);
    }

    public static int getRemainMilliseconds(long time) {

        // Returns the milliseconds until the next whole minute, based only on the seconds field
        // and ignoring milliseconds, so second 45 gives 15000 and second 0 gives 60000.
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(time);
        int seconds = calendarNow.get(Calendar.SECOND);
        return (60 - seconds) * 1000;
    }

    /**
     * Get the remaining time until the timestamp (in seconds), in minutes or hours and minutes.
     */
    public static String getRemainTime(long time) {

        // time is in seconds; toMinutes truncates toward zero.
        long dif = (time * 1000) - System.currentTimeMillis();

        long minutes = TimeUnit.MILLISECONDS.toMinutes(dif);

        // Differences up to 60 minutes, including negative ones for times already past, show as "N
        // min.". Longer ones show hours plus zero-padded remaining minutes, so 125 minutes gives
        // "2h05 min.".
        if (minutes <= 60) {
            return String.valueOf(TimeUnit.MILLISECONDS.toMinutes(dif)) + SPACE_STRING + MIN_STRING
                    + DOT_STRING;
        }

        long hours = TimeUnit.MILLISECONDS.toHours(dif);
        minutes = minutes - 60 * hours;
        String strMin = String.valueOf(minutes);
        if (minutes < 10) {
            strMin = ZERO_STRING + minutes;
        }

        return hours + HOUR_STRING + strMin + SPACE_STRING + MIN_STRING + DOT_STRING;
    }

    public static String getFormattedTimeForPlayer(long time) {

        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(time);
        // time is a duration in milliseconds. Minutes and seconds are always two digits, and
        // durations under one hour get the fixed "00" hour part, so 65,000 ms gives "00:01:05".
        int seconds = getSeconds(time);
        int minutes = getMinutes(time);
        int hours = getHours(time);

        String strMin, strSec;
        strMin = String.valueOf(minutes);
        strSec = String.valueOf(seconds);
        if (minutes < 10) {
            strMin = ZERO_STRING + minutes;
        }
        if (seconds < 10) {
            strSec = ZERO_STRING + seconds;
        }

        if (time >= 1000 * 60 * 60) {
            String strHours = String.valueOf(hours);
            if (hours < 10) {
                strHours = ZERO_STRING + hours;
            }
            return strHours + COLON_STRING + strMin + COLON_STRING + strSec;
        } else {
            return DOUBLE_ZERO_STRING + COLON_STRING + strMin + COLON_STRING + strSec;
        }
    }

    /**
     * Substitutes defaults for null inputs, using the DateUtils labels for a null Bundle and
     * Locale.getDefault for a null locale, so the DateHelper constructor always receives non-null
     * values.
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
}
