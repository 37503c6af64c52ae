/*
 * Holds drawable resource ids as public static ints that can be reassigned at runtime.
 */
package app.resources;

public abstract class DrawableIds {
    public static int drawableRes1 = 2130837505;
    public static int drawableRes2 = 2130837506;
    public static int drawableRes3 = 2130837518;
    public static int drawableRes4 = 2130837519;
}
