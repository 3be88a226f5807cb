/*
 * Tests for AdAdapter's id rotation, prices and defaults, run through AdApplovinProvider. Each
 * adapter is built after the shared AdsConfigHelper singleton has been reinitialised with one
 * applovin section, so each test sees only the section it passes in.
 */
package com.melbezo.coinbeach.yzad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAdapterTest {
    private static AdAdapter adapter(String section) {
        // The config helper is a shared singleton, so it must be set before the provider is built,
        // and every call replaces what the previous one set.
        AdsConfigHelper.getInstance().init("{\"applovin\":" + section + "}");
        return new AdApplovinProvider();
    }

    @Test
    public void idsRotateInOrderAndReset() {
        // The middle interstitial entry has no id and is skipped, so the rotation is i1, i2, i1,
        // i2. getIadIdx reads 1 after i1 and 2 after i2. Passing true starts again from i1.
        AdAdapter adapter = adapter("{\"iads\":[{\"id\":\"i1\"},{\"price\":9},{\"id\":\"i2\"}],\"rads\":[{\"id\":\"r1\"}],\"bads\":[]}");
        assertEquals("i1", adapter.getNextIadId(false));
        assertEquals(1, adapter.getIadIdx());
        assertEquals("i2", adapter.getNextIadId(false));
        assertEquals(2, adapter.getIadIdx());
        assertEquals("i1", adapter.getNextIadId(false));
        assertEquals("i2", adapter.getNextIadId(false));
        assertEquals("i1", adapter.getNextIadId(true));
        assertEquals("r1", adapter.getNextRadId(false));
        assertEquals(1, adapter.getRadIdx());
        // An empty bads list gives a null id and leaves the index at -1.
        assertNull(adapter.getNextBadId(false));
        assertEquals(-1, adapter.getBadIdx());
    }

    @Test
    public void pricesComeFromTheConfig() {
        AdAdapter adapter = adapter("{\"iads\":[{\"id\":\"i1\",\"price\":5},{\"id\":\"i2\",\"price\":3}],"
                + "\"rads\":[{\"id\":\"r1\"}],\"bads\":[]}");
        // Prices are found by id; an id without a price or an unknown id gives 0.
        assertEquals(5, adapter.getPrice("i1"));
        assertEquals(0, adapter.getPrice("r1"));
        assertEquals(0, adapter.getPrice("unknown"));
        adapter.getNextIadId(false);
        adapter.getNextIadId(false);
        // After two calls the current interstitial is i2, so its price 3 is used. With no rewarded
        // ids the rewarded price is -1.
        assertEquals(3, adapter.getIadPrice());
        assertEquals(-1, adapter("{\"iads\":[],\"rads\":[],\"bads\":[]}").getRadPrice());
    }

    @Test
    public void orderAndReloadIntervalHaveDefaults() {
        AdAdapter defaults = adapter("{\"iads\":[],\"rads\":[],\"bads\":[]}");
        // With no order or reload_interval set, the defaults are 10 and 1000.
        assertEquals(10, defaults.getOrder());
        assertEquals(1000, defaults.getReloadInterval());
        AdAdapter set = adapter("{\"order\":3,\"reload_interval\":500,\"iads\":[],\"rads\":[],\"bads\":[]}");
        assertEquals(3, set.getOrder());
        assertEquals(500, set.getReloadInterval());
        AdAdapter noArrays = adapter("{\"rads\":[{\"id\":\"r1\"}]}");
        // Missing iads and bads arrays act as empty, with an index of -1, and the rads list still
        // works.
        assertEquals(-1, noArrays.getIadIdx());
        assertEquals("r1", noArrays.getNextRadId(false));
    }
}
