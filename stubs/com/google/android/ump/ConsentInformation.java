/*
 * Stand-in for the User Messaging Platform's consent information (a consent service). The update
 * always succeeds and no consent form is required here, so ads may be requested.
 */
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    static final int NOT_REQUIRED = 1;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public boolean canRequestAds() {
        return true;
    }

    public int getConsentStatus() {
        return NOT_REQUIRED;
    }
}
