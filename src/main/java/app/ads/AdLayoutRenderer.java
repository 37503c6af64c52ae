/*
 * Base delegate constructed with a null argument, plus a static helper that inflates
 * R.layout.promo_item from the parent's context without attaching it to the parent.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrono.rewind.R;

public abstract class AdLayoutRenderer extends AdapterDelegate {
    public static View inflateLayout(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_item, parent, false);
    }

    protected AdLayoutRenderer() {
        super(null);
    }
}
