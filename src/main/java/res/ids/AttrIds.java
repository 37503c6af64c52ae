/*
 * Names 38 int values, 12 Upper and 26 Lower, each group ascending and all with the high 16 bits
 * 0x7f03. Every value here also occurs in StyleableIds.styleableUpperA0.
 */
package res.ids;

/**
 * The abstract class only groups static fields. They are public and not final, so any code can
 * reassign them, and they are not compile-time constants, so they cannot be switch case labels.
 */
public abstract class AttrIds {
  /**
   * 0x7f030123 is at index 72 of styleableUpperA0.
   */
  public static int attrUpperA = 0x7f030123;
  public static int attrUpperB = 0x7f03014d;
  public static int attrUpperC = 0x7f03014e;
  public static int attrUpperD = 0x7f03016d;
  public static int attrUpperE = 0x7f03017e;
  public static int attrUpperF = 0x7f03017f;
  public static int attrUpperG = 0x7f03018b;
  public static int attrUpperH = 0x7f03018c;
  public static int attrUpperI = 0x7f03019d;
  public static int attrUpperJ = 0x7f0301e6;
  public static int attrUpperK = 0x7f030201;
  public static int attrUpperL = 0x7f030202;
  /**
   * 0x7f030002 is at index 4 of styleableUpperA0, right after the two 0x0101 values and 0x7f030000
   * and 0x7f030001.
   */
  public static int attrLowerA = 0x7f030002;
  public static int attrLowerB = 0x7f030003;
  public static int attrLowerC = 0x7f030005;
  public static int attrLowerD = 0x7f030009;
  public static int attrLowerE = 0x7f03000a;
  public static int attrLowerF = 0x7f030018;
  public static int attrLowerG = 0x7f03001c;
  public static int attrLowerH = 0x7f03001f;
  public static int attrLowerI = 0x7f030020;
  public static int attrLowerJ = 0x7f030028;
  public static int attrLowerK = 0x7f030029;
  public static int attrLowerL = 0x7f03002a;
  public static int attrLowerM = 0x7f030030;
  public static int attrLowerN = 0x7f03005b;
  public static int attrLowerO = 0x7f030069;
  public static int attrLowerP = 0x7f03006e;
  public static int attrLowerQ = 0x7f03008f;
  public static int attrLowerR = 0x7f030091;
  public static int attrLowerS = 0x7f030092;
  public static int attrLowerT = 0x7f030093;
  public static int attrLowerU = 0x7f030094;
  public static int attrLowerV = 0x7f030096;
  public static int attrLowerW = 0x7f03009a;
  public static int attrLowerX = 0x7f0300b4;
  public static int attrLowerY = 0x7f0300c4;
  /**
   * 0x7f0300c8 is at index 70, the last styleableUpperA0 entry below 0x7f030100.
   */
  public static int attrLowerZ = 0x7f0300c8;
}
