/*
 * RecyclerView holder for the native ad item layout: it resolves twelve child views by id once, at
 * construction, and keeps them in package-private fields for binding code in app.ads.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrono.rewind.R;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    TextView titleText;
    TextView bodyText;
    TextView sponsoredText;
    ImageView adChoicesImage;
    ViewGroup adChoicesContainer;
    ProgressBar progressBar;
    ViewGroup mediaContainer;
    ImageView adIconImage;
    ViewGroup adMediaContainer;
    TextView socialContextText;
    Button ctaButton;
    RatingBar ratingBar;

    private final String adChoicesTag = "AdChoicesView";

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        // Lookups happen once per holder, so rebinding a recycled holder reuses these references
        // instead of searching the tree again.
        bindViews(itemView);
    }

    private void bindViews(View view) {
        // findViewById gives null for an id absent from the inflated layout, so with another
        // layout a field may be null.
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

    /**
     * Static factory that only wraps the constructor for the given item view.
     */
    public static NativeAdViewHolder create(View view) {
        return new NativeAdViewHolder(view);
    }
}
