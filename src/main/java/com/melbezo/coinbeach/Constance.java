/*
 * Holds a single static string constant named InAppBillingKey.
 */
package com.melbezo.coinbeach;

public class Constance {
    public final static String InAppBillingKey = "0";
}
