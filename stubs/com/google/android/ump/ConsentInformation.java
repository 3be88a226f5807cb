/*
 * Stand-in for the User Messaging Platform's consent information (a consent service). The update
 * always succeeds and finds no consent required, so ads may be requested, unless a test's own call
 * sets the status that the next update finds; a form is available wherever consent applies.
 */
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    private static int nextStatus = ConsentStatus.NOT_REQUIRED;
    /**
     * Starts UNKNOWN in each process; the SDK keeps the last status across launches.
     */
    int status = ConsentStatus.UNKNOWN;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** A test's own call: the next update finds this consent status. */
    public static void setNextConsentStatus(int status) {
        nextStatus = status;
    }

    /**
     * Parameters are ignored; the SDK sends their under-age tag with the request.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        status = nextStatus;
        nextStatus = ConsentStatus.NOT_REQUIRED;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return status == ConsentStatus.REQUIRED || status == ConsentStatus.OBTAINED;
    }

    public boolean canRequestAds() {
        return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
    }

    public int getConsentStatus() {
        return status;
    }
}
