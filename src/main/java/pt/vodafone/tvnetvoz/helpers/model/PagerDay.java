/*
 * Immutable pair of a pager position and a day number, both final and set once in the constructor.
 */
package pt.vodafone.tvnetvoz.helpers.model;

public class PagerDay {
    public final int position;
    public final int day;

    public PagerDay(int position, int day) {
        this.position = position;
        this.day = day;
    }

    public int getPosition() {
        return position;
    }

    public int getDay() {
        return day;
    }
}
