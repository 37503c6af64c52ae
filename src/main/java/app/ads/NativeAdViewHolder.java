package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.ids.IdRes;

/**
 * Holds the ad item's child views. They are looked up once per inflated item, so binding does not
 * repeat findViewById. An id missing from the layout leaves its field null.
 */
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
        bindViews(itemView);
    }

    private void bindViews(View view) {
        titleText = view.findViewById(IdRes.title_text);
        bodyText = view.findViewById(IdRes.body_text);
        sponsoredText = view.findViewById(IdRes.sponsored_text);
        adChoicesImage = view.findViewById(IdRes.ad_choices_image);
        adChoicesContainer = view.findViewById(IdRes.ad_choices_container);
        progressBar = view.findViewById(IdRes.progress_bar);
        mediaContainer = view.findViewById(IdRes.media_container);
        adIconImage = view.findViewById(IdRes.ad_icon_image);
        adMediaContainer = view.findViewById(IdRes.ad_media_container);
        socialContextText = view.findViewById(IdRes.social_context_text);
        ctaButton = view.findViewById(IdRes.cta_button);
        ratingBar = view.findViewById(IdRes.rating_bar);
    }

    /**
     * Same as the constructor. The view must already be inflated from a layout that has these ids.
     */
    public static NativeAdViewHolder create(View view) {
        return new NativeAdViewHolder(view);
    }
}
