/*
 * Shows promoted apps in a RecyclerView as a header row followed by one row per app, with a
 * progress bar until the list is filled. Each row is an AdapterDelegate that binds its own view
 * holder. ItemAdapter maps each delegate to a view type and creates the matching holder. onCreate
 * binds the views, prepares a one-shot runnable and attaches the adapter, which posts that
 * runnable with a one-second delay to build the rows. Pause, resume and destroy are forwarded to
 * every delegate in the adapter.
 */
package com.galrono.rewind.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ads.AdLayoutRenderer;
import app.ads.AdapterDelegate;
import app.ads.NativeAdViewHolder;
import app.ads.PromoAdapterDelegate;
import app.ads.PromoViewHolder;
import base.BaseActivity;
import promo.PromoApp;
import com.galrono.rewind.R;

public class MoreappActivityV2 extends BaseActivity {
    private abstract static class BaseItem extends AdapterDelegate {
        /**
         * Inflates item_frame against the parent without attaching it, since RecyclerView attaches
         * holder views itself.
         */
        public static View inflateLayout(ViewGroup group) {
            return LayoutInflater.from(group.getContext()).inflate(R.layout.item_frame, group,
                false);
        }

        protected BaseItem() {
            // Subclasses carry no image loader.
            super(null);
        }

    }

    private class TextHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TextHolder(View view) {
            super(view);
            bindTitleView(view);
        }

        /**
         * Looks up header_title once per holder, so binding only sets text.
         */
        private void bindTitleView(View view) {
            titleView = view.findViewById(R.id.header_title);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }

    private class FrameHolder extends RecyclerView.ViewHolder {
        private FrameLayout frameView;

        public FrameHolder(View view) {
            super(view);
            setFrame(view);
        }

        private void setFrame(View view) {
            // The inflated root must itself be a FrameLayout or this cast throws
            // ClassCastException.
            frameView = (FrameLayout) view;
        }
    }

    private static class HeaderItem extends AdapterDelegate {
        private String title;

        public HeaderItem(String title, RequestManager imageLoader) {
            super(imageLoader);
            this.title = title;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            // Other holder types are left untouched, so the title only appears when bound to a
            // TextHolder.
            if (holder instanceof TextHolder) {
                TextHolder textHolder = (TextHolder) holder;
                textHolder.setTitle(title);
            }
        }

        public static View inflateView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent,
                false);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter {
        List items = new ArrayList();

        /**
         * HeaderItem rows get type 0, and every other delegate, promo or not, gets type 1.
         * onCreateViewHolder turns these into a TextHolder and a PromoViewHolder.
         */
        @Override
        public int getItemViewType(int pos) {
            AdapterDelegate item = (AdapterDelegate) items.get(pos);
            if (item instanceof HeaderItem) {
                return 0;
            } else {
                if (item instanceof PromoAdapterDelegate) {
                    return 1;
                }
                return 1;
            }
        }

        /**
         * The row's own delegate binds the holder, so the adapter needs no knowledge of row
         * content.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            ((AdapterDelegate) items.get(pos)).onBindViewHolder(holder, pos);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            RecyclerView.ViewHolder holder = null;
            switch (type) {
                case 0:
                    View view = HeaderItem.inflateView(parent);
                    holder = new TextHolder(view);
                    break;
                case 1:
                    view = PromoAdapterDelegate.inflateItemView(parent);
                    holder = new PromoViewHolder(view);
                    break;
                case 2:
                    View adView = AdLayoutRenderer.inflateLayout(parent);
                    holder = NativeAdViewHolder.create(adView);
                    break;
                case 3:
                    view = BaseItem.inflateLayout(parent);
                    holder = new FrameHolder(view);
                    break;
            }
            return holder;
        }

        public void addItem(AdapterDelegate item) {
            items.add(item);
        }

        public void clearItems() {
            items.clear();
        }

        /**
         * releaseItems, pauseItems and resumeItems each call one lifecycle method on every
         * delegate in list order and do nothing on an empty list.
         */
        public void releaseItems() {
            if (items != null && !items.isEmpty()) {
                Iterator iter = items.iterator();
                while (iter.hasNext()) {
                    ((AdapterDelegate) iter.next()).onAttached();
                }
            }
        }

        public void pauseItems() {
            if (items != null && !items.isEmpty()) {
                Iterator iter = items.iterator();
                while (iter.hasNext()) {
                    ((AdapterDelegate) iter.next()).onDetached();
                }
            }
        }

        public void resumeItems() {
            if (items != null && !items.isEmpty()) {
                Iterator iter = items.iterator();
                while (iter.hasNext()) {
                    ((AdapterDelegate) iter.next()).onRecycled();
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int pos) {
            // Ids are positions, so an item's id changes when rows before it are added or removed.
            return pos;
        }

    }

    private ItemAdapter adapter;
    private Handler handler;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Delay in milliseconds before the rows are built.
     */
    private final long timeoutMillis = 1000;
    private Runnable timeoutRunnable = null;

    private void initialize() {
        // Order matters: attachAdapter needs recyclerView from bindViews and posts the runnable
        // that prepareTimeout creates, so swapping either call would hit a null field.
        bindViews();
        prepareTimeout();
        attachAdapter();
    }

    private boolean populateEntries(final ItemAdapter adapter) {
        // One Glide RequestManager tied to this activity is shared by the header and every promo
        // row.
        final RequestManager imageLoader = Glide.with(this);
        List providers = PromoApp.getAll(getActivity());
        // With no promo apps nothing is added, not even the header, and false is returned.
        if (providers == null || providers.isEmpty()) {
            return false;
        }
        // Three promo apps give four rows: the header at 0 and the apps at 1 to 3.
        adapter.addItem(new HeaderItem(getString(R.string.more_apps_header), imageLoader));
        Iterator iter = providers.iterator();
        while (iter.hasNext()) {
            adapter.addItem(new PromoAdapterDelegate((PromoApp) iter.next(), imageLoader));
        }
        return true;
    }

    private void refreshItems() {
        // The delayed call can land after the activity is gone; in that case the views are left
        // alone.
        if (isActivityGone()) {
            return;
        }
        // Clearing first makes a repeated call rebuild the rows instead of appending duplicates.
        adapter.clearItems();
        populateEntries(adapter);
        if (adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void prepareTimeout() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // A runnable from an earlier call is removed before a new one replaces it.
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        timeoutRunnable = new Runnable() {
            // Guards refreshItems so that this runnable fills the list at most once.
            private boolean timedOut = false;

            public void run() {
                if (!timedOut) {
                    timedOut = true;
                    refreshItems();
                }
            }
        };
    }

    private void attachAdapter() {
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        // Posted only after the adapter exists, since refreshItems fills it.
        handler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    private void bindViews() {
        progressBar = findViewById(R.id.progress);
        recyclerView = findViewById(R.id.recycler);
        progressBar.setVisibility(View.VISIBLE);
        // The list stays hidden behind the progress bar until refreshItems runs.
        recyclerView.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_moreapp_v2);

        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.more_apps_title));
        initialize();
    }

    protected void onDestroy() {
        // Removing the pending runnable keeps refreshItems from running after destruction.
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        if (adapter != null) {
            adapter.releaseItems();
            // Clearing the field makes the null checks in onPause and onResume skip the adapter
            // afterwards.
            adapter = null;
        }
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        if (adapter != null) {
            adapter.pauseItems();
        }
        super.onPause();
    }

    protected void onResume() {
        if (adapter != null) {
            adapter.resumeItems();
        }
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
        PromoApp.update(this, false);
    }

    private Activity getActivity() {
        return this;
    }

    @Override
    protected boolean showsAds() {
        return false;
    }

    protected void onStop() {
        super.onStop();
    }
}
