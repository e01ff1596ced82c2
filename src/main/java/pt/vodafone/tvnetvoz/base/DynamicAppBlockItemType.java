/*
 * Lists four block item kinds, each with a string key, and finds a constant from its key.
 */
package pt.vodafone.tvnetvoz.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public enum DynamicAppBlockItemType implements Serializable {
    SEE_MORE_TYPE("see_more_type"),
    SHOW_TYPE("show_type"),
    PLAY_TYPE("play_type"),
    INVALID_TYPE("invalid_type");

    public static final Map<String, DynamicAppBlockItemType> map = new HashMap<>();

    static {
        for (DynamicAppBlockItemType type : DynamicAppBlockItemType.values()) {
            map.put(type.value, type);
        }
    }
    public String value;

    private DynamicAppBlockItemType(String value) {
        this.value = value;
    }

    /**
     * "play_type" gives PLAY_TYPE, while any key not in the map, such as "play", returns null
     * rather than INVALID_TYPE.
     */
    public static DynamicAppBlockItemType getValue(String value) {
        return map.get(value);
    }

    public String getValue() {
        return this.value;
    }

}
