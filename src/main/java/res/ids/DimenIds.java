/*
 * Thirteen ascending public static int values with the high 16 bits 0x7f07. Because they are not
 * final, any code can reassign them, and they cannot be switch case labels.
 */
package res.ids;

public abstract class DimenIds {
  public static int dimenLowerA = 0x7f070016;
  public static int dimenLowerB = 0x7f070017;
  public static int dimenLowerC = 0x7f070029;
  public static int dimenLowerD = 0x7f07002a;
  public static int dimenLowerE = 0x7f070036;
  public static int dimenLowerF = 0x7f070037;
  public static int dimenLowerG = 0x7f07003b;
  public static int dimenLowerH = 0x7f07003c;
  public static int dimenLowerI = 0x7f07003d;
  public static int dimenLowerJ = 0x7f070121;
  public static int dimenLowerK = 0x7f070122;
  public static int dimenLowerL = 0x7f070124;
  public static int dimenLowerM = 0x7f070125;
}
