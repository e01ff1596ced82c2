/*
 * Maps the strings "show", "video" and "invalid" to constants through a table filled once when the
 * enum class initialises; getValue(String) reads that table.
 */
package pt.vodafone.tvnetvoz.model;

import java.util.HashMap;
import java.util.Map;

public enum DynamicAppsSearchType {

    SHOW("show"),
    VIDEO("video"),
    INVALID("invalid");

    public static Map<String, DynamicAppsSearchType> map = new HashMap<>();
    public String value = "invalid";

    /**
     * Enum constants are built before this block runs, so each value is already set when its key
     * is put.
     */
    static
    {
        for (DynamicAppsSearchType type : DynamicAppsSearchType.values())
            map.put(type.value, type);
    }

    DynamicAppsSearchType(String value) {
        this.value = value;
    }

    public static DynamicAppsSearchType getValue(String value) {
        return map.get(value);
    }

    public String getValue()
    {
        return value;
    }
}
