package res;

import com.galrono.rewind.R;

/**
 * Default artwork of local and store tracks.
 */
public abstract class DrawableRes {
    public static final int localMusicArtwork = R.drawable.music_local;
    public static final int onlineMusicArtwork = R.drawable.music_online;
}
