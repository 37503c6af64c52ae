package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * Receives the store's details of the products asked for (a list of ProductDetails, empty when
 * the query failed).
 */
public interface DetailsResponseListener {
    void onDetailsResponse(BillingResult billingResult, List detailsList);
}
