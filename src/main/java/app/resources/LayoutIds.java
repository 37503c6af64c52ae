/*
 * Holds layout resource ids as public static, non-final ints.
 */
package app.resources;

public abstract class LayoutIds {
    public static int layoutRes1 = 2130968726;
    public static int layoutRes2 = 2130968729;
    public static int layoutRes3 = 2130968920;
}
