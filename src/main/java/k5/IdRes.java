package k5;

import com.galrono.rewind.R;

/**
 * View ids of the video folder picker and trim screens.
 */
public abstract class IdRes {
    public static final int action_next = R.id.action_next;
    public static final int cut_seekbar = R.id.cut_seekbar;
    public static final int hint_text = R.id.hint_text;
    public static final int play_icon = R.id.play_icon;
    public static final int time_text = R.id.time_text;
    public static final int video_view = R.id.video_view;
    public static final int empty_view = R.id.empty_view;
    public static final int folder_list = R.id.folder_list;
    public static final int progress_bar = R.id.progress_bar;
}
