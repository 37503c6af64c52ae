/*
 * Holds 22 ascending public static int values with the high 16 bits 0x7f0c, from 0x7f0c0000 to
 * 0x7f0c0068. Because they are not final, any code can reassign them, and they cannot be switch
 * case labels.
 */
package res.ids;

public abstract class StringIds {
  public static int stringLowerA = 0x7f0c0000;
  public static int stringLowerB = 0x7f0c0002;
  public static int stringLowerC = 0x7f0c0003;
  public static int stringLowerD = 0x7f0c0005;
  public static int stringLowerE = 0x7f0c0006;
  public static int stringLowerF = 0x7f0c0007;
  public static int stringLowerG = 0x7f0c000b;
  public static int stringLowerH = 0x7f0c000c;
  /**
   * stringLowerI through stringLowerO run without gaps from 0x7f0c000d to 0x7f0c0013.
   */
  public static int stringLowerI = 0x7f0c000d;
  public static int stringLowerJ = 0x7f0c000e;
  public static int stringLowerK = 0x7f0c000f;
  public static int stringLowerL = 0x7f0c0010;
  public static int stringLowerM = 0x7f0c0011;
  public static int stringLowerN = 0x7f0c0012;
  public static int stringLowerO = 0x7f0c0013;
  public static int stringLowerP = 0x7f0c0015;
  public static int stringLowerQ = 0x7f0c0016;
  public static int stringLowerR = 0x7f0c0017;
  public static int stringLowerS = 0x7f0c0018;
  public static int stringLowerT = 0x7f0c0019;
  public static int stringLowerU = 0x7f0c001b;
  /**
   * stringLowerV jumps from the previous 0x7f0c001b to 0x7f0c0068, the only large gap in the
   * sequence.
   */
  public static int stringLowerV = 0x7f0c0068;
}
