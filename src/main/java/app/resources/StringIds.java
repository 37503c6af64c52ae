/*
 * Holds string resource ids as public static ints; they are not final, so a reassignment is seen
 * by every later read.
 */
package app.resources;

/**
 * Being abstract, it cannot be instantiated; the ids are read statically, e.g.
 * StringIds.stringRes1.
 */
public abstract class StringIds {
    public static int stringRes1 = 2131689718;
    public static int stringRes2 = 2131689772;
    public static int stringRes3 = 2131689779;
    public static int stringRes4 = 2131689949;
    public static int stringRes5 = 2131689951;
    public static int stringRes6 = 2131689952;
    public static int stringRes7 = 2131689953;
    public static int stringRes8 = 2131689954;
    public static int stringRes9 = 2131689956;
    public static int stringRes10 = 2131689957;
    public static int stringRes11 = 2131689958;
    public static int stringRes12 = 2131689963;
    public static int stringRes13 = 2131689973;
    public static int stringRes14 = 2131689978;
    public static int stringRes15 = 2131689974;
}
