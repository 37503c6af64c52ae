package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import res.IdRes;
import res.LayoutIds;

/**
 * Base class for ad renderers. bindView inflates a row or reuses one, and caches its child views
 * in an AdViewHolder stored under IdRes.holderTag.
 */
public abstract class NativeAdRenderer {
    public abstract View render(Activity activity, View view, ViewGroup viewGroup, boolean z);

    /**
     * A recycled view without a holder gets one built. A new view is inflated with no parent, so
     * the layout params of the XML root are not applied.
     */
    protected View bindView(Activity activity, View convertView) {
        AdViewHolder holder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(LayoutIds.nativeAdLayout, null);
        } else {
            holder = (AdViewHolder) convertView.getTag(IdRes.holderTag);
        }
        if (holder == null) {
            holder = new AdViewHolder();
            holder.headlineView = (TextView) convertView.findViewById(IdRes.headline);
            holder.bodyView = (TextView) convertView.findViewById(IdRes.body);
            holder.descriptionView = (TextView) convertView.findViewById(IdRes.description);
            holder.iconView = (ImageView) convertView.findViewById(IdRes.icon);
            holder.mediaContainer = (ViewGroup) convertView.findViewById(IdRes.mediaContainer);
            holder.progressBar = (ProgressBar) convertView.findViewById(IdRes.progressBar);
            holder.mediaView = (ViewGroup) convertView.findViewById(IdRes.mediaView);
            holder.adChoicesView = (ImageView) convertView.findViewById(IdRes.adChoices);
            holder.ctaContainer = (ViewGroup) convertView.findViewById(IdRes.ctaContainer);
            holder.storeView = (TextView) convertView.findViewById(IdRes.store);
            holder.callToActionButton = (Button) convertView.findViewById(IdRes.callToAction);
            holder.ratingBar = (RatingBar) convertView.findViewById(IdRes.rating);
            convertView.setTag(IdRes.holderTag, holder);
        }
        return convertView;
    }

    /**
     * Recursive: removes click and touch listeners from the view and all its descendants, so a
     * reused view keeps none from its previous content.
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
     * Each field is looked up once per view; a layout that lacks one of these ids leaves that
     * field null.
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
