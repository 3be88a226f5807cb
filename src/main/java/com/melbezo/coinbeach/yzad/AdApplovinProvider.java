/*
 * Connects the AppLovin MAX SDK to the adapter base under the "applovin" config entry, with one
 * interstitial and one rewarded ad. setup sets the privacy flags and starts SDK initialization.
 * Only when that finishes are the two ads created, given listeners and first loaded, so hasIAD and
 * hasRAD stay false until then. Load failures retry with exponential backoff, and each close or
 * failed display starts a new load. The show methods post to MainHandler and return true at once,
 * the outcome reaches ADCenter later through sendShowIADResult and sendShowRADResult, and revenue
 * events go to AppAnalytic.
 */
package com.melbezo.coinbeach.yzad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.melbezo.coinbeach.AppAnalytic;
import com.melbezo.coinbeach.yzad.core.MainHandler;
import com.melbezo.coinbeach.yzad.util.Logger;

import java.util.concurrent.TimeUnit;

public class AdApplovinProvider extends AdAdapter {

    /**
     * Hides the base class's TAG, so log lines here use this fixed tag.
     */
    private static final String TAG = "AppLovinSdk";

    public AdApplovinProvider() {
        super("applovin");
    }

    /**
     * Count consecutive load failures for each ad type; a successful load resets a counter to 0,
     * and the counter sets the backoff delay.
     */
    int retryAttempt = 0;
    int retryRewardAttempt = 0;

    /**
     * The activity from setup, needed to create both ads.
     */
    Activity context;

    @Override
    public void setup(Activity activity) {
        // plat is null when the config has no applovin entry, and ADCenter.setup later removes
        // such an adapter.
        if (plat == null) {
            Logger.e(TAG, "plat empty..........................");
            return;
        }
        if (activity == null) {
            Logger.e(TAG, "activity null..........................");
            return;
        }
        this.context = activity;

        AppLovinPrivacySettings.setHasUserConsent(true,context);
        AppLovinPrivacySettings.setDoNotSell(false,context);

        AppLovinSdk.getInstance(activity).setMediationProvider("max");

        AdApplovinProvider self = this;

        // The ads are created only inside this callback, after initialization completes.
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                self.setupIAD();
                self.setupRAD();
            }
        });

        ADCenter.getIns().isDev(null);
    }

    /**
     * Needs at least one configured interstitial id; with none, no ad object exists and hasIAD
     * stays false. Passing true also restarts the id rotation.
     */
    private void setupIAD() {
        if (getNextIadId(true) == null) {
            Logger.e(TAG, "iad empty.....");
            return;
        }
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this.context);
        // Forwards each paid impression's revenue and network name to AppAnalytic.trackEventMax.
        interstitialAd.setRevenueListener(new MaxAdRevenueListener()
        {
            @Override
            public void onAdRevenuePaid(final MaxAd ad)
            {
                // Ad revenue
               Double revenue = ad.getRevenue();
               String pName = ad.getNetworkName();
                AppAnalytic.trackEventMax(revenue,pName);
            }
        });
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Logger.e(TAG, "iad onAdLoaded ok");
                retryAttempt = 0;
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Logger.e(TAG, "iad onAdLoadFailed——" + s);
                Logger.e(TAG, maxError.toString());
                // Backoff: attempts 1, 2 and 3 give 2, 4 and 8 seconds, and from attempt 6 on the
                // exponent is capped, so the delay stays at 64 seconds.
                retryAttempt++;
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

                // new Handler() binds to the looper of the thread running this callback, so the
                // retry runs on that thread.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // Reports failure to the pending show, then loads a fresh ad so one can be ready
                // next time.
                sendShowIADResult(false);
                interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // The interstitial reports success on close, not on display; a failed display
                // reports failure.
                sendShowIADResult(true);
                interstitialAd.loadAd();
            }
        });

        loadIad(true);
    }

    /**
     * Advances the id rotation, then posts the load to MainHandler; an exception from loadAd is
     * logged rather than rethrown. An empty id list stops before posting.
     */
    private void loadIad(boolean needReset) {
        if (getNextIadId(needReset) == null) {
            Logger.e(TAG, "iad empty...........................");
            return;
        }
        MainHandler.getInstance().post(() -> {
            try {
                interstitialAd.loadAd();
            } catch (Exception e) {
                Logger.e(TAG, "loadIad Exception.............");
                e.printStackTrace();
            }
        });
    }

    MaxInterstitialAd interstitialAd;

    /**
     * False until setupIAD has created the ad after SDK initialization.
     */
    @Override
    public boolean hasIAD() {
        if(interstitialAd == null) return false;
        return interstitialAd.isReady();
    }

    /**
     * Returns true once the show is posted, before knowing whether it runs. Readiness is checked
     * again on the main handler because it can change between ADCenter's check and the posted run.
     * The outcome reaches ADCenter only through the listener.
     */
    @Override
    public boolean showIAD() {
        Logger.d(TAG, "showIAD");
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(interstitialAd.isReady()){
                    interstitialAd.showAd();
                }
            }
        });
        return true;
    }

    /**
     * Same steps as setupIAD, for the rewarded ad.
     */
    private void setupRAD() {
        if (getNextRadId(true) == null) {
            Logger.e(TAG, "rad empty.....");
            return;
        }

        rewardedAd = MaxRewardedAd.getInstance( "YOUR_REWARDED_AD_UNIT_ID", this.context );
        rewardedAd.setRevenueListener(new MaxAdRevenueListener()
        {
            @Override
            public void onAdRevenuePaid(final MaxAd ad)
            {
              Double revenue = ad.getRevenue();
              String pName = ad.getNetworkName();
              AppAnalytic.trackEventMax(revenue,pName);
            }
        });
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                // Success is sent on reward; a failed display or a close without a reward sends
                // failure, and only the first result reaches the pending promise.
                sendShowRADResult(true);
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Logger.e(TAG, " rad onAdLoaded ok");
                retryRewardAttempt = 0;
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Logger.e(TAG, "rad onAdLoadFailed-" + s);
                Logger.e(TAG, maxError.toString());
                retryRewardAttempt++;
                // Same backoff as the interstitial retry, with its own counter.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryRewardAttempt ) ) );

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        rewardedAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                sendShowRADResult(false);
                rewardedAd.loadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                sendShowRADResult(false);
                rewardedAd.loadAd();
            }
        });
        loadRad(true);
    }

    /**
     * Same steps as loadIad, without the exception guard around loadAd.
     */
    private void loadRad(final boolean needReset) {
        if (getNextRadId(needReset) == null) {
            Logger.e(TAG, "rad empty...........................");
            return;
        }

        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd();
            }
        });
    }

    MaxRewardedAd rewardedAd;

    @Override
    public boolean hasRAD() {
        if(rewardedAd == null) return false;
        return rewardedAd.isReady();
    }

    /**
     * Unlike showIAD, the posted run calls showAd without re-checking readiness; true is returned
     * as soon as the show is posted.
     */
    @Override
    public boolean showRAD() {
        Logger.d(TAG, "showRad");
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                rewardedAd.showAd();
            }
        });
        return true;
    }

    @Override
    public void onDestroy(Context _activity) {

    }

    @Override
    public void onPause(Context _activity) {

    }

    @Override
    public void onResume(Context _activity) {

    }
}
