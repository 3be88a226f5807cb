/* Stand-in for Google Play Billing's SkuDetailsParams: the ids and type asked for. */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    List<String> skus;
    String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        /**
         * Returns the params even when skus or type is unset; the library's builder throws then.
         */
        public SkuDetailsParams build() {
            return params;
        }
    }
}
