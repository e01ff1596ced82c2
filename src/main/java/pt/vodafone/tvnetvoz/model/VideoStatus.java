/*
 * Maps the rental status strings "Rented" and "NotRented" to enum constants and back. A static map
 * built once from every constant gives the string-to-enum lookup, and getValue() gives the
 * reverse.
 */
package pt.vodafone.tvnetvoz.model;

import java.util.HashMap;
import java.util.Map;

public enum VideoStatus {
    RENTED("Rented"),
    NOT_RENTED("NotRented");

    /**
     * Filled in the static block, which runs after all constants exist, with each constant keyed
     * by its value string.
     */
    public static Map<String, VideoStatus> map = new HashMap<>();

    static {
        for (VideoStatus videoStatus : VideoStatus.values()) {
            map.put(videoStatus.value, videoStatus);
        }
    }

    /**
     * Lookup is an exact, case-sensitive match: "Rented" gives RENTED, while "rented" or null
     * gives null.
     */
    public static VideoStatus getValue(String value) {
        return map.get(value);
    }

    public String value = "NotRented";

    VideoStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
