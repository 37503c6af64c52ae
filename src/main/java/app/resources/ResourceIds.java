package app.resources;

import com.galrono.rewind.R;

public abstract class ResourceIds {
    /**
     * Public and non-final, so any caller may replace this raw resource id.
     */
    public static int resourceId = R.raw.photography_unknown;
}
