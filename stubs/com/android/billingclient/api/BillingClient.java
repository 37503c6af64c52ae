// Stand-in for com.android.billingclient.api.BillingClient (Play Billing Library): a store that
// answers unpaid. It connects, lists every in-app product it is asked about (title "<Name> (<app
// label>)" made from the product id, e.g. "remove_ads" in app "Rewind" gives "Remove Ads (Rewind)",
// one price for all), owns nothing, and every purchase flow ends USER_CANCELED without a purchase.
// Answers come on the main looper, as the real client's do. Only tests may change that, with
// setOwnedProductsForTesting (those products are then owned: listed as purchased, and a flow for
// one ends ITEM_ALREADY_OWNED) and setBillingUnavailableForTesting (setup then fails with
// BILLING_UNAVAILABLE). Both are static and stay set until a test sets them back.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    private static final String PRICE = "$1.99";

    private static final Set<String> ownedProducts = new LinkedHashSet<>();
    private static boolean billingUnavailable = false;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.purchasesUpdatedListener = listener;
    }

    /**
     * For tests only: makes these products owned (none when called without ids).
     */
    public static void setOwnedProductsForTesting(String... productIds) {
        synchronized (ownedProducts) {
            ownedProducts.clear();
            ownedProducts.addAll(Arrays.asList(productIds));
        }
    }

    /**
     * For tests only: makes the setup of every later connection fail with BILLING_UNAVAILABLE.
     */
    public static void setBillingUnavailableForTesting(boolean unavailable) {
        billingUnavailable = unavailable;
    }

    private static boolean isOwned(String productId) {
        synchronized (ownedProducts) {
            return ownedProducts.contains(productId);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            public void run() {
                if (billingUnavailable) {
                    ready = false;
                    listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is unavailable"));
                } else {
                    ready = true;
                    listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
                }
            }
        });
    }

    public void queryProductDetailsAsync(final QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        handler.post(new Runnable() {
            public void run() {
                List<ProductDetails> list = new ArrayList<>();
                if (!ready) {
                    listener.onProductDetailsResponse(disconnected(), list);
                    return;
                }
                String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
                for (QueryProductDetailsParams.Product product : params.getProductList()) {
                    String name = nameOf(product.getProductId());
                    list.add(new ProductDetails(product.getProductId(), product.getProductType(), name + " (" + appName + ")",
                            name + " for " + appName, new ProductDetails.OneTimePurchaseOfferDetails(PRICE)));
                }
                listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list);
            }
        });
    }

    /**
     * Launches nothing: the flow's end is reported to the PurchasesUpdatedListener, without a
     * purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        final String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        handler.post(new Runnable() {
            public void run() {
                if (isOwned(productId)) {
                    purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned"), null);
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(final QueryPurchasesParams params, final PurchasesResponseListener listener) {
        handler.post(new Runnable() {
            public void run() {
                List<Purchase> purchases = new ArrayList<>();
                if (!ready) {
                    listener.onQueryPurchasesResponse(disconnected(), purchases);
                    return;
                }
                if (ProductType.INAPP.equals(params.getProductType())) {
                    synchronized (ownedProducts) {
                        for (String productId : ownedProducts) {
                            purchases.add(new Purchase(Collections.singletonList(productId), Purchase.PurchaseState.PURCHASED));
                        }
                    }
                }
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases);
            }
        });
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }

    /**
     * "remove_ads" gives "Remove Ads".
     */
    private static String nameOf(String productId) {
        StringBuilder name = new StringBuilder();
        for (String word : productId.split("[_.]")) {
            if (word.isEmpty()) {
                continue;
            }
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(word.substring(0, 1).toUpperCase(Locale.US)).append(word.substring(1));
        }
        return name.toString();
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
