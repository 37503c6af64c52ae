/*
 * Subclasses implement render by taking a row from bindView and filling the cached holder fields.
 * They use clearListeners to strip old click and touch listeners from the whole view tree before
 * installing their own.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galrono.rewind.R;

/**
 * Base class for ad renderers. bindView inflates a row or reuses one, and caches its child views
 * in an AdViewHolder stored under R.id.tag_holder.
 */
public abstract class NativeAdRenderer {
    public abstract View render(Activity activity, View convertView, ViewGroup parent, boolean showSponsored);

    protected View bindView(Activity activity, View convertView) {
        AdViewHolder holder = null;
        // A new row is inflated without a parent, so it is not attached and its root layout
        // parameters are not applied.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.native_ad, null);
        } else {
            // A recycled view without a holder tag, such as one from another layout, falls through
            // to the fresh lookups below; ids missing from that view leave null fields.
            holder = (AdViewHolder) convertView.getTag(R.id.tag_holder);
        }
        if (holder == null) {
            holder = new AdViewHolder();
            holder.headlineView = convertView.findViewById(R.id.headline);
            holder.bodyView = convertView.findViewById(R.id.body);
            holder.descriptionView = convertView.findViewById(R.id.description);
            holder.iconView = convertView.findViewById(R.id.icon);
            holder.mediaContainer = convertView.findViewById(R.id.media_container);
            holder.progressBar = convertView.findViewById(R.id.progressBar);
            holder.mediaView = convertView.findViewById(R.id.media_view);
            holder.adChoicesView = convertView.findViewById(R.id.ad_choices);
            holder.ctaContainer = convertView.findViewById(R.id.cta_container);
            holder.storeView = convertView.findViewById(R.id.store);
            holder.callToActionButton = convertView.findViewById(R.id.call_to_action);
            holder.ratingBar = convertView.findViewById(R.id.rating);
            // Stored under its own tag id so other tags on the row are untouched, and later reuse
            // of the row skips every lookup.
            convertView.setTag(R.id.tag_holder, holder);
        }
        return convertView;
    }

    /**
     * Depth-first, clearing both click and touch listeners on the view and every descendant.
     */
    protected void clearListeners(View view) {
        view.setOnClickListener(null);
        view.setOnTouchListener(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearListeners(group.getChildAt(i));
            }
        }
    }

    /**
     * Inner class whose fields hold the child views bindView looks up by id; mediaView is typed
     * only as ViewGroup.
     */
    protected class AdViewHolder {
        Button callToActionButton;
        TextView bodyView;
        ViewGroup ctaContainer;
        ImageView adChoicesView;
        TextView headlineView;
        ImageView iconView;
        ViewGroup mediaContainer;
        ProgressBar progressBar;
        ViewGroup mediaView;
        RatingBar ratingBar;
        TextView descriptionView;
        TextView storeView;
    }
}
