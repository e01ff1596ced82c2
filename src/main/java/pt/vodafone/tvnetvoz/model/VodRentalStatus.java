/*
 * Turns the rental and viewing status strings of a video into enum constants and back. A static
 * map keyed by each constant's string serves the string-to-enum lookup, and the instance
 * getValue() returns the string.
 */
package pt.vodafone.tvnetvoz.model;

import java.util.HashMap;
import java.util.Map;

public enum VodRentalStatus {
    NOT_RENTED_VIEWABLE("NotRentedViewable"),
    RENTED_VIEWABLE("RentedViewable"),
    RENTED_NOT_VIEWABLE("RentedNotViewable"),
    NOT_RENTED_NOT_VIEWABLE("NotRentedNotViewable"),
    INVALID("Invalid");

    public static Map<String, VodRentalStatus> map = new HashMap<>();

    /**
     * The "Invalid" initializer is always replaced by the constructor argument, so each constant
     * ends up holding the string listed beside it.
     */
    public String value = "Invalid";

    static {
        for (VodRentalStatus videoRentalStatus : VodRentalStatus.values()) {
            map.put(videoRentalStatus.value, videoRentalStatus);
        }
    }

    /**
     * An unknown string returns null, not INVALID; for example "Viewable" gives null, while
     * "Invalid" gives INVALID.
     */
    public static VodRentalStatus getValue(String value) {
        return map.get(value);
    }

    VodRentalStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
