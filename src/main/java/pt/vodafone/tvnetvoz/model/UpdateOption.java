/*
 * Lists the update modes with the text each one is matched against. A static map, filled once all
 * constants exist, lets getValue(String) find a mode by that text.
 */
package pt.vodafone.tvnetvoz.model;

import java.util.HashMap;
import java.util.Map;

public enum UpdateOption {

    FORCE("FORCE"),
    OPTIONAL("OPTIONAL"),
    NONE("NONE");

    public static Map<String, UpdateOption> map = new HashMap<>();

    static {
        for (UpdateOption legEnum : UpdateOption.values()) {
            map.put(legEnum.value, legEnum);
        }
    }

    public String value = "NONE";

    UpdateOption(String value) {
        this.value = value;
    }

    /**
     * Returns null, not NONE, for text that matches no constant.
     */
    public static UpdateOption getValue(String id) {
        return map.get(id);
    }

    public String getValue() {
        return value;
    }
}
