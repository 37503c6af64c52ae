/*
 * Wraps one BillingClient: the constructor starts the connection and registers this object as the
 * client's purchase listener. Public requests are queued until the setup answer arrives. Then
 * listeners hear onBillingSetupFinished, queued requests run in order, and on success the owned
 * products are queried. Each request checks the setup result itself, so after a failed setup it
 * answers with that result at once. Products in the PURCHASED state are saved through
 * AppConstants.PurchaseStore before listeners are told, and the listener list is copied before
 * each dispatch so listeners may add or remove themselves during a callback.
 */
package store;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

import app.media.AndroidUtils;
import billing.DetailsResponseListener;
import config.AppConstants;

/**
 * Owns the app's BillingClient and passes its answers on to the purchase listeners. The connection
 * starts on construction; requests made before it is set up wait for it, and after a failed setup
 * they are answered with the setup's result. Products found purchased are recorded with
 * AppConstants.PurchaseStore.
 */
public class EventDispatcher implements PurchasesUpdatedListener {
    private static final String TAG = "EventDispatcher";

    public interface PurchaseListener {
        /**
         * The products owned, after refresh().
         */
        void onPurchasesUpdated(BillingResult billingResult, List purchases);

        /**
         * The end of a purchase flow; purchases is empty unless the result is OK.
         */
        void onPurchaseFlowFinished(BillingResult billingResult, List purchases);

        void onBillingSetupFinished(boolean result);
    }

    private final BillingClient billingClient;
    /**
     * Notified in the order added; a listener added twice is called twice.
     */
    private final List<PurchaseListener> listeners = new ArrayList<>();
    /**
     * Requests made before setup finished; each runs once and the list is cleared when setup
     * finishes.
     */
    private final List<Runnable> waitingForSetup = new ArrayList<>();
    /**
     * Null until the setup has finished.
     */
    private BillingResult setupResult;

    public EventDispatcher(Context context) {
        // Setting this object as listener routes the end of every purchase flow to
        // onPurchasesUpdated below.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                AndroidUtils.DebugLog.info(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                // Stored before anything else, so isSetUp and whenSetUp see it in the callbacks
                // that follow.
                setupResult = billingResult;
                boolean ok = isSetUp();
                for (PurchaseListener listener : new ArrayList<>(listeners)) {
                    listener.onBillingSetupFinished(ok);
                }
                // Copied and cleared before running, so each waiting request runs exactly once;
                // later requests run at once through whenSetUp.
                List<Runnable> requests = new ArrayList<>(waitingForSetup);
                waitingForSetup.clear();
                for (Runnable request : requests) {
                    request.run();
                }
                if (ok) {
                    // A successful setup refreshes the owned products right away, so listeners get
                    // onPurchasesUpdated without asking.
                    refresh();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; setupResult keeps its earlier value, and no new connection is
                // started here.
                AndroidUtils.DebugLog.info(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    private boolean isSetUp() {
        return setupResult != null && setupResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    private void whenSetUp(Runnable request) {
        // A null result means setup is still pending; any result, OK or not, lets the request run
        // now and decide for itself.
        if (setupResult == null) {
            waitingForSetup.add(request);
        } else {
            request.run();
        }
    }

    public void addPurchaseListener(PurchaseListener listener) {
        listeners.add(listener);
    }

    public void removePurchaseListener(PurchaseListener listener) {
        listeners.remove(listener);
    }

    /**
     * Asks the store for the details of these in-app products.
     */
    public void querySkuDetails(final List ids, final DetailsResponseListener responseListener) {
        whenSetUp(new Runnable() {
            public void run() {
                // After a failed setup the caller gets the setup result and an empty list instead
                // of a query.
                if (!isSetUp()) {
                    responseListener.onDetailsResponse(setupResult, new ArrayList());
                    return;
                }
                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                for (Object id : ids) {
                    // Each id must be a String, since the raw list is cast element by element; all
                    // ids are asked for as in-app products.
                    products.add(QueryProductDetailsParams.Product.newBuilder().setProductId((String) id)
                            .setProductType(BillingClient.ProductType.INAPP).build());
                }
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
                billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> detailsList) {
                        // The store's result and list are passed on unchanged.
                        responseListener.onDetailsResponse(billingResult, detailsList);
                    }
                });
            }
        });
    }

    /**
     * The flow's end goes to the listeners' onPurchaseFlowFinished.
     */
    public void launchPurchaseFlow(final Activity activity, final ProductDetails details) {
        whenSetUp(new Runnable() {
            public void run() {
                if (!isSetUp()) {
                    // A failed setup ends the flow at once for every listener, with an empty
                    // purchase list.
                    dispatchFlowFinished(setupResult, new ArrayList<Purchase>());
                    return;
                }
                List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
                paramsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());
                BillingResult result = billingClient.launchBillingFlow(activity,
                        BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build());
                // Only a failed launch is reported here; a flow that started ends through
                // onPurchasesUpdated.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    dispatchFlowFinished(result, new ArrayList<Purchase>());
                }
            }
        });
    }

    /**
     * Asks the store for the products owned; the answer goes to the listeners' onPurchasesUpdated.
     */
    public void refresh() {
        whenSetUp(new Runnable() {
            public void run() {
                if (!isSetUp()) {
                    // Without a working connection the refresh is dropped and no listener is
                    // called.
                    return;
                }
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
                billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        // A null list becomes empty so listeners can iterate over it.
                        List<Purchase> list = purchases != null ? purchases : new ArrayList<Purchase>();
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Only an OK answer is recorded, but listeners still hear about
                            // failures.
                            recordPurchases(list);
                        }
                        for (PurchaseListener listener : new ArrayList<>(listeners)) {
                            listener.onPurchasesUpdated(billingResult, list);
                        }
                    }
                });
            }
        });
    }

    /**
     * The end of a purchase flow, from the BillingClient. A purchase made is recorded, and the
     * owned products are asked for again.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null list becomes empty before recording and dispatch.
        List<Purchase> list = purchases != null ? purchases : new ArrayList<Purchase>();
        boolean ok = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
        // Recorded before dispatch, so isAdsEnabled already reflects the purchase when listeners
        // run.
        if (ok) {
            recordPurchases(list);
        }
        dispatchFlowFinished(billingResult, list);
        // Querying owned products after a successful flow sends the full owned list to the
        // onPurchasesUpdated listeners.
        if (ok) {
            refresh();
        }
    }

    private void dispatchFlowFinished(BillingResult billingResult, List<Purchase> purchases) {
        for (PurchaseListener listener : new ArrayList<>(listeners)) {
            listener.onPurchaseFlowFinished(billingResult, purchases);
        }
    }

    private static void recordPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Purchases in other states are skipped, and each product id of a PURCHASED purchase
            // is saved as bought; nothing here records a product as not bought.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                for (String productId : purchase.getProducts()) {
                    AppConstants.PurchaseStore.save(productId, true);
                }
            }
        }
    }
}
