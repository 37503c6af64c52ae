/*
 * Keeps dimension resource ids in public static ints; they are not final, so each read fetches the
 * current field value.
 */
package app.resources;

/**
 * Being abstract, the class cannot be instantiated; it declares no abstract methods, and every
 * member is static.
 */
public abstract class DimenIds {
    /**
     * These are not compile-time constants, so they cannot appear as switch case labels.
     */
    public static int dimenRes1 = 2131165306;
    public static int dimenRes2 = 2131165307;
    public static int dimenRes3 = 2131165310;
    public static int dimenRes4 = 2131165311;
    public static int dimenRes5 = 2131165312;
    public static int dimenRes6 = 2131165313;
    public static int dimenRes7 = 2131165314;
    public static int dimenRes8 = 2131165315;
    public static int dimenRes9 = 2131165318;
    public static int dimenRes10 = 2131165322;
    public static int dimenRes11 = 2131165323;
    public static int dimenRes12 = 2131165328;
    public static int dimenRes13 = 2131165333;
    public static int dimenRes14 = 2131165341;
    public static int dimenRes15 = 2131165342;
    public static int dimenRes16 = 2131165345;
    public static int dimenRes17 = 2131165347;
    public static int dimenRes18 = 2131165348;
    public static int dimenRes19 = 2131165382;
    public static int dimenRes20 = 2131165421;
    public static int dimenRes21 = 2131165424;
    public static int dimenRes22 = 2131165426;
    public static int dimenRes23 = 2131165427;
}
