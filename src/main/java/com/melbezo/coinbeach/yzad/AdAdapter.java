/*
 * Serves as the base for each ad platform adapter. It loads the platform's settings, plus its
 * interstitial, rewarded and banner ad ids with their prices, from AdsConfigHelper, and hands
 * those ids out in rotation. The constructor reads the config at once, and a platform with no
 * config entry ends with plat null, which ADCenter.setup uses to drop it. ADCenter's comparators
 * sort on the price of the id handed out last, and show results are forwarded to the ADCenter
 * singleton.
 */
package com.melbezo.coinbeach.yzad;

import com.melbezo.coinbeach.yzad.util.GsonFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdAdapter implements IADProvider {
    protected String TAG = getClass().getSimpleName();
    protected String appId = "";
    protected int reloadInterval = 1000;
    protected String plat;
    /**
     * Tie-breaker in ADCenter's price sort, where lower values win; it stays 10 when the config
     * omits "order".
     */
    protected int order = 10;
    /**
     * These counters grow by one on each fetch and are taken modulo their list's size whenever
     * they are read.
     */
    protected int iadCurrentIndex = 0;
    protected int radCurrentIndex = 0;
    protected int badCurrentIndex = 0;
    protected List<String> iadIds = new ArrayList<>();
    protected List<String> radIds = new ArrayList<>();
    protected List<String> badIds = new ArrayList<>();
    /**
     * One map serves all three lists, so an id listed in more than one list keeps the price from
     * the list filled last.
     */
    protected Map<String, Integer> adPriceMap = new HashMap<>();


    /**
     * initConfig runs inside the constructor, so an override in a subclass would run before that
     * subclass's own field initializers.
     */
    protected AdAdapter(String plat) {
        this.plat = plat;
        initConfig();
    }

    /**
     * Sets plat to null when the helper has no entry for it, which marks the adapter for removal
     * in ADCenter.setup.
     */
    protected void initConfig() {
        if (plat == null) {
            return;
        }
        JsonObject object = AdsConfigHelper.getInstance().getAdsConfig(plat);
        if (object != null) {
            if (object.has("appId"))
                appId = GsonFactory.getString(object, "appId");
            order = GsonFactory.getInt(object, "order", 10);
            reloadInterval = GsonFactory.getInt(object, "reload_interval", 1000);
            fillAdIds(object, "iads", iadIds);
            fillAdIds(object, "rads", radIds);
            fillAdIds(object, "bads", badIds);

        } else {
            plat = null;
        }
    }

    /**
     * Each array item must be a JSON object; items without an "id" are skipped, and a missing
     * "price" counts as 0.
     */
    private void fillAdIds(JsonObject object, String key, List<String> ids) {
        ids.clear();
        // A missing array gives null here and leaves the list empty.
        JsonArray iads = object.getAsJsonArray(key);
        if (iads != null && iads.size() > 0) {
            for (JsonElement item : iads) {
                JsonObject iadObject = item.getAsJsonObject();
                String id = GsonFactory.getString(iadObject, "id");
                int price = GsonFactory.getInt(iadObject, "price", 0);
                if (id != null) {
                    ids.add(id);
                    adPriceMap.put(id, price);
                }
            }
        }
    }

    public int getOrder() {
        return order;
    }

    /**
     * Hands out ids in rotation, and needReset restarts at the first. Example with ids a, b, c: a
     * reset returns a and leaves the index at 1, then come b and c, and the fourth call gives 3 %
     * 3 = 0, so a again. An empty list gives null.
     */
    protected String getNextIadId(boolean needReset) {
        if (iadIds.size() == 0) {
            return null;
        }
        if (needReset) {
            iadCurrentIndex = 0;
        }
        return iadIds.get(iadCurrentIndex++ % iadIds.size());
    }

    /**
     * Same rotation as getNextIadId, for rewarded ids.
     */
    protected String getNextRadId(boolean needReset) {
        if (radIds.size() == 0) {
            return null;
        }
        if (needReset) {
            radCurrentIndex = 0;
        }
        return radIds.get(radCurrentIndex++ % radIds.size());
    }

    /**
     * Same rotation as getNextIadId, for banner ids.
     */
    protected String getNextBadId(boolean needReset) {
        if (badIds.size() == 0) {
            return null;
        }
        if (needReset) {
            badCurrentIndex = 0;
        }
        return badIds.get(badCurrentIndex++ % badIds.size());
    }

    protected List<String> getIadIds() {
        return iadIds;
    }

    protected List<String> getRadIds() {
        return radIds;
    }

    protected List<String> getBadIds() {
        return badIds;
    }

    /**
     * Gives the 1-based position of the id returned last, or -1 when there are no ids. Example
     * with three ids: index 1 gives 1 (the first id), and index 3 gives 3 % 3 = 0, which maps to 3
     * (the last id). Index 0, before any fetch, also maps to 3.
     */
    public int getIadIdx() {
        if (iadIds.size() == 0) return -1;
        int idx = iadCurrentIndex % iadIds.size();
        return idx == 0 ? iadIds.size() : idx;
    }

    public int getRadIdx() {
        if (radIds.size() == 0) return -1;
        int idx = radCurrentIndex % radIds.size();
        return idx == 0 ? radIds.size() : idx;
    }

    public int getBadIdx() {
        if (badIds.size() == 0) return -1;
        int idx = badCurrentIndex % badIds.size();
        return idx == 0 ? badIds.size() : idx;
    }

    /**
     * Any id not in the map, including null, is priced 0.
     */
    public int getPrice(String adId) {
        Integer price = adPriceMap.get(adId);
        return price == null ? 0 : price;
    }

    /**
     * Returns -1 with no ids, which sorts the adapter after any adapter priced 0 or more.
     * Otherwise it returns the price of the id at getIadIdx; for example, ids a (5) and b (8) with
     * the index at 1 give position 1 and price 5.
     */
    public int getIadPrice() {
        int idx = getIadIdx();
        if (idx == -1) return -1;
        return getPrice(getIadIds().get(idx - 1));
    }

    public int getRadPrice() {
        int idx = getRadIdx();
        if (idx == -1) return -1;
        return getPrice(getRadIds().get(idx - 1));
    }

    public int getBadPrice() {
        int idx = getBadIdx();
        if (idx == -1) return -1;
        return getPrice(getBadIds().get(idx - 1));
    }

    /**
     * Formats the id as "id:price", for example "a:5"; a null id gives null.
     */
    public String getAdInfo(String adId) {
        if (adId == null) return null;
        return adId + ":" + getPrice(adId);
    }

    public int getReloadInterval() {
        return reloadInterval;
    }

    /**
     * Both methods forward to the one-shot callbacks on the ADCenter singleton.
     */
    protected void sendShowIADResult(boolean b) {
        ADCenter.getIns().sendShowIADResult(b);
    }

    public void sendShowRADResult(boolean b) {
        ADCenter.getIns().sendShowRADResult(b);
    }

    public int getErrorReloadInternal() {
        return 60000;
    }
}
