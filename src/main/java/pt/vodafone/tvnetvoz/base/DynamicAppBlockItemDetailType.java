/*
 * Lists four content detail kinds, each with a string key, and finds a constant from its key.
 */
package pt.vodafone.tvnetvoz.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public enum DynamicAppBlockItemDetailType implements Serializable {
    VIDEO_TYPE("video"),
    SHOW_TYPE("show"),
    EPISODE_TYPE("episode"),
    INVALID_TYPE("invalid");

    public static final Map<String, DynamicAppBlockItemDetailType> map = new HashMap<>();

    static {
        for (DynamicAppBlockItemDetailType type : DynamicAppBlockItemDetailType.values()) {
            map.put(type.value, type);
        }
    }
    public String value;

    private DynamicAppBlockItemDetailType(String value) {
        this.value = value;
    }

    /**
     * The lookup is exact: "video" gives VIDEO_TYPE, but an unknown key gives null, not
     * INVALID_TYPE, which only "invalid" returns.
     */
    public static DynamicAppBlockItemDetailType getValue(String value) {
        return map.get(value);
    }

    public String getValue() {
        return this.value;
    }

}
