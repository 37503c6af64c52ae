/*
 * In-app product store that asks the billing dispatcher for details of every id in ProductIds,
 * lists them in a RecyclerView, and starts a purchase flow when a row is tapped. BillingListener
 * is registered with the dispatcher in onStart and removed in onStop. Each onStart also repeats
 * the details query, whose OK response fills ProductAdapter and then asks the dispatcher to
 * refresh. Purchase updates mark the matching rows and save purchased product ids through
 * AppConstants.PurchaseStore. A pending counter blocks a second purchase flow until the dispatcher
 * reports that the first one has finished.
 */
package com.galrono.rewind.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import billing.DetailsResponseListener;

import com.android.billingclient.api.Purchase;
import com.galrono.rewind.PGApp;

import config.AppConstants;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import com.galrono.rewind.R;

import store.EventDispatcher;
import store.ProductIds;

import app.media.AndroidUtils;

public class StoreActivity extends BaseActivity {

	private static final String TAG = "StoreActivity";

	private ProgressBar loadingBar;
	private RecyclerView productList;
	private View emptyView;
	private TextView messageView;
	private ProductAdapter productAdapter;

	private final String emptyString = "";

	/**
	 * Counts purchase flows that have started but not yet finished. It rises on a row tap, falls
	 * in onPurchaseFlowFinished, and is never left below zero.
	 */
	private int pendingCount=0;

	private EventDispatcher.PurchaseListener purchaseListener;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		AndroidUtils.DebugLog.info(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");
		// Only logs; the result is passed on to BaseActivity unchanged.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_store);
		// The action bar is hidden; the layout's btn_back handles going back instead.
		getActionBar().hide();

		findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);

		loadingBar = findViewById(R.id.progress_store);
		emptyView = findViewById(R.id.layout_store_empty);
		messageView = findViewById(R.id.text_store_message);
		productAdapter = new ProductAdapter();
		productList = findViewById(R.id.list_products);
		productList.setAdapter(productAdapter);
		productList.setLayoutManager(new LinearLayoutManager(this));
		// The listener is created here but attached only in onStart, so no purchase events arrive
		// before the views above exist.
		purchaseListener = new BillingListener();
	}

	@Override
	public boolean onOptionsItemSelected( final MenuItem item ) {
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				this.onBackPressed();
				break;
		}
		return super.onOptionsItemSelected( item );
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered before queryPurchases, so the listener is already in place when the query
		// response calls refresh.
		PGApp.getInstance().getDispatcher().addPurchaseListener(purchaseListener);
		queryPurchases();
	}

	@Override
	protected void onStop() {
		// Removed before super.onStop so a stopped screen receives no purchase callbacks; onStart
		// adds it again.
		PGApp.getInstance().getDispatcher().removePurchaseListener(purchaseListener);
		super.onStop();
	}

	private void incrementPending() {
		pendingCount++;
	}
	private void decrementPending() {
		pendingCount--;
		// The clamp keeps a stray extra finish callback from driving the count negative: 0 - 1 =
		// -1 is reset to 0, so the next tap still works.
		if(pendingCount < 0) {
			pendingCount = 0;
		}
	}

	private boolean hasPending() {
		return pendingCount > 0;
	}

	private class BillingListener implements EventDispatcher.PurchaseListener {
		@Override
		public void onPurchasesUpdated(final com.android.billingclient.api.BillingResult billingResult, final List purchases) {
			// Updates are skipped once isActivityClosed() reports true.
			if (StoreActivity.this.isActivityClosed()) {
				return;
			}
			for (Purchase p : (List<Purchase>) purchases) {
				// State 1 is PURCHASED in the billing library; each such purchase is saved under
				// its first product id.
				if (p.getPurchaseState() == 1) {
					consumePurchase((String) p.getProducts().get(0), true);
				}
				// Every purchase, whatever its state, is matched to its row so the row shows the
				// new state.
				productAdapter.updatePurchase(p);
			}
		}

		@Override
		public void onPurchaseFlowFinished(final com.android.billingclient.api.BillingResult billingResult, final List purchases) {
			// Decremented before the result is checked, so a cancelled or failed flow also
			// unblocks further taps.
			StoreActivity.this.decrementPending();
			final int result = billingResult.getResponseCode();

			// In the billing library, response code 0 is OK and 1 is USER_CANCELED; any other code
			// is only logged.
			if (result == 0) {

				for (Purchase p : (List<Purchase>) purchases) {
					if (p.getPurchaseState() == 1) {
						consumePurchase((String) p.getProducts().get(0), true);
					}
				}
			} else {
				if (result == 1) {
					Log.i(TAG, "onPurchaseFlowFinished() - user cancelled the purchase flow - skipping");
				} else {
					Log.w(TAG, "onPurchaseFlowFinished() got unknown resultCode: " + result);
				}
			}
		}

		@Override
		public void onBillingSetupFinished(final boolean result) {
			if (StoreActivity.this.isActivityClosed()) {
				return;
			}

			// A failed setup replaces the list with the store-unavailable message.
			if (!result) {
				AndroidUtils.DebugLog.info(TAG, "Problem setting up In-app Billing: " + result);

				StoreActivity.this.showError(R.string.store_unavailable);
			}
		}
	}

	private Activity getActivity() {
		return this;
	}

	private void queryPurchases() {
		PGApp.getInstance().getDispatcher().querySkuDetails(ProductIds.all(), purchasesResponseListener);
	}

	/**
	 * Receives product details for ProductIds.all(); each non-null entry becomes a ProductItem
	 * with no purchase attached yet.
	 */
	private final DetailsResponseListener purchasesResponseListener = new DetailsResponseListener() {

		@Override
		public void onDetailsResponse(final com.android.billingclient.api.BillingResult billingResult, List purchasesList) {
			if (StoreActivity.this.isActivityClosed()) {
				return;
			}
			if (billingResult.getResponseCode() == 0) {
				List<ProductItem> items = new ArrayList();
				for (final com.android.billingclient.api.ProductDetails details : (List<com.android.billingclient.api.ProductDetails>) purchasesList) {
					if(details != null) {
						final ProductItem item = new ProductItem(details, null);
						items.add(item);
					}
				}
				// An OK response with no usable details shows the empty-store message instead of
				// an empty list.
				if(items.isEmpty()) {
					StoreActivity.this.showError(R.string.store_empty);
				} else {
					StoreActivity.this.productAdapter.setItems(items);
					StoreActivity.this.showProducts();
				}

				// Refresh is requested only after an OK response, once the items exist for
				// updatePurchase to match against.
				PGApp.getInstance().getDispatcher().refresh();
			} else {
				// Any non-zero response code shows the unavailable message and skips the refresh.
				StoreActivity.this.showError(R.string.store_unavailable);
			}
		}
	};

	/**
	 * Callers pass a purchase's first product id as purchaseToken; it is stored together with
	 * success in PurchaseStore.
	 */
	private void consumePurchase(final String purchaseToken, final boolean success) {
		AppConstants.PurchaseStore.save(purchaseToken, success);
	}

	/**
	 * showProducts and showError swap the same three views: one shows the list, the other shows
	 * the message panel, and both hide the spinner.
	 */
	private void showProducts() {
		productList.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	private void showError(final int messageId) {
		productList.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		messageView.setText(messageId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Holds ProductItems in the order of the details response; row ids are plain positions.
	 */
	private class ProductAdapter extends RecyclerView.Adapter {

		private List<ProductItem> items;

		final int tagKeyItem = R.id.tag_item_position;
		final int tagKeyHolder = R.id.tag_view_holder;

		public ProductAdapter() {
		}

		private View inflate(final ViewGroup parent, int viewType) {

			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			return inflater.inflate(R.layout.item_product, parent, false);
		}

		private ProductViewHolder createViewHolder(View view) {
			return new ProductViewHolder(view);
		}

		@Override
		public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			final View view = inflate(parent, viewType);
			return createViewHolder(view);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setItems(List<ProductItem> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		/**
		 * Before setItems runs there are no rows, so the update is dropped. Otherwise the first
		 * row whose product id equals the purchase's first product id takes the purchase and is
		 * redrawn.
		 */
		public void updatePurchase(final Purchase purchase) {

			if (items == null) {
				return;
			}

			final List<String> skus = purchase.getProducts();
			final String sku = skus.get(0);
			final int count = items.size();
			for (int i = 0; i < count; i++) {
				final ProductItem item = items.get(i);
				final String itemSku = item.getDetails().getProductId();

				if (itemSku.equals(sku)) {
					item.setPurchase(purchase);
					notifyItemChanged(i);
					break;
				}
			}
		}

		public ProductItem getItemAt(int position) {
			// A position past the end yields null, which bindItemAt treats as nothing to bind.
			if (position < items.size())
				return items.get(position);

			return null;
		}

		private void bindItemAt(ProductViewHolder holder, int position, List payloads) {

			// Non-empty payloads mark a partial rebind that skips text and image. bindPosition
			// always passes null, so onBindViewHolder always does a full bind.
			final boolean partialUpdate = payloads != null && !payloads.isEmpty();
			final ProductItem item = getItemAt(position);

			if (item == null) {
				return;
			}

			bindTags(holder, position);

			// The artwork follows the row position, not the product: row 3 loads store_03.jpg from
			// assets.
			Uri uri = Uri.parse(String.format("file:///android_asset/images/store_%02d.jpg", position));

			bindPrice(holder, item, partialUpdate, uri);
			bindClick(holder, item);
		}

		private void bindClick(final ProductViewHolder holder, final ProductItem item) {
			// Only rows that are neither purchased nor restored get a listener; all other rows get
			// null.
			final View.OnClickListener clickListener = !item.isPurchased() && !item.isRestored() ? new View.OnClickListener() {
				@Override
				public void onClick(final View view) {

					// Rechecked at tap time, because the row may have been bound before a purchase
					// arrived, or another flow may already be open.
					if(hasPending() || item.isPurchased()) {
						return;
					}

					// Raised before launching, so rapid double taps start only one flow.
					incrementPending();

					PGApp.getInstance().getDispatcher().launchPurchaseFlow(StoreActivity.this.getActivity(), item.getDetails());
				}
			} : null;
			holder.setClickListener(clickListener);
		}

		private void bindPrice(ProductViewHolder holder, ProductItem item, boolean partialUpdate, Uri uri) {
			if (item != null && !partialUpdate) {
				final com.android.billingclient.api.ProductDetails details = item.getDetails();
				final String name = details.getTitle();
				// The title is cut before its first '(', so "Pro Pack (App)" becomes "Pro Pack ".
				// The price comes from the one-time purchase offer.
				holder.bind(name.substring(0, name.indexOf('(')), details.getDescription(), uri, details.getOneTimePurchaseOfferDetails().getFormattedPrice(), item.isPurchased(), item.restored, item.isAcknowledged());
			}
		}

		private void bindTags(ProductViewHolder holder, int position) {
			holder.setTagValue(tagKeyItem, position);
			holder.setTagValue(tagKeyHolder, holder);
		}

		private class ProductViewHolder extends RecyclerView.ViewHolder {
			TextView nameText;
			TextView priceText;
			TextView subtitleText;
			ImageView thumbnail;
			View buyButton;
			View ownedBadge;
			View restoredBadge;
			View unusedView;

			public ProductViewHolder(View view) {
				super(view);
				nameText = (TextView) view.findViewById(R.id.text_product_name);
				priceText = (TextView) view.findViewById(R.id.text_product_price);
				subtitleText = (TextView) view.findViewById(R.id.text_product_subtitle);
				buyButton = view.findViewById(R.id.btn_buy);
				ownedBadge = view.findViewById(R.id.badge_owned);
				unusedView = view.findViewById(R.id.view_product_extra);

				restoredBadge = view.findViewById(R.id.badge_restored);
				thumbnail = view.findViewById(R.id.image_product);
			}

			public void bind(final String name, final String description, final Uri thumbnailPath, final String price, final boolean isOwned, boolean restored, final boolean isAcknowledged) {
				priceText.setText(price);
				subtitleText.setText(description);
				nameText.setText(name);
				Glide.with(getActivity()).load(thumbnailPath).into(thumbnail);
				// Purchased (state 1) takes priority and shows the owned badge. State 2 shows the
				// restored badge. Every other state shows the buy button.
				if (isOwned) {
					buyButton.setVisibility(View.GONE);
					ownedBadge.setVisibility(View.VISIBLE);
					restoredBadge.setVisibility(View.GONE);
					unusedView.setVisibility(View.GONE);
				} else if (isAcknowledged) {
					buyButton.setVisibility(View.GONE);
					ownedBadge.setVisibility(View.GONE);
					restoredBadge.setVisibility(View.VISIBLE);
					unusedView.setVisibility(View.GONE);
				} else {
					buyButton.setVisibility(View.VISIBLE);
					ownedBadge.setVisibility(View.GONE);
					restoredBadge.setVisibility(View.GONE);
					unusedView.setVisibility(View.GONE);
				}
			}

			public void setTagValue(int key, Object value) {
				itemView.setTag(key, value);
			}

			public void setClickListener(View.OnClickListener listener) {
				itemView.setOnClickListener(listener);
			}

		}

		public void bindPosition(ProductViewHolder holder, int position) {
			bindItemAt(holder, position, null);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindPosition((ProductViewHolder) holder, position );
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	}


	private void onBackClicked(View view) {
		this.onBackPressed();
	}

	/**
	 * Pairs a product's details with the latest Purchase seen for it; the purchase stays null
	 * until updatePurchase supplies one.
	 */
	private static class ProductItem {

		private final com.android.billingclient.api.ProductDetails details;

		private Purchase purchase;

		private boolean restored;

		public ProductItem(final com.android.billingclient.api.ProductDetails details, final Purchase purchase) {
			this.details = details;
			this.purchase = purchase;
			restored = false;
		}

		public boolean isAcknowledged() {
			// True only for purchase state 2; state 1 is reported by isPurchased instead.
			return purchase != null && purchase.getPurchaseState() == 2;
		}

		public boolean isPurchased() {
			return purchase != null && purchase.getPurchaseState() == 1;
		}

		public com.android.billingclient.api.ProductDetails getDetails() {
			return details;
		}

		public boolean isRestored() {
			return restored;
		}

		public void setPurchase(final Purchase purchase) {
			this.purchase = purchase;
		}
	}
}
