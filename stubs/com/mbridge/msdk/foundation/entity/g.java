/* Stand-in for the Mintegral SDK's frequency record of one campaign. */
package com.mbridge.msdk.foundation.entity;

public class g {
    public String id;
    public int fca;
    public int fcb;
    public int impressionCount;
    public int showCount;
    public long time;

    public void a(String id) {
        this.id = id;
    }

    public void b(int fca) {
        this.fca = fca;
    }

    public void c(int fcb) {
        this.fcb = fcb;
    }

    public void a(int impressionCount) {
        this.impressionCount = impressionCount;
    }

    public void d(int showCount) {
        this.showCount = showCount;
    }

    public void a(long time) {
        this.time = time;
    }
}
