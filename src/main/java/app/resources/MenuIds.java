/*
 * Holds menu resource ids as public static ints; being non-final, they are read at runtime rather
 * than inlined into callers.
 */
package app.resources;

public abstract class MenuIds {
    public static int menuRes1 = 2131492912;
    public static int menuRes2 = 2131492916;
    public static int menuRes3 = 2131492917;
    public static int menuRes4 = 2131492919;
    public static int menuRes5 = 2131492920;
    public static int menuRes6 = 2131492921;
    public static int menuRes7 = 2131492922;
    public static int menuRes8 = 2131492923;
    public static int menuRes9 = 2131492924;
    public static int menuRes10 = 2131492925;
}
