/* Stand-in for the Mintegral SDK's OperateViews: the campaigns it shows, per unit id. */
package com.mbridge.msdk.video.bt.operate;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperateViews {
    final Map<String, List<CampaignEx>> campaigns = new HashMap<>();

    public void removeCampaignFromList(String unitId, CampaignEx campaign) {
        List<CampaignEx> list = campaigns.get(unitId);
        if (list != null) {
            list.remove(campaign);
        }
    }
}
