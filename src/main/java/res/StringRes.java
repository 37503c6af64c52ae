package res;

import com.galrono.rewind.R;

/**
 * String ids, as the screens, tasks and ad code name them.
 */
public abstract class StringRes {
    public static final int A0 = R.string.more_apps_title;
    public static final int C0 = R.string.share_chooser_title;
    public static final int D0 = R.string.share_chooser;
    public static final int E0 = R.string.share_title;
    public static final int LOADING_MESSAGE = R.string.downloading;
    public static final int LOCAL_MUSIC_TITLE = R.string.local_music_title;
    public static final int STORE_TITLE = R.string.music_store_title;
    public static final int adButton = R.string.ad_button;
    public static final int adMessage = R.string.ad_message;
    public static final int adTitle = R.string.ad_title;
    public static final int dialogOk = R.string.ok;
    public static final int storageNotMounted = R.string.storage_not_mounted;
    public static final int downloadTimeout = R.string.download_timeout;
    public static final int h0 = R.string.credits_title;
    public static final int i0 = R.string.credits_url;
    public static final int j = R.string.browse_title_format;
    public static final int j0 = R.string.more_apps_header;
    public static final int moreAppLabel = R.string.more_app_label;
    public static final int n = R.string.delete_no;
    public static final int q = R.string.delete_yes;
    public static final int r = R.string.delete_message;
    public static final int genreBlues = R.string.genre_blues;
    public static final int genreClassical = R.string.genre_classical;
    public static final int genreCountry = R.string.genre_country;
    public static final int genreElectronic = R.string.genre_electronic;
    public static final int genreExperimental = R.string.genre_experimental;
    public static final int genreFeatures = R.string.genre_features;
    public static final int genreFolk = R.string.genre_folk;
    public static final int genreHipHop = R.string.genre_hip_hop;
    public static final int genreHoliday = R.string.genre_holiday;
    public static final int genreInstrumental = R.string.genre_instrumental;
    public static final int genreInternational = R.string.genre_international;
    public static final int genreJazz = R.string.genre_jazz;
    public static final int genreOldTime = R.string.genre_old_time;
    public static final int genrePop = R.string.genre_pop;
    public static final int genreRock = R.string.genre_rock;
    public static final int genreSoulRnb = R.string.genre_soul_rnb;
    public static final int genreSpoken = R.string.genre_spoken;
    public static final int storeGenreAlternativePunk = R.string.store_genre_alternative_punk;
    public static final int storeGenreAmbient = R.string.store_genre_ambient;
    public static final int storeGenreChildrens = R.string.store_genre_childrens;
    public static final int storeGenreCinematic = R.string.store_genre_cinematic;
    public static final int storeGenreClassical = R.string.store_genre_classical;
    public static final int storeGenreCountryFolk = R.string.store_genre_country_folk;
    public static final int storeGenreDanceElectronic = R.string.store_genre_dance_electronic;
    public static final int storeGenreFeatured = R.string.store_genre_featured;
    public static final int storeGenreHipHopRap = R.string.store_genre_hip_hop_rap;
    public static final int storeGenreHoliday = R.string.store_genre_holiday;
    public static final int storeGenreJazzBlues = R.string.store_genre_jazz_blues;
    public static final int storeGenrePop = R.string.store_genre_pop;
    public static final int storeGenreReggae = R.string.store_genre_reggae;
    public static final int storeGenreRnbSoul = R.string.store_genre_rnb_soul;
    public static final int storeGenreRock = R.string.store_genre_rock;
}
