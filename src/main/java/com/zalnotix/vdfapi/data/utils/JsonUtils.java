/*
 * Parses JSON object text into a String-keyed map with Gson; null input yields an empty HashMap
 * instead.
 */
package com.zalnotix.vdfapi.data.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class JsonUtils {
    public static Map<String, Object> convertJsonStringToMap(final String json) {
        if (json == null) {
            return new HashMap<>();
        }

        final Gson gson = new Gson();
        // The anonymous subclass captures the generic map type, which erasure would otherwise
        // lose.
        final TypeToken<HashMap<String, Object>> token = new TypeToken<HashMap<String, Object>>() {
        };
        return gson.fromJson(json, token.getType());
    }
}
