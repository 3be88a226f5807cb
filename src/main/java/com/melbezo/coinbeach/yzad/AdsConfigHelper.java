/*
 * Keeps one parsed ads config for the whole process. init replaces it entirely from a JSON string,
 * and getAdsConfig hands out one platform's section of it.
 */
package com.melbezo.coinbeach.yzad;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Holds the ads config: an object keyed by platform name, each section holding that platform's
 * appId, order, reload_interval and its iads, rads and bads arrays of {id, price}.
 */
public class AdsConfigHelper {
    private static AdsConfigHelper instance;
    /**
     * Starts as an empty object, so every getAdsConfig call before init returns null.
     */
    private JsonObject config = new JsonObject();

    private AdsConfigHelper() {}

    public static AdsConfigHelper getInstance() {
        if (instance == null) {
            instance = new AdsConfigHelper();
        }
        return instance;
    }

    public void init(String json) {
        // Gson throws on malformed JSON, and getAsJsonObject throws when the top level is not an
        // object. In both cases the earlier config stays in place.
        config = JsonParser.parseString(json).getAsJsonObject();
    }

    /**
     * The section of the given platform, or null when the config has none.
     */
    public JsonObject getAdsConfig(String plat) {
        // If the platform's value is not a JSON object, getAsJsonObject throws instead of
        // returning null.
        return config.has(plat) ? config.getAsJsonObject(plat) : null;
    }
}
