/*
 * Lists the screen kinds, ties each one to a lowercase string code, and offers a lookup from a
 * code back to its constant.
 */
package pt.vodafone.tvnetvoz.model;

import java.util.HashMap;
import java.util.Map;

public enum AvailableScreens {
    TV("tv"),
    PC("pc"),
    TABLET("tablet"),
    MOBILE("mobile"),
    STB_OTT("stbott"),
    NONE("none");

    /**
     * The static block below fills this map once, keyed by each constant's code.
     */
    public static Map<String, AvailableScreens> map = new HashMap<>();

    static {
        for (AvailableScreens value : AvailableScreens.values()) {
            map.put(value.value,value);
        }
    }

    public String value = "none";

    AvailableScreens(String value) {
        this.value = value;
    }

    /**
     * Matches the code exactly and with case, so "tv" finds TV, while "TV" or any unknown code
     * returns null.
     */
    public static AvailableScreens getValue(String value){
        return map.get(value);
    }

    public String getValue() {
        return value;
    }

}
