package res;

import com.galrono.rewind.R;

/**
 * Layout resource ids, as the screens and adapters name them.
 */
public abstract class LayoutIds {
    public static final int ACTIVITY_LAYOUT = R.layout.activity_music_picker;
    public static final int FOOTER_LAYOUT = R.layout.music_footer;
    public static final int SPINNER_ITEM_LAYOUT = R.layout.spinner_item;
    public static final int SPINNER_DROPDOWN_LAYOUT = R.layout.spinner_dropdown_item;
    public static final int TRACK_ITEM_LAYOUT = R.layout.item_track;
    public static final int B = R.layout.activity_moreapp;
    public static final int b = R.layout.activity_moreapp_v2;
    public static final int g = R.layout.item_frame;
    public static final int j = R.layout.item_header;
    public static final int activityAudio = R.layout.activity_audio;
    public static final int activityStart = R.layout.activity_start;
    public static final int itemThumbnail = R.layout.item_thumbnail;
    public static final int activityStore = R.layout.activity_store;
    public static final int itemProduct = R.layout.item_product;
    public static final int activityVideoPicker = R.layout.activity_video_picker;
    public static final int adLayout = R.layout.promo_item;
    public static final int nativeAdLayout = R.layout.native_ad;
    public static final int n = R.layout.rate_dialog;
    public static final int o = R.layout.rate_dialog_title;
    public static final int r = R.layout.activity_browse;
    public static final int s = R.layout.activity_credit_web;
}
