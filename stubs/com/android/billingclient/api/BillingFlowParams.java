/*
 * Stand-in for Google Play Billing's BillingFlowParams (see BillingClient): the sku to buy.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    private final String mSku;

    private BillingFlowParams(String sku) {
        mSku = sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private String mSku;

        public Builder setSku(String sku) {
            mSku = sku;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(mSku);
        }
    }
}
