/*
 * Binds one PromoApp item into a PromoViewHolder using the inherited Glide RequestManager, and
 * inflates the promo item layout for it.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import promo.PromoApp;
import com.galrono.rewind.R;

public class PromoAdapterDelegate extends AdapterDelegate {
    private PromoApp promoItem;

    public PromoAdapterDelegate(final PromoApp promoItem, final RequestManager requestManager) {
        super(requestManager);

        this.promoItem = promoItem;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof PromoViewHolder) {
            PromoViewHolder ph = (PromoViewHolder) holder;
            ph.bind(promoItem, getRequestManager());
        }
    }

    public static View inflateItemView(final ViewGroup parent) {
        // Inflated against parent for layout params but not attached, since RecyclerView attaches
        // item views itself.
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.promo_item, parent, false);
    }
}
