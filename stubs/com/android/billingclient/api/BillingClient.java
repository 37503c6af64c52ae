// Stand-in for com.android.billingclient.api.BillingClient (Play Billing Library): a store that
// answers unpaid. It connects, lists every in-app product it is asked about (title "<Name> (<app
// label>)" made from the product id, e.g. "remove_ads" in app "Rewind" gives "Remove Ads (Rewind)",
// one price for all), owns nothing, and every purchase flow ends USER_CANCELED without a purchase.
// Answers come on the main looper, as the real client's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    private static final String PRICE = "$1.99";

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.purchasesUpdatedListener = listener;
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
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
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
                    // Gives a one-time offer whatever product type was requested; a subscription
                    // product from the library carries subscription offers and no one-time offer.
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
        handler.post(new Runnable() {
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(final QueryPurchasesParams params, final PurchasesResponseListener listener) {
        handler.post(new Runnable() {
            public void run() {
                List<Purchase> purchases = new ArrayList<>();
                listener.onQueryPurchasesResponse(ready ? new BillingResult(BillingResponseCode.OK, "") : disconnected(), purchases);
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

        /**
         * Builds even with no listener or without enablePendingPurchases, whose call here does
         * nothing; the library's build throws IllegalArgumentException in both cases.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
