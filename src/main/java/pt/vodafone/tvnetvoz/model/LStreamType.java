/*
 * Defines stream type constants whose value string equals the constant name. The static block
 * indexes them by that string, so getValue(String) returns VVH for "VVH" and null for any unlisted
 * string.
 */
package pt.vodafone.tvnetvoz.model;

import java.util.HashMap;
import java.util.Map;

public enum LStreamType {
	OVH("OVH"),
	OSVH("OSVH"),
	OVTS("OVTS"),
	VVH("VVH"),
	VSVH("VSVH"),
	VVTH("VVTH"),
	NONE("NONE");

	public static Map<String, LStreamType> map = new HashMap<>();
	public String value = "NONE";

	LStreamType(String status) {
		value = status;
	}

	public String getValue() {
		return this.value;
	}

	public static LStreamType getValue(String status) {
		return map.get(status);
	}

	static {
		for (LStreamType v : LStreamType.values()) {
			map.put(v.value, v);
		}
	}
}
