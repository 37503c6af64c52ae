/*
 * Holds view ids as public static ints; being non-final, they cannot serve as switch case labels
 * and are read at runtime.
 */
package app.resources;

/**
 * Being abstract, it cannot be instantiated; every member is static.
 */
public abstract class ViewIds {
    public static int viewRes1 = 2131296424;
    public static int viewRes2 = 2131296425;
    public static int viewRes3 = 2131296462;
    public static int viewRes4 = 2131296475;
    public static int viewRes5 = 2131296499;
    public static int viewRes6 = 2131296500;
    public static int viewRes7 = 2131296588;
    public static int viewRes8 = 2131296589;
    public static int viewRes9 = 2131296590;
    public static int viewRes10 = 2131296635;
    public static int viewRes11 = 2131296636;
    public static int viewRes12 = 2131296637;
    public static int viewRes13 = 2131296666;
}
