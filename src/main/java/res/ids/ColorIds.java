/*
 * Fifteen reassignable public static int values in ascending order, all with the high 16 bits
 * 0x7f0e.
 */
package res.ids;

public abstract class ColorIds {
  public static int colorLowerA = 0x7f0e0006;
  public static int colorLowerB = 0x7f0e0009;
  /**
   * From colorLowerC to colorLowerN the values are consecutive, 0x7f0e000b through 0x7f0e0016.
   */
  public static int colorLowerC = 0x7f0e000b;
  public static int colorLowerD = 0x7f0e000c;
  public static int colorLowerE = 0x7f0e000d;
  public static int colorLowerF = 0x7f0e000e;
  public static int colorLowerG = 0x7f0e000f;
  public static int colorLowerH = 0x7f0e0010;
  public static int colorLowerI = 0x7f0e0011;
  public static int colorLowerJ = 0x7f0e0012;
  public static int colorLowerK = 0x7f0e0013;
  public static int colorLowerL = 0x7f0e0014;
  public static int colorLowerM = 0x7f0e0015;
  public static int colorLowerN = 0x7f0e0016;
  public static int colorLowerO = 0x7f0e001a;
}
