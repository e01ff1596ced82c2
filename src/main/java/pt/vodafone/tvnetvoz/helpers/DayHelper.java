/*
 * Builds seven fixed lists of Portuguese weekday names, one per weekday, and hands back the list
 * for the device's current day. Each list ends with its own day, which is preceded by the next
 * day; the list starts with the remaining five days in calendar order, beginning two days ahead.
 * The lists are filled once in the constructor, and each call returns the same mutable instances.
 */
package pt.vodafone.tvnetvoz.helpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Provides, for each day of the week, a sequence of weekday names that ends with that day.
 */
@Deprecated
public final class DayHelper {

    /**
     * Public and mutable: getWeekForToday returns these very objects, so a caller that edits a
     * returned list changes what later calls return.
     */
    public List<String> monday;
    public List<String> tuesday;
    public List<String> wednesday;
    public List<String> thursday;
    public List<String> friday;
    public List<String> saturday;
    public List<String> sunday;

    public DayHelper() {
        monday = new ArrayList<>();
        tuesday = new ArrayList<>();
        wednesday = new ArrayList<>();
        thursday = new ArrayList<>();
        friday = new ArrayList<>();
        saturday = new ArrayList<>();
        sunday = new ArrayList<>();

        // For Monday: the five days from Wednesday through Sunday, then Tuesday, then Monday
        // itself last.
        monday.add("Quarta");
        monday.add("Quinta");
        monday.add("Sexta");
        monday.add("Sábado");
        monday.add("Domingo");
        monday.add("Terça");
        monday.add("Segunda");

        tuesday.add("Quinta");
        tuesday.add("Sexta");
        tuesday.add("Sábado");
        tuesday.add("Domingo");
        tuesday.add("Segunda");
        tuesday.add("Quarta");
        tuesday.add("Terça");

        wednesday.add("Sexta");
        wednesday.add("Sábado");
        wednesday.add("Domingo");
        wednesday.add("Segunda");
        wednesday.add("Terça");
        wednesday.add("Quinta");
        wednesday.add("Quarta");

        thursday.add("Sábado");
        thursday.add("Domingo");
        thursday.add("Segunda");
        thursday.add("Terça");
        thursday.add("Quarta");
        thursday.add("Sexta");
        thursday.add("Quinta");

        friday.add("Domingo");
        friday.add("Segunda");
        friday.add("Terça");
        friday.add("Quarta");
        friday.add("Quinta");
        friday.add("Sábado");
        friday.add("Sexta");

        saturday.add("Segunda");
        saturday.add("Terça");
        saturday.add("Quarta");
        saturday.add("Quinta");
        saturday.add("Sexta");
        saturday.add("Domingo");
        saturday.add("Sábado");

        sunday.add("Terça");
        sunday.add("Quarta");
        sunday.add("Quinta");
        sunday.add("Sexta");
        sunday.add("Sábado");
        sunday.add("Segunda");
        sunday.add("Domingo");
    }

    public List<String> getWeekForToday() {
        // uses the device time
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Calendar.getInstance uses the default time zone, so the day follows the device clock and
        // zone; DAY_OF_WEEK yields SUNDAY (1) to SATURDAY (7).
        int day = c.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
                return sunday;
            case Calendar.MONDAY:
                return monday;
            case Calendar.SATURDAY:
                return saturday;
            case Calendar.THURSDAY:
                return thursday;
            case Calendar.WEDNESDAY:
                return wednesday;
            case Calendar.FRIDAY:
                return friday;
            case Calendar.TUESDAY:
                return tuesday;
            // Each of the seven DAY_OF_WEEK values has its own case above, so this branch only
            // returns Monday's list as a fallback.
            default:
                return monday;
        }
    }
}
