/* Stand-in for AppLovin MAX's MaxAdRevenueListener. */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
