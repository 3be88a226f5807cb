/*
 * Static helpers that read one field from a Gson object and treat an absent key and a JSON null
 * the same way.
 */
package com.melbezo.coinbeach.yzad.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GsonFactory {
    /**
     * The value under key as a string, or null when the key is absent or null.
     */
    public static String getString(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public static int getInt(JsonObject object, String key, int defaultValue) {
        JsonElement value = object.get(key);
        // Only an absent or null value gives the default. A present value that is not numeric,
        // such as {"order":"x"}, makes Gson's getAsInt throw.
        return value == null || value.isJsonNull() ? defaultValue : value.getAsInt();
    }
}
