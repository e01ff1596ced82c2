/*
 * Maps request-mode strings to constants: each constant keeps its string in value, and the static
 * block indexes all constants by that string so getValue(String) can look them up. For example,
 * "non_cached" gives NON_CACHED, while an unknown or null string gives null.
 */
package pt.vodafone.tvnetvoz.model;

import java.util.HashMap;
import java.util.Map;

public enum HomeDataRequestTypes {
	CACHE_NON_REFRESH("cached_non_refresh"),
	NON_CACHED("non_cached"),
	CACHE_REFRESH("cache_refresh");

	public static Map<String, HomeDataRequestTypes> map = new HashMap<>();
	public String value = "cache_refresh";

	HomeDataRequestTypes(String status) {
		value = status;
	}

	public String getValue() {
		return this.value;
	}

	public static HomeDataRequestTypes getValue(String type) {
		return map.get(type);
	}

	static {
		for (HomeDataRequestTypes v : HomeDataRequestTypes.values()) {
			map.put(v.value, v);
		}
	}
}
