/*
 * Shows a list of promoted apps followed by Facebook native ads, with a progress bar until the
 * list is filled. initViews posts a one-shot runnable with an 8-second delay and starts the ad
 * load. The load's callback runs the same runnable directly, and a flag inside it lets only the
 * first of the two fill the list. Each row is a NativeAdRenderer that inflates and binds its own
 * view. onDestroy removes the runnable if it is still pending.
 */
package com.galrono.rewind.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.facebook.ads.NativeAd;
import com.galrono.rewind.PGApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ads.AdManager;
import app.ads.ErrorCallback;
import app.ads.MoreAppAdRenderer;
import app.ads.NativeAdRenderer;
import app.ads.FacebookNativeAdRenderer;
import base.BaseActivity;
import app.media.AndroidUtils;
import promo.PromoApp;
import com.galrono.rewind.R;

public class MoreappActivity extends BaseActivity {
    private class AdItemAdapter extends BaseAdapter {
        /**
         * Rows in display order, promo apps first and ads after; getItemId reuses the position.
         */
        private List items = new ArrayList();

        public void addItem(NativeAdRenderer item) {
            items.add(item);
        }

        public NativeAdRenderer getItem(int i) {
            return (NativeAdRenderer) items.get(i);
        }

        public int getCount() {
            return items.size();
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int pos, View view, ViewGroup group) {
            NativeAdRenderer item = (NativeAdRenderer) items.get(pos);
            // Passes the recycled view to the renderer, which returns the view to show for this
            // row.
            return item.render(MoreappActivity.this, view, group, true);
        }
    }

    final static String TAG = "MoreappActivity";
    private AdItemAdapter adapter;
    private Handler handler;
    private ListView listView;
    private ProgressBar progressBar;
    private final long timeoutMillis;
    private Runnable timeoutRunnable;

    public MoreappActivity() {
        // Upper bound, in milliseconds, on how long the progress bar waits before the list is
        // filled with whatever ads the loader has.
        timeoutMillis = 8000L;
        timeoutRunnable = null;
    }

    private void loadAds() {
        // The fill can arrive after the user has left, so a finishing activity skips it.
        if (isFinishing()) {
            return;
        }
        List allAds = PGApp.getAdManager().getFacebookAdLoader(AdManager.AdPlacement.MOREAPP)
            .getAds(6, true, false);
        // Promo entries are added before the Facebook ads, so they sit at the top of the list.
        for (PromoApp ad : PromoApp.getAll(this)) {
            adapter.addItem(new MoreAppAdRenderer(ad));
        }
        Iterator facebookAds = allAds.iterator();
        while (facebookAds.hasNext()) {
            adapter.addItem(new FacebookNativeAdRenderer((NativeAd) facebookAds.next()));
        }
        // Items are only appended here, so the single-run flag in the runnable is what keeps rows
        // from appearing twice.
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        progressBar = findViewById(R.id.progress);
        listView = findViewById(R.id.list);
        adapter = new AdItemAdapter();
        listView.setAdapter(adapter);
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        if (handler == null) {
            // A main-looper handler makes the delayed fill run on the UI thread, where the views
            // may be touched.
            handler = new Handler(Looper.getMainLooper());
        }
        if (timeoutRunnable != null) {
            // Drops a runnable left from an earlier call so that only the newest one can fire.
            handler.removeCallbacks(timeoutRunnable);
        }
        // Shows the list only once, on whichever comes first: the timeout or the ad load
        timeoutRunnable = new Runnable() {
            private boolean timedOut = false;

            public void run() {
                if (!timedOut) {
                    timedOut = true;
                    loadAds();
                }
            }
        };
        handler.postDelayed(timeoutRunnable, timeoutMillis);
        PGApp.getAdManager().getFacebookAdLoader(AdManager.AdPlacement.MOREAPP)
            .loadAds(false, new ErrorCallback() {
                public void onError(String msg) {
                    AndroidUtils.DebugLog.info(TAG, "moreapp ad loaded");
                    // Fills the list at once instead of waiting for the delay. The still-posted
                    // runnable later finds its flag set and does nothing.
                    timeoutRunnable.run();
                }
            });
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_moreapp);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.more_apps_title));
        initViews();
    }

    protected void onDestroy() {
        if (timeoutRunnable != null) {
            // Stops a pending fill from running against a destroyed activity.
            handler.removeCallbacks(timeoutRunnable);
        }
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onStart() {
        super.onStart();
        PromoApp.update(this, false);
    }

    @Override
    protected boolean showsAds() {
        return false;
    }
}
