package res.ids;

import com.galrono.rewind.R;

/**
 * View and tag ids of the promo and native ad rows.
 */
public abstract class IdRes {
    public static final int ad_choices_container = R.id.ad_choices_container;
    public static final int ad_choices_image = R.id.ad_choices_image;
    public static final int ad_icon_image = R.id.ad_icon_image;
    public static final int ad_media_container = R.id.ad_media_container;
    public static final int body_text = R.id.body_text;
    public static final int cta_button = R.id.cta_button;
    public static final int media_container = R.id.media_container;
    public static final int progress_bar = R.id.progress_bar;
    public static final int rating_bar = R.id.rating_bar;
    public static final int social_context_text = R.id.social_context_text;
    public static final int sponsored_text = R.id.sponsored_text;
    public static final int title_text = R.id.title_text;
    public static final int ad_choices_layout = R.id.ad_choices_layout;
    public static final int media_view = R.id.media_view;
    public static final int view_holder_tag = R.id.tag_holder;
}
