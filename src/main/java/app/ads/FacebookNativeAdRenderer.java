/*
 * Fills a new or reused ad item view with one Facebook NativeAd: texts, icon, rating and either a
 * cover image or a MediaView, then registers the view with the ad so the SDK handles taps on the
 * call-to-action, ad-choices image, icon and headline. The MediaView path waits for a pre-draw
 * listener because it needs the container's measured size. Each call strips a MediaView left by an
 * earlier binding and any child carrying adChoicesTag.
 */
package app.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.media.AndroidUtils.DebugLog;
import com.galrono.rewind.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.galrono.rewind.PGApp;

import java.util.Arrays;

/**
 * Renderer for a Facebook native ad view.
 */
public class FacebookNativeAdRenderer extends NativeAdRenderer {
    private NativeAd nativeAd;
    /**
     * True hides the cover image and shows a live MediaView instead; the one-argument constructor
     * picks true.
     */
    private boolean hideCoverImage;

    private int position = 0;
    /**
     * Tag looked up inside R.id.ad_choices_layout to find the child that removeAdChoicesView
     * drops.
     */
    private String adChoicesTag = "AdChoicesView";

    public FacebookNativeAdRenderer(NativeAd nativeAd) {
        this(nativeAd, true);
    }

    public FacebookNativeAdRenderer(NativeAd nativeAd, boolean hideCoverImage) {
        this.nativeAd = nativeAd;
        this.hideCoverImage = hideCoverImage;
    }

    private void removeAdChoicesView(View containerView) {
        LinearLayout linearLayout = containerView.findViewById(R.id.ad_choices_layout);
        // findViewWithTag returns null when nothing carries the tag, and then nothing is removed.
        View adChoicesView = linearLayout.findViewWithTag(adChoicesTag);
        if (adChoicesView != null) {
            linearLayout.removeView(adChoicesView);
        }
    }

    @Override
    public View render(final Activity activity, final View convertView, ViewGroup parent, boolean showSponsored) {
        final View itemView = bindView(activity, convertView);    // call NativeAdRenderer.bindView()
        final AdViewHolder holder = (AdViewHolder) itemView.getTag(R.id.tag_holder);

        // Bind fields
        holder.storeView.setText(nativeAd.getAdSocialContext());
        holder.storeView.setVisibility(View.VISIBLE);

        holder.callToActionButton.setText(nativeAd.getAdCallToAction());
        holder.callToActionButton.setVisibility(View.VISIBLE);

        holder.headlineView.setText(nativeAd.getAdHeadline());
        holder.headlineView.setVisibility(View.VISIBLE);

        holder.descriptionView.setText(nativeAd.getAdBodyText());
        holder.descriptionView.setVisibility(View.VISIBLE);
        holder.descriptionView.setLines(3);

        holder.ctaContainer.setVisibility(View.VISIBLE);

        holder.bodyView.setText(activity.getString(R.string.sponsored_label));
        holder.bodyView.setVisibility(showSponsored ? View.VISIBLE : View.GONE);

        final NativeAdBase.Image adIcon = nativeAd.getAdIcon();
        Glide.with(PGApp.getAppContext())
                .load(adIcon.getUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.iconView);
        holder.iconView.setVisibility(View.VISIBLE);

        // Setup the Media Cover.
        // adChoiceView used to show cover image
        View vOld = holder.mediaView.findViewById(R.id.media_view);
        // A reused item view may still hold the MediaView added by a previous pre-draw pass;
        // removing it by id stops them stacking up.
        if (vOld != null) {
            holder.mediaView.removeView(vOld);  // remove the media view added earlier
        }

        if (!hideCoverImage) {
            final NativeAdBase.Image adCoverImage = nativeAd.getAdCoverImage();
            // In this mode the cover image is drawn into adChoicesView rather than a MediaView.
            Glide.with(PGApp.getAppContext())
                    .load(adCoverImage.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.adChoicesView);

            holder.adChoicesView.setVisibility(View.VISIBLE);
        } else {
            holder.adChoicesView.setVisibility(View.GONE);

            holder.mediaView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewTreeObserver localVto = holder.mediaView.getViewTreeObserver();
                    // An observer whose tree has been torn down cannot be used, so drawing goes
                    // ahead and nothing else happens.
                    if (!localVto.isAlive()) {
                        return true;
                    }
                    // Returning true lets this frame draw while the listener stays registered,
                    // retrying on each frame until layout gives the container a size.
                    if (holder.mediaView.getWidth() == 0 || holder.mediaView.getHeight() == 0) {
                        // not ready yet
                        return true;
                    }

                    // Removed before building the MediaView so it is added only once for this
                    // binding.
                    localVto.removeOnPreDrawListener(this);

                    int mediaWidth = holder.mediaView.getWidth();
                    int mediaHeight = holder.mediaView.getHeight();
                    DebugLog.info("FAN", String.format("mediaview size %d %d", mediaWidth, mediaHeight));
                    final MediaView mediaView = new MediaView(activity);
                    mediaView.setId(R.id.media_view);
                    final NativeAdBase.Image adCoverImage = nativeAd.getAdCoverImage();
                    // The MediaView copies the container's measured size, e.g. a 1080 by 600 pixel
                    // container gives a 1080 by 600 FrameLayout child.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mediaWidth, mediaHeight);
                    mediaView.setLayoutParams(lp);
                    mediaView.setGravity(Gravity.CENTER);
                    holder.mediaView.addView(mediaView);

                    // Registering again with the real MediaView attaches the ad's media to it;
                    // this runs after the registration at the end of render, because pre-draw
                    // happens at draw time.
                    nativeAd.registerViewForInteraction(
                            itemView,
                            mediaView,
                            Arrays.asList(holder.callToActionButton, holder.adChoicesView, holder.iconView, holder.headlineView));

                    return true;
                }
            });
        }

        holder.mediaContainer.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // Repeats the visibility chosen above for the cover image.
        holder.adChoicesView.setVisibility(hideCoverImage ? View.GONE : View.VISIBLE);

        NativeAdBase.Rating nativeAdStarRating = nativeAd.getAdStarRating();
        if (nativeAdStarRating != null) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            // Star count comes from the rating scale and fill from its value, e.g. scale 5 and
            // value 4.3 show 4.3 of 5 stars.
            holder.ratingBar.setNumStars((int)nativeAdStarRating.getScale());
            holder.ratingBar.setRating((float)nativeAdStarRating.getValue());
        } else {
            holder.ratingBar.setVisibility(View.GONE);
        }

        clearListeners(itemView);

        // Register the ad view to the native ad.
        nativeAd.registerViewForInteraction(
                itemView,
                null,
                Arrays.asList(holder.callToActionButton, holder.adChoicesView, holder.iconView, holder.headlineView));

        // Runs after registration, removing any child tagged adChoicesTag from the ad choices
        // layout.
        removeAdChoicesView(itemView);

        return itemView;
    }
}
