/*
 * Holds animator resource ids as public static ints that any code may reassign.
 */
package app.resources;

public abstract class AnimatorIds {
    public static int animatorRes1 = 2131230863;
    public static int animatorRes2 = 2131230905;
}
