/*
 * Stand-in for AppLovin MAX's rewarded ad (see MaxFullscreenAd): the user is rewarded on each show,
 * unless a test's own call has the next show closed early.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends MaxFullscreenAd<MaxRewardedAdListener> {
    private static boolean closeNextShowEarly;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * Each call makes a new ad in this stub, unlike MAX, which hands back the same instance for
     * the same ad unit id.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    /** A test's own call: the user closes the next shown ad before the reward. */
    public static void closeNextShowEarly() {
        closeNextShowEarly = true;
    }

    @Override
    void onShown(MaxAd ad) {
        if (closeNextShowEarly) {
            closeNextShowEarly = false;
            return;
        }
        listener.onUserRewarded(ad, new MaxReward() {
        });
    }
}
