/* Stand-in for AppLovin MAX's MaxError. */
package com.applovin.mediation;

/**
 * Empty in this stub, unlike MAX's MaxError, which gives getCode and getMessage.
 */
public interface MaxError {
}
