/*
 * Checks RecordFrequencyTask against one campaign in one unit's shown list. A run before the
 * c.m().a call with the application only logs under OperateViews and keeps the campaign. Runs
 * after that call remove the campaign from the list and log a rising show count.
 */
package com.mbridge.msdk.video.bt.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mbridge.msdk.foundation.controller.c;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.melbezo.coinbeach.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordFrequencyTaskTest {
    @Test
    public void eachShowIsCountedAndTheCampaignLeavesTheList() {
        OperateViews views = new OperateViews();
        CampaignEx campaign = new CampaignEx("cmp-1", "unit-1", 3, 60);
        List<CampaignEx> shown = new ArrayList<>();
        views.campaigns.put("unit-1", shown);

        shown.add(campaign);
        new RecordFrequencyTask(views, campaign).run();
        // The first run is expected to leave one OperateViews log line and no removal.
        assertEquals(1, TestApp.logs("OperateViews").size());
        assertTrue(shown.contains(campaign));

        c.m().a(RuntimeEnvironment.getApplication());
        new RecordFrequencyTask(views, campaign).run();
        // From here each run is expected to drop the campaign, so it is added back before the
        // second counted run.
        assertTrue(shown.isEmpty());
        shown.add(campaign);
        new RecordFrequencyTask(views, campaign).run();
        assertTrue(shown.isEmpty());
        // The two counted runs log shows=1 and then shows=2; the first run adds nothing under
        // Mintegral.
        assertEquals(List.of("frequency cmp-1 shows=1", "frequency cmp-1 shows=2"), TestApp.logs("Mintegral"));
    }
}
