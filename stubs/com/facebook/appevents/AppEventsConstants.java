/* Stand-in for the Facebook SDK's app event names and parameters. */
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_NAME_START_TRIAL = "StartTrial";
    public static final String EVENT_NAME_SUBSCRIBE = "Subscribe";
    public static final String EVENT_PARAM_CURRENCY = "fb_currency";
}
