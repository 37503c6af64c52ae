package resources;

import com.galrono.rewind.R;

/**
 * Dialog labels.
 */
public abstract class Strings {
    public static final int dismissLabel = R.string.dismiss;
}
