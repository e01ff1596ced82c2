/*
 * Enumerates six item view types, each paired with a string key, and looks a constant up from its
 * key.
 */
package pt.vodafone.tvnetvoz.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public enum BaseItemViewType implements Serializable {
    DYNAMIC_APP_TYPE("dynamic_app_type"),
    DYNAMIC_APP_BLOCK_TYPE("dynamic_app_block_type"),
    DYNAMIC_APP_BLOCK_ITEM_POSTER_TYPE("dynamic_app_block_item_poster_type"),
    DYNAMIC_APP_BLOCK_ITEM_WIDE_TYPE("dynamic_app_block_item_wide_type"),
    BUY_CHANNELS_PACKS_TYPE("buy_channels_packs_type"),
    BUY_CHANNELS_TYPE("buy_channels_type");

    /**
     * Filled once in the static block, after every constant exists, so a lookup such as
     * getValue("buy_channels_type") returns BUY_CHANNELS_TYPE, while an unknown or differently
     * cased key returns null.
     */
    public static final Map<String, BaseItemViewType> map = new HashMap<>();

    static {
        for (BaseItemViewType type : BaseItemViewType.values()) {
            map.put(type.value, type);
        }
    }
    public String value;

    private BaseItemViewType(String value) {
        this.value = value;
    }

    public static BaseItemViewType getValue(String value) {
        return map.get(value);
    }

    public String getValue() {
        return this.value;
    }

}
