/*
 * Holds 48 public static int values with the high 16 bits 0x7f09: 22 Upper fields from 0x7f090136
 * to 0x7f090187 and 26 Lower fields from 0x7f09003a to 0x7f090111. Each group ascends, and every
 * Upper value is above every Lower one.
 */
package res.ids;

/**
 * The class is abstract and holds only static fields, which are not final. Any code can therefore
 * reassign a field, and the fields cannot be switch case labels.
 */
public abstract class LayoutIds {
  public static int layoutUpperA = 0x7f090136;
  public static int layoutUpperB = 0x7f090137;
  public static int layoutUpperC = 0x7f090138;
  /**
   * layoutUpperD to layoutUpperK run consecutively from 0x7f09013c to 0x7f090143.
   */
  public static int layoutUpperD = 0x7f09013c;
  public static int layoutUpperE = 0x7f09013d;
  public static int layoutUpperF = 0x7f09013e;
  public static int layoutUpperG = 0x7f09013f;
  public static int layoutUpperH = 0x7f090140;
  public static int layoutUpperI = 0x7f090141;
  public static int layoutUpperJ = 0x7f090142;
  public static int layoutUpperK = 0x7f090143;
  public static int layoutUpperL = 0x7f090148;
  public static int layoutUpperM = 0x7f090151;
  public static int layoutUpperN = 0x7f090153;
  public static int layoutUpperO = 0x7f090165;
  public static int layoutUpperP = 0x7f090166;
  public static int layoutUpperQ = 0x7f090177;
  public static int layoutUpperR = 0x7f090178;
  public static int layoutUpperS = 0x7f090183;
  public static int layoutUpperT = 0x7f090184;
  public static int layoutUpperU = 0x7f090185;
  public static int layoutUpperV = 0x7f090187;
  public static int layoutLowerA = 0x7f09003a;
  public static int layoutLowerB = 0x7f09003b;
  public static int layoutLowerC = 0x7f09003c;
  public static int layoutLowerD = 0x7f09003f;
  public static int layoutLowerE = 0x7f090040;
  public static int layoutLowerF = 0x7f090042;
  public static int layoutLowerG = 0x7f090047;
  public static int layoutLowerH = 0x7f090049;
  public static int layoutLowerI = 0x7f09004a;
  public static int layoutLowerJ = 0x7f09004e;
  public static int layoutLowerK = 0x7f090072;
  public static int layoutLowerL = 0x7f090087;
  public static int layoutLowerM = 0x7f09009b;
  public static int layoutLowerN = 0x7f09009c;
  public static int layoutLowerO = 0x7f09009f;
  public static int layoutLowerP = 0x7f0900a0;
  public static int layoutLowerQ = 0x7f0900a3;
  public static int layoutLowerR = 0x7f0900a4;
  public static int layoutLowerS = 0x7f0900ae;
  public static int layoutLowerT = 0x7f0900b7;
  public static int layoutLowerU = 0x7f0900c8;
  public static int layoutLowerV = 0x7f0900ce;
  public static int layoutLowerW = 0x7f0900d2;
  public static int layoutLowerX = 0x7f0900ea;
  public static int layoutLowerY = 0x7f0900f0;
  /**
   * layoutLowerZ, 0x7f090111, is the largest Lower value, and it is still below layoutUpperA at
   * 0x7f090136.
   */
  public static int layoutLowerZ = 0x7f090111;
}
