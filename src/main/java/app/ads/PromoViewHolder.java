/*
 * Shows an in-house promo in the same item layout used for ads. bind writes the title and
 * description for the current locale, loads the icon through the caller's Glide RequestManager,
 * and hides the ad-only parts. It then replaces every listener in the item tree with one that
 * opens the promo link through the hosting Activity.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.galrono.rewind.PGApp;

import java.util.Locale;

import promo.PromoApp;
import com.galrono.rewind.R;

public class PromoViewHolder extends RecyclerView.ViewHolder {
    private View itemView;

    private TextView titleText;
    private TextView bodyText;
    private TextView sponsoredText;
    private ImageView adChoicesImage;
    private ViewGroup adChoicesContainer;
    private ProgressBar progressBar;
    private ViewGroup mediaContainer;
    private ImageView adIconImage;
    private ViewGroup adMediaContainer;
    private TextView socialContextText;
    private Button ctaButton;
    private RatingBar ratingBar;

    public PromoViewHolder(View itemView) {
        super(itemView);

        this.itemView = itemView;

        bindViews(itemView);
    }

    private Activity findActivity(View view) {
        Context context = view.getContext();
        // Walks the ContextWrapper chain, since a view's context may wrap the Activity; returns
        // null when no Activity is found, as with a bare application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    private void bindViews(View view) {
        titleText = view.findViewById(R.id.title_text);
        bodyText = view.findViewById(R.id.body_text);
        sponsoredText = view.findViewById(R.id.sponsored_text);
        adChoicesImage = view.findViewById(R.id.ad_choices_image);
        adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        progressBar = view.findViewById(R.id.progress_bar);
        mediaContainer = view.findViewById(R.id.media_container);
        adIconImage = view.findViewById(R.id.ad_icon_image);
        adMediaContainer = view.findViewById(R.id.ad_media_container);
        socialContextText = view.findViewById(R.id.social_context_text);
        ctaButton = view.findViewById(R.id.cta_button);
        ratingBar = view.findViewById(R.id.rating_bar);
    }

    private void setClickListenerRecursive(View view, View.OnClickListener listener) {
        // Set the click listener on the current view
        view.setOnClickListener(listener);

        // If the view is a ViewGroup, loop through all children
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                // Every descendant gets the same listener, so a tap anywhere in the item opens the
                // link; setting a click listener also makes each view clickable.
                setClickListenerRecursive(viewGroup.getChildAt(i), listener);   // set on child views
            }
        }
    }

    public void bind(final PromoApp promoItem, final RequestManager requestManager) {
        Context context = PGApp.getAppContext();
        // Title and description are chosen by the locale of the application's current
        // configuration.
        Locale loc = context.getResources().getConfiguration().locale;
        titleText.setText(promoItem.getTitle(loc));
        // The body line shows a fixed promo label, not text from the item.
        bodyText.setText(context.getString(R.string.promo_label));
        adMediaContainer.setVisibility(View.GONE);

        // When the id is positive it is also passed to placeholder and error. Zero or a negative id means none
        // is available, and only the URL is used.
        int iconResId = promoItem.getIconResId(context);
        if (iconResId > 0) {
            // The icon is drawn into adChoicesImage; SOURCE caching keeps the original download on
            // disk.
            requestManager.load(promoItem.getIconUrl())
                    .placeholder(iconResId)
                    .error(iconResId)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(adChoicesImage);
        } else {
            requestManager.load(promoItem.getIconUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(adChoicesImage);
        }

        // The description takes the sponsored line, fixed at two lines.
        sponsoredText.setText(promoItem.getDescription(loc));
        sponsoredText.setLines(2);

        // The ad-specific parts are hidden for the promo.
        adChoicesContainer.setVisibility(View.GONE);
        adIconImage.setVisibility(View.GONE);
        adMediaContainer.setVisibility(View.GONE);

        socialContextText.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);

        ctaButton.setVisibility(View.GONE);

        // Clearing first also removes touch listeners, which the recursive setter never replaces,
        // so no listener from an earlier binding stays on the tree.
        clearListenersRecursive(itemView);
        setClickListenerRecursive(itemView, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starting through the Activity keeps the link in the current task; an application
                // context would need FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(promoItem.getLinkUrl()));
                Activity activity = findActivity(v);
                activity.startActivity(intent);
            }
        });
    }

    protected void clearListenersRecursive(View view) {
        // Clear the click listener from the current view
        view.setOnClickListener(null);
        view.setOnTouchListener(null);

        // If the view is a ViewGroup, loop through all children
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Recursion covers the whole subtree, matching setClickListenerRecursive, so every
            // view it set is cleared.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                clearListenersRecursive(viewGroup.getChildAt(i));
            }
        }
    }
}
