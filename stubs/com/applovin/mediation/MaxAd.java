/* Stand-in for AppLovin MAX's MaxAd. */
package com.applovin.mediation;

/**
 * MAX's MaxAd has many more getters, such as the ad unit id and format; this stub has only these
 * two.
 */
public interface MaxAd {
    double getRevenue();

    String getNetworkName();
}
