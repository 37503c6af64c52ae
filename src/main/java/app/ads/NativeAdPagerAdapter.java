/*
 * Shows one native ad per ViewPager page, rendered through AdViewBinder. The rendered view itself
 * is the page key, matched by identity in isViewFromObject, and destroyed pages are removed from
 * the container and passed to AdViewBinder.releaseView.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdPagerAdapter extends PagerAdapter {
    private Activity activity;
    private List ads;

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return ads != null ? ads.size() : 0;
    }

    /**
     * Keeps the caller's list by reference, so clearAds also empties the caller's list.
     */
    public NativeAdPagerAdapter(Activity activity, List ads) {
        this.activity = activity;
        this.ads = ads;
    }

    public List getAds() {
        return new ArrayList<>(ads);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        AdViewBinder.releaseView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // A position past the end of the list, or a null ad, adds nothing and returns null.
        if (ads != null && position < ads.size()) {
            NativeAd nativeAd = (NativeAd) ads.get(position);
            if (nativeAd != null) {
                view = new AdViewBinder(nativeAd).render(activity, null, container, true);
            }
            if (view != null) {
                container.addView(view);
            }
        }
        return view;
    }

    public void clearAds() {
        if (ads != null) {
            ads.clear();
        }
    }
}
