/*
 * Runnable that writes frequency data for one campaign through the object from j.a, then removes
 * that campaign from its OperateViews owner's list.
 */
package com.mbridge.msdk.video.bt.operate;

import com.mbridge.msdk.foundation.controller.c;
import com.mbridge.msdk.foundation.db.g;
import com.mbridge.msdk.foundation.db.j;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.af;

/**
 * 写入频次数据
 */
final class RecordFrequencyTask implements Runnable {

    final CampaignEx campaign;
    final OperateViews outer;

    RecordFrequencyTask(OperateViews operateViews, CampaignEx campaignEx) {
        outer = operateViews;
        campaign = campaignEx;

    }

    @Override
    public final void run() {
        try {
            j campaignRecordDao = j.a(
                    g.a(c.m().c()));
            if (campaignRecordDao != null) {
                // If b returns false for the id, a new record is built from the campaign's id,
                // fca, fcb and the current time in milliseconds; otherwise only the id goes to a.
                if (!campaignRecordDao.b(campaign.getId())) {
                    com.mbridge.msdk.foundation.entity.g record = new com.mbridge.msdk.foundation.entity.g();
                    record.a(campaign.getId());
                    record.b(campaign.getFca());
                    record.c(campaign.getFcb());
                    record.a(0);
                    record.d(1);
                    record.a(System.currentTimeMillis());
                    campaignRecordDao.a(record);
                } else {
                    campaignRecordDao.a(campaign.getId());
                }
            }
            // Runs even when the store is null, but is skipped if any earlier step throws.
            outer.removeCampaignFromList(campaign.getCampaignUnitId(), campaign);
        } catch (Throwable e1) {
            // Any Throwable goes to af.b and is not rethrown, so the campaign stays listed.
            af.b("OperateViews", e1.getMessage(), e1);
        }
    }

}
