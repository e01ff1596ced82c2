/*
 * Maps block type strings from layout data to enum constants through a table filled once when the
 * enum class loads.
 */
package pt.vodafone.tvnetvoz.model;

import java.util.HashMap;
import java.util.Map;

public enum DynamicAppsBlockType {
    EPISODE_LIST("episodeslist"),
    POSTER_LIST("posterlist"),
    BOX_SET_LIST("boxsetlist"),
    NONE("none");

    public static Map<String, DynamicAppsBlockType> map = new HashMap<>();

    static {
        for (DynamicAppsBlockType p : DynamicAppsBlockType.values()) {
            map.put(p.value, p);
        }
    }

    /**
     * Returns null, not NONE, for any unmatched input such as null or "PosterList", since the
     * lookup is exact.
     */
    public static DynamicAppsBlockType getValue(String input) {
        return map.get(input);
    }

    public String getValue() {
        return value;
    }

    public String value = "none";

    DynamicAppsBlockType(String name) {
        this.value = name;
    }
}
