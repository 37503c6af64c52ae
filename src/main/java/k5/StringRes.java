package k5;

import com.galrono.rewind.R;

/**
 * Titles of the video folder picker and trim screens.
 */
public abstract class StringRes {
    public static final int title_video_folders = R.string.title_video_folders;
    public static final int title_video_trim = R.string.title_video_trim;
}
