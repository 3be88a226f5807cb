/*
 * Stand-in for an AppLovin MAX full-screen ad (an ad service): a blank house ad. A load succeeds;
 * showing a ready ad displays it, pays a revenue of 0, rewards (rewarded ads) and hides it, after
 * which it is no longer ready. Every answer comes on the main looper.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

abstract class MaxFullscreenAd<LISTENER extends MaxAdListener> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdRevenueListener revenueListener;
    protected LISTENER listener;
    private boolean ready;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    private final MaxAd ad = new MaxAd() {
        @Override
        public double getRevenue() {
            return 0;
        }

        @Override
        public String getNetworkName() {
            // Every ad reports this one fixed network, where MAX reports the network that actually
            // served the ad.
            return "AppLovin";
        }
    };

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setListener(LISTENER listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        main.post(() -> {
            ready = true;
            listener.onAdLoaded(ad);
        });
    }

    public void showAd() {
        Log.d("AppLovinSdk", "showAd " + adUnitId + (ready ? "" : " (not ready)"));
        if (!ready) {
            return;
        }
        ready = false;
        main.post(() -> {
            listener.onAdDisplayed(ad);
            revenueListener.onAdRevenuePaid(ad);
            onShown(ad);
            listener.onAdHidden(ad);
        });
    }

    /** What the ad gives between being displayed and hidden. */
    void onShown(MaxAd ad) {
    }
}
