package res.ids;

import com.galrono.rewind.R;

/**
 * Labels of the promo and native ad rows.
 */
public abstract class StringRes {
    public static final int promo_label = R.string.promo_label;
    public static final int sponsored_label = R.string.sponsored_label;
}
