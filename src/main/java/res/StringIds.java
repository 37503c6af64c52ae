package res;

import com.galrono.rewind.R;

/**
 * Store screen messages.
 */
public abstract class StringIds {
    public static final int storeEmpty = R.string.store_empty;
    public static final int storeUnavailable = R.string.store_unavailable;
}
