/*
 * Holds 45 public static int values with the high 16 bits 0x7f08. The 19 Upper fields run from
 * 0x7f080040 to 0x7f08005b and the 26 Lower fields from 0x7f080006 to 0x7f08003a, so every Upper
 * value is larger than every Lower one.
 */
package res.ids;

/**
 * The class is abstract and has no instance members, so it is used only through static access. Its
 * fields are not final, so a reassignment anywhere is seen by every reader.
 */
public abstract class IdIds {
  /**
   * idUpperA to idUpperC are consecutive, and so are idUpperD to idUpperJ. Between 0x7f080042 and
   * 0x7f08004b no field here takes a value.
   */
  public static int idUpperA = 0x7f080040;
  public static int idUpperB = 0x7f080041;
  public static int idUpperC = 0x7f080042;
  public static int idUpperD = 0x7f08004b;
  public static int idUpperE = 0x7f08004c;
  public static int idUpperF = 0x7f08004d;
  public static int idUpperG = 0x7f08004e;
  public static int idUpperH = 0x7f08004f;
  public static int idUpperI = 0x7f080050;
  public static int idUpperJ = 0x7f080051;
  /**
   * idUpperK through idUpperS run without gaps from 0x7f080053 to 0x7f08005b.
   */
  public static int idUpperK = 0x7f080053;
  public static int idUpperL = 0x7f080054;
  public static int idUpperM = 0x7f080055;
  public static int idUpperN = 0x7f080056;
  public static int idUpperO = 0x7f080057;
  public static int idUpperP = 0x7f080058;
  public static int idUpperQ = 0x7f080059;
  public static int idUpperR = 0x7f08005a;
  public static int idUpperS = 0x7f08005b;
  /**
   * Lower values ascend with gaps, for example from 0x7f08002b straight to 0x7f080036.
   */
  public static int idLowerA = 0x7f080006;
  public static int idLowerB = 0x7f080008;
  public static int idLowerC = 0x7f080009;
  public static int idLowerD = 0x7f08000a;
  public static int idLowerE = 0x7f08000d;
  public static int idLowerF = 0x7f08000e;
  public static int idLowerG = 0x7f08000f;
  public static int idLowerH = 0x7f080010;
  public static int idLowerI = 0x7f080015;
  public static int idLowerJ = 0x7f080016;
  public static int idLowerK = 0x7f080017;
  public static int idLowerL = 0x7f080019;
  public static int idLowerM = 0x7f08001a;
  public static int idLowerN = 0x7f08001b;
  public static int idLowerO = 0x7f08001e;
  public static int idLowerP = 0x7f080020;
  public static int idLowerQ = 0x7f080021;
  public static int idLowerR = 0x7f080023;
  public static int idLowerS = 0x7f080024;
  public static int idLowerT = 0x7f080025;
  public static int idLowerU = 0x7f08002b;
  public static int idLowerV = 0x7f080036;
  public static int idLowerW = 0x7f080037;
  public static int idLowerX = 0x7f080038;
  public static int idLowerY = 0x7f080039;
  public static int idLowerZ = 0x7f08003a;
}
