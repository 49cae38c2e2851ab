// Stand-in for the Play Billing library (not served here): what a purchase flow would sell.
package com.android.billingclient.api;

public class BillingFlowParams {

    public static final class Builder {
        private Builder() {
        }

        /**
         * The sku is dropped in this stub, while the library's params keep it.
         */
        public Builder setSku(String sku) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
