package app.anim;

import com.galrono.rewind.R;

/**
 * Fade animations of the timeline's image parts.
 */
public abstract class AnimationIds {
    public static final int animationIn = R.anim.fade_in;
    public static final int animationOut = R.anim.fade_out;
}
