/*
 * Supplies the default Portuguese label Bundle that DateHelper falls back to, along with two
 * helpers for relative days. One helper counts back a number of days from today's day of month.
 * The other maps an index to a relative-day label from DateHelper or to an entry of the week list
 * from DayHelper.
 */
package pt.vodafone.tvnetvoz.helpers;

import android.os.Bundle;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@Deprecated
public final class DateUtils {

    /**
     * Always throws, so the class is used only through its static methods.
     */
    public DateUtils() {
        throw new AssertionError("::Instantiating utility class.");
    }

    /**
     * Fills every key the DateHelper constructor reads, in a new Bundle on each call.
     */
    public static Bundle compileDayHelperResources() {
        Bundle dayHelperResources = new Bundle();
        dayHelperResources.putString(DateHelper.TODAY_KEY, "Hoje");
        dayHelperResources.putString(DateHelper.TOMORROW_KEY, "Amanhã");
        dayHelperResources.putString(DateHelper.YESTERDAY_KEY, "Ontem");

        dayHelperResources.putString(DateHelper.MIN_TO_FINISH_KEY, "min para terminar");
        dayHelperResources.putString(DateHelper.SEC_TO_FINISH_KEY, "sec para terminar");
        dayHelperResources.putString(DateHelper.EXISTS_KEY, "Há");
        dayHelperResources.putString(DateHelper.TO_KEY, "às");
        dayHelperResources.putString(DateHelper.LAST_DATE_KEY, "Último");
        dayHelperResources.putString(DateHelper.LAST_DATE2_KEY, "Última");

        return dayHelperResources;
    }

    /**
     * Gives the day of month diff days before today when that stays in the current month; for
     * example day 10 and diff 3 give "7".
     */
    public static String getDayOfMonth(int diff) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int retorno = day - diff;
        if (retorno > 0) {
            return String.valueOf(retorno);
        }

        if (month > 1) {
            month--;
        } else {
            month = 12;
            year--;
        }

        Calendar otherCalendar = new GregorianCalendar(year, month, 1);
        int totalDays = otherCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The loop subtracts day from diff one step at a time; with day 3 and diff 5 the result is
        // totalDays minus 2 for the month computed above.
        for (; day > 0; day--) {
            diff--;
        }
        return String.valueOf(totalDays - diff);
    }

    /**
     * Index 0 and 1 give the today and yesterday labels; 2 to 7 pick week entries 3, 2, 1, 0, 5
     * and 6, so the list needs at least seven entries. The list is built even for indices 0 and 1,
     * and any other index throws.
     */
    public static String getShortDayOfWeek(int index) {
        List<String> week = new DayHelper().getWeekForToday();

        switch (index) {
            case 0:
                return DateHelper.get().dayBeforeToday(0);
            case 1:
                return DateHelper.get().dayBeforeToday(-1);
            case 2:
                return week.get(3);
            case 3:
                return week.get(2);
            case 4:
                return week.get(1);
            case 5:
                return week.get(0);
            case 6:
                return week.get(5);
            case 7:
                return week.get(6);
            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }
}
