package res;

import com.galrono.rewind.R;

/**
 * View and tag ids of the start, store and video picker screens.
 */
public abstract class ViewIds {
    public static final int badgeOwned = R.id.badge_owned;
    public static final int badgeRestored = R.id.badge_restored;
    public static final int btnBack = R.id.btn_back;
    public static final int btnBuy = R.id.btn_buy;
    public static final int imageProduct = R.id.image_product;
    public static final int layoutStoreEmpty = R.id.layout_store_empty;
    public static final int listProducts = R.id.list_products;
    public static final int progressStore = R.id.progress_store;
    public static final int tagItemPosition = R.id.tag_item_position;
    public static final int tagViewHolder = R.id.tag_view_holder;
    public static final int textProductName = R.id.text_product_name;
    public static final int textProductPrice = R.id.text_product_price;
    public static final int textProductSubtitle = R.id.text_product_subtitle;
    public static final int textStoreMessage = R.id.text_store_message;
    public static final int viewProductExtra = R.id.view_product_extra;
    public static final int badgeStore = R.id.badge_store;
    public static final int btnCapture = R.id.btn_capture;
    public static final int btnInstagram = R.id.btn_instagram;
    public static final int btnMoreApp = R.id.btn_more_app;
    public static final int btnSelectVideo = R.id.btn_select_video;
    public static final int btnSettings = R.id.btn_settings;
    public static final int btnStore = R.id.btn_store;
    public static final int iconCapture = R.id.icon_capture;
    public static final int imageBackground = R.id.image_background;
    public static final int imageThumbnail = R.id.image_thumbnail;
    public static final int listGallery = R.id.list_gallery;
    public static final int progressGallery = R.id.progress_gallery;
    public static final int tagImageIndex = R.id.tag_image_index;
    public static final int gridVideos = R.id.grid_videos;
    public static final int layoutNoVideos = R.id.layout_no_videos;
    public static final int progressVideos = R.id.progress_videos;
}
