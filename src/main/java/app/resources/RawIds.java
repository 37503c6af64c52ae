/*
 * Holds raw resource ids as public static, non-final ints.
 */
package app.resources;

public abstract class RawIds {
    public static int rawRes1 = 2131623990;
    public static int rawRes2 = 2131623991;
    public static int rawRes3 = 2131624121;
}
