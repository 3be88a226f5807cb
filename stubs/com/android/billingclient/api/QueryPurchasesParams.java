/* Stand-in for Google Play Billing's QueryPurchasesParams: the product type to list. */
package com.android.billingclient.api;

public class QueryPurchasesParams {
    String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * No check in this stub, unlike Play Billing, which throws when no product type was set.
         */
        public QueryPurchasesParams build() {
            return params;
        }
    }
}
