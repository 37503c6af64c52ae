package app.res;

import com.galrono.rewind.R;

/**
 * Messages of the clip and production tasks.
 */
public abstract class StringRes {
    public static final int clipDeleteFailed = R.string.clip_delete_failed;
    public static final int clipLoadFailed = R.string.clip_load_failed;
    public static final int clipSaveFailed = R.string.clip_save_failed;
    public static final int not_enough_space = R.string.not_enough_space;
}
