// Stand-in for the Play Billing library (not served here): the details of one sku.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;

    /**
     * Holds only the sku, without the price or title that the library's details carry.
     */
    SkuDetails(String sku) {
        this.sku = sku;
    }
}
