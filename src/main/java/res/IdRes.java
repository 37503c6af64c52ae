package res;

/**
 * View and tag ids, as the screens and adapters name them.
 */
public abstract class IdRes {
    public static final int DOWNLOAD_BUTTON = com.galrono.rewind.R.id.download_button;
    public static final int EMPTY_STATE = com.galrono.rewind.R.id.empty_state;
    public static final int FOOTER_TEXT = com.galrono.rewind.R.id.footer_text;
    public static final int ITEM_INDICATOR = com.galrono.rewind.R.id.item_indicator;
    public static final int ITEM_PROGRESS = com.galrono.rewind.R.id.item_progress;
    public static final int LIST_VIEW = com.galrono.rewind.R.id.track_list;
    public static final int OPEN_LINK_BUTTON = com.galrono.rewind.R.id.open_link_button;
    public static final int PROGRESS_BAR = com.galrono.rewind.R.id.progress_bar;
    public static final int SOURCE_SPINNER = com.galrono.rewind.R.id.source_spinner;
    public static final int TAG_KEY = com.galrono.rewind.R.id.tag_track;
    public static final int TRACK_ALBUM = com.galrono.rewind.R.id.track_album;
    public static final int TRACK_ARTIST = com.galrono.rewind.R.id.track_artist;
    public static final int TRACK_THUMBNAIL = com.galrono.rewind.R.id.track_thumbnail;
    public static final int TRACK_TITLE = com.galrono.rewind.R.id.track_title;
    public static final int F0 = com.galrono.rewind.R.id.pager;
    public static final int K = com.galrono.rewind.R.id.btn_delete;
    public static final int L = com.galrono.rewind.R.id.btn_share;
    public static final int O = com.galrono.rewind.R.id.btn_rate_never;
    public static final int Q = com.galrono.rewind.R.id.btn_rate_now;
    public static final int R = com.galrono.rewind.R.id.btn_rate_later;
    public static final int N0 = com.galrono.rewind.R.id.progress;
    public static final int U0 = com.galrono.rewind.R.id.recycler;
    public static final int g0 = com.galrono.rewind.R.id.header_title;
    public static final int r0 = com.galrono.rewind.R.id.list;
    public static final int s0 = com.galrono.rewind.R.id.progress;
    public static final int t1 = com.galrono.rewind.R.id.web_view;
    public static final int adChoices = com.galrono.rewind.R.id.ad_choices;
    public static final int body = com.galrono.rewind.R.id.body;
    public static final int callToAction = com.galrono.rewind.R.id.call_to_action;
    public static final int ctaContainer = com.galrono.rewind.R.id.cta_container;
    public static final int description = com.galrono.rewind.R.id.description;
    public static final int headline = com.galrono.rewind.R.id.headline;
    public static final int holderTag = com.galrono.rewind.R.id.tag_holder;
    public static final int icon = com.galrono.rewind.R.id.icon;
    public static final int mediaContainer = com.galrono.rewind.R.id.media_container;
    public static final int mediaView = com.galrono.rewind.R.id.media_view;
    public static final int progressBar = com.galrono.rewind.R.id.progressBar;
    public static final int rating = com.galrono.rewind.R.id.rating;
    public static final int store = com.galrono.rewind.R.id.store;
    public static final int bannerContainer = com.galrono.rewind.R.id.banner_container;
    public static final int audioNoMusic = com.galrono.rewind.R.id.audio_no_music;
    public static final int audioLocalMusic = com.galrono.rewind.R.id.audio_local_music;
    public static final int audioStoreMusic = com.galrono.rewind.R.id.audio_store_music;
    public static final int audioTrackName = com.galrono.rewind.R.id.audio_track_name;
    public static final int audioPlayer = com.galrono.rewind.R.id.audio_player;
    public static final int audioNext = com.galrono.rewind.R.id.audio_next;
}
