// Stand-in for com.android.billingclient.api.Purchase (Play Billing Library): an owned purchase:
// its products and state.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * An owned purchase's product ids and state; getProducts returns a fresh copy.
 */
public class Purchase {
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final List<String> products;
    private final int purchaseState;

    Purchase(List<String> products, int purchaseState) {
        this.products = new ArrayList<>(products);
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts() {
        return new ArrayList<>(products);
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
