package com.melbezo.coinbeach;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Holds the consent state as statics, so only one consent flow exists per process and init
 * replaces whatever the last call stored.
 */
public class AdmobSdk {


    private static ConsentInformation mConsentInformation;
    private static ConsentForm mConsentForm;
    private static String TAG="gdpr";
    public static Activity activity;


    /**
     * Starts two independent consent paths at once: a consent info update that may load and show a
     * form, and a direct form load that shows the form when it finishes while consent is required.
     * Neither one waits for the other.
     */
    public static void init(Activity activity){
        AdmobSdk.activity=activity;
        // Create a ConsentRequestParameters object.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        // The consent-update callbacks below read this field, so it must be assigned before the
        // request is made.
        mConsentInformation = UserMessagingPlatform.getConsentInformation(activity);
        mConsentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (mConsentInformation.isConsentFormAvailable()) {
                            Log.d(TAG, " ~ 表单可用加载并展示 ~ ");
                            // This runs only after a successful update reports that a form exists.
                            // Whether the form actually appears is left to the library.
                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError formError) {
                                    if (formError != null) {
                                        Log.d(TAG, "loadAndShowError" + String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                                    }
                                    // Logged whether or not the form failed, so the current
                                    // ad-request permission is always recorded after dismissal.
                                    Log.e(TAG,"征得同意"+ mConsentInformation.canRequestAds());
                                }
                            });
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Handle the error.
                        if (formError != null) {
                            Log.w(TAG, "presentForm requestConsentInfoUpdate--->" + String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                        }

                    }
                });

        //加载并展示
        UserMessagingPlatform.loadConsentForm(activity, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
            @Override
            public void onConsentFormLoadSuccess(final ConsentForm consentForm) {
                Log.d(TAG, "onConsentFormLoadSuccess: "+mConsentInformation.getConsentStatus());
                mConsentForm = consentForm;
                // The shown form is kept in a static field, so a later init overwrites the
                // reference. It is shown only while consent is still required, so a user who has
                // answered, on this start or before, is not asked again.
                if (mConsentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
                    return;
                }
                mConsentForm.show(activity, new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(FormError formError) {
                        if (formError!=null){
                            Log.d(TAG, "onConsentFormDismissed: "+formError.getErrorCode()+"--->"+formError.getMessage());
                        }
                    }
                });
            }

        }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
            @Override
            public void onConsentFormLoadFailure(FormError formError) {
                // Handle the error.
                if (formError != null) {
                    Log.w(TAG, "loadForm onConsentFormLoadFailure--->" + String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                }
            }
        });
    }
    /**
     * Passes the raw attach parameter string to SDKHandleClass unchanged. No parsing or checks
     * happen here.
     */
    public static void initAd(String attach_param){
        SDKHandleClass.getAttachParamDic(attach_param);
    }

}
