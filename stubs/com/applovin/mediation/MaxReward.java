/* Stand-in for AppLovin MAX's MaxReward. */
package com.applovin.mediation;

/**
 * Empty in this stub, unlike MAX's MaxReward, which gives getLabel and getAmount.
 */
public interface MaxReward {
}
