package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAd;

import com.galrono.rewind.R;

/**
 * Renders one AdMob native ad in the native ad layout; NativeAdPagerAdapter makes its pages with
 * it. The ad stays owned by NativeAdLoader, which destroys it.
 */
public class AdViewBinder extends NativeAdRenderer {
    private final NativeAd nativeAd;

    public AdViewBinder(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public View render(Activity activity, View convertView, ViewGroup parent, boolean showSponsored) {
        View view = bindView(activity, convertView);
        AdViewHolder holder = (AdViewHolder) view.getTag(R.id.tag_holder);
        holder.headlineView.setText(nativeAd.getHeadline());
        holder.descriptionView.setText(nativeAd.getBody());
        holder.callToActionButton.setText(nativeAd.getCallToAction());
        holder.bodyView.setVisibility(showSponsored ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Drops the page's holder, so a removed page keeps no references to its child views.
     */
    public static void releaseView(View view) {
        if (view != null) {
            view.setTag(R.id.tag_holder, null);
        }
    }
}
