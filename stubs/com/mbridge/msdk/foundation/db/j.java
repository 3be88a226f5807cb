/*
 * Stand-in for the Mintegral SDK's frequency record DAO over the frequency store; each write is
 * logged.
 */
package com.mbridge.msdk.foundation.db;

import android.util.Log;

public class j {
    private final g store;

    private j(g store) {
        this.store = store;
    }

    public static j a(g store) {
        return new j(store);
    }

    /** Whether a record exists for the campaign id. */
    public boolean b(String id) {
        return store.records.containsKey(id);
    }

    /** Inserts a record. */
    public void a(com.mbridge.msdk.foundation.entity.g record) {
        store.records.put(record.id, record);
        Log.d("Mintegral", "frequency " + record.id + " shows=" + record.showCount);
    }

    /** Counts one more show for the campaign id. */
    public void a(String id) {
        com.mbridge.msdk.foundation.entity.g record = store.records.get(id);
        record.showCount++;
        Log.d("Mintegral", "frequency " + id + " shows=" + record.showCount);
    }
}
