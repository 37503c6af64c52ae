/*
 * Holds color resource ids as public static, non-final ints, so readers see the current value
 * rather than an inlined constant.
 */
package app.resources;

public abstract class ColorIds {
    /**
     * Non-final fields cannot be used as switch case labels.
     */
    public static int colorRes1 = 2131099760;
    public static int colorRes2 = 2131099763;
    public static int colorRes3 = 2131099764;
    public static int colorRes4 = 2131099765;
    public static int colorRes5 = 2131099766;
    public static int colorRes6 = 2131099767;
    public static int colorRes7 = 2131099768;
    public static int colorRes8 = 2131099769;
    public static int colorRes9 = 2131099770;
    public static int colorRes10 = 2131099843;
    public static int colorRes11 = 2131099844;
    public static int colorRes12 = 2131099846;
}
