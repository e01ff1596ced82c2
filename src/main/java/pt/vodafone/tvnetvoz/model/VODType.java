/*
 * Names the VOD list kinds, each with a display value. A static map, built once all constants
 * exist, lets getValue(String) find a constant by that value.
 */
package pt.vodafone.tvnetvoz.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum class to define the VOD Type(Categories, Favorites and Rented).
 */
public enum VODType {

    CATEGORIES("Categories"),
    FAVORITES("Favorites"),
    RENTED("Rented"),
    INVALID("Invalid");

    public static Map<String, VODType> map = new HashMap<String, VODType>();

    static {
        for (VODType legEnum : VODType.values()) {
            map.put(legEnum.value, legEnum);
        }
    }

    public String value = "Invalid";

    VODType(String value) {
        this.value = value;
    }

    /**
     * The lookup is exact and case-sensitive: "Rented" gives RENTED, while "rented" or unknown
     * text gives null rather than INVALID.
     */
    public static VODType getValue(String id) {
        return map.get(id);
    }

    public String getValue() {
        return value;
    }
}
