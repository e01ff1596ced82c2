/*
 * Static helpers that work alongside DateHelper. They supply the default Portuguese labels its
 * constructor reads, day-of-month and weekday labels for positions counted back from today, HH:mm
 * and hours-minutes duration text, and a "day, start - end" line for a time range. Weekday labels
 * and the range's day label come from DateHelper.get(), which builds the shared instance on first
 * use, and some weekday positions come from a DayHelper week list.
 */
package pt.vodafone.tvnetvoz.utils.time;

import android.content.Context;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import pt.vodafone.tvnetvoz.R;

public final class DateUtils {

    /**
     * Throwing here means the class can only be used through its static methods.
     */
    public DateUtils() {
        throw new AssertionError("::Instantiating utility class.");
    }

    /**
     * @return the default labels used by DateHelper.
     */
    public static Bundle compileDayHelperResources() {
        // The keys must equal DateHelper's *_KEY constants, because DateHelper reads each label
        // under those names.
        Bundle bundle = new Bundle();
        bundle.putString("TODAY_KEY", "Hoje");
        bundle.putString("TOMORROW_KEY", "Amanhã");
        bundle.putString("YESTERDAY_KEY", "Ontem");
        bundle.putString("MIN_TO_FINISH_KEY", "min para terminar");
        bundle.putString("SEC_TO_FINISH_KEY", "sec para terminar");
        bundle.putString("EXISTS_KEY", "Há");
        bundle.putString("TO_KEY", "às");
        bundle.putString("LAST_DATE_KEY", "Último");
        bundle.putString("LAST_DATE2_KEY", "Última");
        return bundle;
    }

    /**
     * Day of month the given number of positions before the current day.
     */
    public static String getDayOfMonth(int position) {
        Calendar currentDate = Calendar.getInstance();
        int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);
        int currentMonth = currentDate.get(Calendar.MONTH);
        int currentYear = currentDate.get(Calendar.YEAR);
        // The position is counted back from the current day of month, and a positive result is
        // returned directly.
        int actualDay = currentDay - position;

        if (actualDay > 0) {
            return String.valueOf(actualDay);
        } else {
            int newMonth;
            int newYear;
            if (currentMonth > 1) {
                newMonth = currentMonth - 1;
                newYear = currentYear;
            } else {
                newMonth = 12;
                newYear = currentYear - 1;
            }
            // daysInMonth comes from a GregorianCalendar built with newMonth and newYear, where
            // Calendar months are zero-based.
            GregorianCalendar gregorianCalendar =
                    new GregorianCalendar(newYear, newMonth, 1);
            int daysInMonth = gregorianCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // The loop subtracts the current day from position, leaving how far to step back from
            // the end of that month. With current day 3 and position 5, actualDay is -2 and
            // position becomes 2, so a 31-day month yields 29.
            for (int i = currentDay; i > 0; i--) {
                position--;
            }
            return String.valueOf(daysInMonth - position);
        }
    }

    public static String getShortDayOfWeek(int position) {
        // A new DayHelper list is built on each call. Positions 0 and 1 use today's and
        // yesterday's labels from DateHelper, positions 2 to 7 read fixed indexes of the list, and
        // any other position throws UnsupportedOperationException.
        List<String> daysOfWeek = new DayHelper().getWeekForToday();
        switch (position) {
            case 0:
                return DateHelper.get().dayBeforeToday(0);
            case 1:
                return DateHelper.get().dayBeforeToday(-1);
            case 2:
                return daysOfWeek.get(3);
            case 3:
                return daysOfWeek.get(2);
            case 4:
                return daysOfWeek.get(1);
            case 5:
                return daysOfWeek.get(0);
            case 6:
                return daysOfWeek.get(5);
            case 7:
                return daysOfWeek.get(6);
            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    public static String dateFormatterHHmm(Date date) {
        // Uses a 24-hour clock in the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * @param duration duration in seconds.
     */
    public static String durationFormatterHm(int duration) {
        // The long literal makes the multiplication 64-bit, so large second counts do not overflow
        // int. For example, 3,900 seconds gives "1h05" and 300 seconds gives "5m".
        Date date = new Date(duration * 1000L);
        // UTC keeps the local offset out of a duration. Hours are taken from the duration itself,
        // so they do not wrap.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTime(date);
        StringBuilder builder = new StringBuilder();
        int hours = duration / 3600;
        int minutes = cal.get(Calendar.MINUTE);

        if (hours > 0) {
            builder.append(hours);
            builder.append("h");
            if (minutes < 10) {
                builder.append(0);
            }
            builder.append(minutes);
        } else {
            builder.append(minutes);
            builder.append("m");
        }

        return builder.toString();
    }

    /**
     * Day label (or the "now" label) followed by the start and end hours.
     */
    public static String formatDurationDatesIntoString(Date initDate, Date endDate,
                                                        boolean isFetchingData, Context context) {
        String stringToReturn;
        // If either date is null, the result is "-".
        if (initDate != null && endDate != null) {
            StringBuilder builder = new StringBuilder();
            DateHelper dayHelper = DateHelper.get();
            if (isFetchingData) {
                builder.append(context.getString(R.string.day_helper_now));
            } else {
                // initDate.getTime()/1000 is a long, which boxes to Long and so selects the
                // formattedDay(Long, int) timestamp overload rather than the int offset one. With
                // the default labels a result looks like "Hoje, 20:00 - 21:30".
                builder.append(dayHelper.formattedDay(initDate.getTime() / 1000,
                        DateHelper.SHORT_MONTH));
            }
            builder.append(", ").append(DateUtils.dateFormatterHHmm(initDate)).append(" - ").append(
                    DateUtils.dateFormatterHHmm(endDate));
            stringToReturn = builder.toString();
        } else {
            stringToReturn = "-";
        }
        return stringToReturn;
    }
}
