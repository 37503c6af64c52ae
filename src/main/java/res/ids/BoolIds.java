/*
 * Five reassignable public static int values, all with the high 16 bits 0x7f0f.
 */
package res.ids;

public abstract class BoolIds {
  public static int boolLowerA = 0x7f0f0004;
  public static int boolLowerB = 0x7f0f0112;
  public static int boolLowerC = 0x7f0f0147;
  public static int boolLowerD = 0x7f0f0153;
  public static int boolLowerE = 0x7f0f0154;
}
