package k5;

import com.galrono.rewind.R;

/**
 * Menus of the trim screen.
 */
public abstract class MenuResources {
    public static final int menu_video_trim = R.menu.menu_video_trim;
}
