package k5;

import com.galrono.rewind.R;

/**
 * Layouts of the video folder picker and trim screens.
 */
public abstract class LayoutIds {
    public static final int activity_video_folder_picker = R.layout.activity_video_folder_picker;
    public static final int activity_video_trim = R.layout.activity_video_trim;
}
