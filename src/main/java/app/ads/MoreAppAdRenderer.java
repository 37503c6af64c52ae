/*
 * Fills the shared native ad row from bindView with a PromoApp's localized title, description and
 * icon, and a fixed label as the body. Any tap in the row opens the app's store URL and logs an
 * analytics event named after the app.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.galrono.rewind.PGApp;

import app.util.AnalyticsTracker;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import promo.PromoApp;
import com.galrono.rewind.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * Renders a promoted app from PromoApp in the native ad layout, hiding the media, rating, store
 * and call-to-action parts.
 */
public class MoreAppAdRenderer extends NativeAdRenderer {
    private PromoApp moreApp;

    public MoreAppAdRenderer(PromoApp moreApp) {
        this.moreApp = moreApp;
    }

    @Override
    public View render(final Activity activity, View convertView, ViewGroup parent, boolean showSponsored) {
        View view = bindView(activity, convertView);
        AdViewHolder holder = (AdViewHolder) view.getTag(R.id.tag_holder);
        // Title and description are chosen by the activity's current locale.
        Locale locale = activity.getResources().getConfiguration().locale;
        holder.headlineView.setText(moreApp.getTitle(locale));
        holder.bodyView.setText(activity.getString(R.string.more_app_label));
        holder.ctaContainer.setVisibility(showSponsored ? View.VISIBLE : View.GONE);
        int placeholderResId = moreApp.getPlaceholderResId(activity);
        // Loads through the application context, so the request is not tied to this activity's
        // lifecycle; the placeholder from PromoApp shows until the icon arrives.
        Glide.with(PGApp.getAppContext()).load(moreApp.getIconUrl()).placeholder(placeholderResId).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iconView);
        holder.descriptionView.setText(moreApp.getDescription(locale));
        // Fixes the description at two lines so rows keep a steady height whatever the text
        // length.
        holder.descriptionView.setLines(2);
        holder.mediaContainer.setVisibility(View.GONE);
        holder.adChoicesView.setVisibility(View.GONE);
        holder.ctaContainer.setVisibility(View.GONE);
        holder.storeView.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);
        holder.callToActionButton.setVisibility(View.GONE);
        // A recycled convertView may still carry click or touch listeners from an earlier ad, so
        // the whole tree is cleared before the new listener goes on.
        clearListeners(view);
        // Every descendant gets the same listener, so a tap on a child that would otherwise
        // consume the click still opens the store.
        setClickListenerRecursive(view, new View.OnClickListener() {
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreApp.getStoreUrl())));
                // The event name is the prefix plus the promoted app's name, sent with empty
                // parameters.
                AnalyticsTracker.logEventWithParams("MORE_APP_CLICK_PREFIX_" + moreApp.getName(), new HashMap<String, Object>(), false);
            }
        });
        return view;
    }

    /**
     * Depth-first walk that sets the listener on the view and all its descendants.
     */
    private void setClickListenerRecursive(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setClickListenerRecursive(group.getChildAt(i), listener);
            }
        }
    }
}
