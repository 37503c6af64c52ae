package com.android.billingclient.api;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Play billing as two store tests need it, in place of the unpaid stand-in's answers: shadows that
 * only those tests name, so nothing outside the tests can make a product paid.
 */
public final class TestBilling {
    /** The "remove_ads" product is bought. */
    @Implements(BillingClient.class)
    public static class Paid {
        @Implementation
        protected void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(new Purchase(Collections.singletonList("remove_ads"), Purchase.PurchaseState.PURCHASED));
            listener.onQueryPurchasesResponse(new BillingResult(BillingClient.BillingResponseCode.OK, ""), purchases);
        }
    }

    /** The billing service can't be set up. */
    @Implements(BillingClient.class)
    public static class Unavailable {
        @Implementation
        protected void startConnection(BillingClientStateListener listener) {
            listener.onBillingSetupFinished(new BillingResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "Billing is unavailable"));
        }
    }

    private TestBilling() {
    }
}
