// Stand-in for com.facebook.ads.MediaView (Audience Network): the view that shows a native ad's
// cover image or video; here an empty layout.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }
}
