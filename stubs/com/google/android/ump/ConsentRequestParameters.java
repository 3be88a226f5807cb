/* Stand-in for the User Messaging Platform's ConsentRequestParameters. */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        /**
         * The tag is dropped; the SDK keeps it.
         */
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
