// Stand-in for the Play Billing library (not served here): a store that answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            BillingClient client = new BillingClient(listener);
            latest = client;
            return client;
        }
    }

    private static BillingClient latest;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** The store side: the one way a purchase is paid, reported to the most recently built client. */
    public static void deliverPurchase(String sku, String purchaseToken) {
        BillingClient client = latest;
        if (client == null || client.listener == null) {
            return;
        }
        client.listener.onPurchasesUpdated(BillingResponse.OK,
                Collections.singletonList(new Purchase(sku, purchaseToken)));
    }

    public void startConnection(BillingClientStateListener listener) {
        // Reports OK at once, inside the call, without reaching any store, whereas the library
        // binds to the Play Store service and answers later.
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        listener.onSkuDetailsResponse(BillingResponse.OK, details);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (listener != null) {
            // Never shows a purchase screen: every flow ends at once as USER_CANCELED, so a
            // purchase arrives only through deliverPurchase.
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        }
        return BillingResponse.USER_CANCELED;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        listener.onConsumeResponse(BillingResponse.OK, purchaseToken);
    }
}
