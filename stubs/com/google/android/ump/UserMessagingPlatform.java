/*
 * Stand-in for the User Messaging Platform (a consent service). A form loads only where consent
 * applies, else loading fails with a FormError. Showing a form logs it under "UMP", and the user
 * gives consent; "load and show if required" shows one only while consent is required.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        // Calls back before returning; the SDK's load calls back later.
        if (!getConsentInformation(context).isConsentFormAvailable()) {
            onFailure.onConsentFormLoadFailure(new FormError(3, "No available form can be built."));
            return;
        }
        // Calls the listener at once, ignoring the activity; the SDK's form waits for the user to
        // close its dialog.
        onSuccess.onConsentFormLoadSuccess((activity, listener) -> {
            Log.d("UMP", "show consent form");
            consentInformation.status = ConsentInformation.ConsentStatus.OBTAINED;
            listener.onConsentFormDismissed(null);
        });
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (getConsentInformation(activity).getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            listener.onConsentFormDismissed(null);
            return;
        }
        loadConsentForm(activity, form -> form.show(activity, listener), listener::onConsentFormDismissed);
    }
}
