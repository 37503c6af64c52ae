/*
 * Holds two kinds of public static, non-final data: scalar ints with small values from 0 to 126,
 * and int arrays whose entries each have the high 16 bits 0x0101 or 0x7f03. Every non-empty array
 * is strictly ascending, so any 0x0101 entries come before the 0x7f03 ones, and two arrays are
 * empty. Many array entries repeat values named in AttrIds, and several arrays share entries.
 * Since nothing is final, any code may reassign a field or overwrite an array element, and every
 * reader sees the change.
 */
package res.ids;

/**
 * The class is abstract and has only static members, so it is reached as StyleableIds.name. The
 * scalars are not compile-time constants, so they cannot be switch case labels or annotation
 * values.
 */
public abstract class StyleableIds {
  /**
   * Many scalars share a value, as constA and constA1 both do with 2, so a value alone does not
   * identify a field, and reassigning one field leaves the others unchanged.
   */
  public static int constA = 2;
  /**
   * constA1 through constU1 form an unbroken run from 2 to 22.
   */
  public static int constA1 = 2;
  /**
   * The fields ending in 2 count from 0 to 4 for constA2 to constE2, then restart at 0 with
   * constG2 and climb to 13 at constT2.
   */
  public static int constA2 = 0;
  /**
   * constA3 through constO3 form an unbroken run from 15 to 29.
   */
  public static int constA3 = 15;
  public static int constB = 3;
  public static int constB0 = 0;
  public static int constB1 = 3;
  public static int constB2 = 1;
  public static int constB3 = 16;
  public static int constC = 4;
  public static int constC0 = 1;
  public static int constC1 = 4;
  public static int constC2 = 2;
  public static int constC3 = 17;
  public static int constD = 5;
  /**
   * constD0 is 86, apart from the constE0 to constO0 run of 116 to 126.
   */
  public static int constD0 = 86;
  public static int constD1 = 5;
  public static int constD2 = 3;
  public static int constD3 = 18;
  public static int constE0 = 116;
  public static int constE1 = 6;
  public static int constE2 = 4;
  public static int constE3 = 19;
  /**
   * Among the single-letter scalars, constF to constP count 0, 1, 0, 1, 2 up to 7, and constS to
   * constZ count 1, 2, 3, 0, 1, 2, 3.
   */
  public static int constF = 0;
  public static int constF0 = 117;
  public static int constF1 = 7;
  public static int constF3 = 20;
  public static int constG = 1;
  public static int constG0 = 118;
  public static int constG1 = 8;
  public static int constG2 = 0;
  public static int constG3 = 21;
  public static int constH0 = 119;
  public static int constH1 = 9;
  public static int constH2 = 1;
  public static int constH3 = 22;
  public static int constI = 0;
  public static int constI0 = 120;
  public static int constI1 = 10;
  public static int constI2 = 2;
  public static int constI3 = 23;
  public static int constJ = 1;
  public static int constJ0 = 121;
  public static int constJ1 = 11;
  public static int constJ2 = 3;
  public static int constJ3 = 24;
  public static int constK = 2;
  public static int constK0 = 122;
  public static int constK1 = 12;
  public static int constK2 = 4;
  public static int constK3 = 25;
  public static int constL = 3;
  public static int constL0 = 123;
  public static int constL1 = 13;
  public static int constL2 = 5;
  public static int constL3 = 26;
  public static int constM = 4;
  public static int constM0 = 124;
  public static int constM1 = 14;
  public static int constM2 = 6;
  public static int constM3 = 27;
  public static int constN = 5;
  public static int constN0 = 125;
  public static int constN1 = 15;
  public static int constN2 = 7;
  public static int constN3 = 28;
  public static int constO = 6;
  /**
   * 126 is the largest scalar here, and it is the last valid index of the 127-entry
   * styleableUpperA0.
   */
  public static int constO0 = 126;
  public static int constO1 = 16;
  public static int constO2 = 8;
  public static int constO3 = 29;
  public static int constP = 7;
  public static int constP1 = 17;
  public static int constP2 = 9;
  /**
   * The later fields ending in 3 start over at small values: constQ3 is 0, constR3 is 4, and
   * constT3 to constZ3 cycle through 0 to 2.
   */
  public static int constQ0 = 0;
  public static int constQ1 = 18;
  public static int constQ2 = 10;
  public static int constQ3 = 0;
  public static int constR1 = 19;
  public static int constR2 = 11;
  public static int constR3 = 4;
  public static int constS = 1;
  public static int constS0 = 0;
  public static int constS1 = 20;
  public static int constS2 = 12;
  public static int constT = 2;
  public static int constT0 = 1;
  public static int constT1 = 21;
  public static int constT2 = 13;
  public static int constT3 = 0;
  public static int constU = 3;
  public static int constU0 = 2;
  public static int constU1 = 22;
  public static int constU3 = 1;
  public static int constV0 = 3;
  public static int constV2 = 0;
  public static int constV3 = 2;
  public static int constW = 0;
  public static int constW1 = 1;
  public static int constW2 = 1;
  public static int constX = 1;
  public static int constX0 = 0;
  public static int constX1 = 5;
  public static int constX2 = 2;
  public static int constX3 = 0;
  public static int constY = 2;
  public static int constY0 = 1;
  public static int constY1 = 7;
  public static int constY2 = 3;
  public static int constY3 = 1;
  public static int constZ = 3;
  public static int constZ0 = 2;
  public static int constZ1 = 8;
  public static int constZ2 = 4;
  public static int constZ3 = 2;
  public static int constLowerA1 = 3;
  public static int constLowerA3 = 5;
  /**
   * The Lower fields ending in 0 count up from 0 at constLowerB0 to 15 at constLowerX0, except
   * constLowerJ0 to constLowerQ0, which start over at 1 and reach 8.
   */
  public static int constLowerB = 0;
  public static int constLowerB0 = 0;
  public static int constLowerB2 = 0;
  public static int constLowerB3 = 6;
  public static int constLowerC = 1;
  public static int constLowerC0 = 1;
  public static int constLowerC2 = 2;
  public static int constLowerC3 = 7;
  public static int constLowerD = 2;
  public static int constLowerD0 = 2;
  public static int constLowerD1 = 0;
  public static int constLowerD3 = 8;
  public static int constLowerE = 3;
  public static int constLowerE0 = 3;
  public static int constLowerE1 = 1;
  public static int constLowerE3 = 9;
  public static int constLowerF = 7;
  public static int constLowerF0 = 4;
  public static int constLowerF1 = 2;
  public static int constLowerF2 = 0;
  public static int constLowerF3 = 10;
  public static int constLowerG = 9;
  public static int constLowerG0 = 5;
  public static int constLowerG1 = 3;
  public static int constLowerG2 = 1;
  public static int constLowerG3 = 11;
  public static int constLowerH = 10;
  public static int constLowerH0 = 6;
  public static int constLowerH1 = 4;
  public static int constLowerH3 = 12;
  public static int constLowerI = 12;
  public static int constLowerI1 = 5;
  public static int constLowerI2 = 0;
  public static int constLowerI3 = 13;
  public static int constLowerJ = 13;
  public static int constLowerJ0 = 1;
  public static int constLowerJ1 = 6;
  public static int constLowerJ2 = 1;
  public static int constLowerJ3 = 14;
  public static int constLowerK = 14;
  public static int constLowerK0 = 2;
  public static int constLowerK1 = 7;
  public static int constLowerK2 = 2;
  public static int constLowerK3 = 15;
  public static int constLowerL = 15;
  public static int constLowerL0 = 3;
  public static int constLowerL1 = 8;
  public static int constLowerL2 = 3;
  public static int constLowerM = 17;
  public static int constLowerM0 = 4;
  public static int constLowerM2 = 4;
  public static int constLowerM3 = 0;
  public static int constLowerN = 20;
  public static int constLowerN0 = 5;
  public static int constLowerN2 = 5;
  public static int constLowerN3 = 2;
  public static int constLowerO = 22;
  public static int constLowerO0 = 6;
  public static int constLowerO1 = 0;
  public static int constLowerO2 = 6;
  public static int constLowerO3 = 3;
  public static int constLowerP = 25;
  public static int constLowerP0 = 7;
  public static int constLowerP1 = 1;
  public static int constLowerP2 = 7;
  public static int constLowerP3 = 4;
  public static int constLowerQ = 26;
  public static int constLowerQ0 = 8;
  public static int constLowerQ2 = 8;
  public static int constLowerQ3 = 5;
  public static int constLowerR = 27;
  public static int constLowerR0 = 9;
  public static int constLowerR1 = 0;
  public static int constLowerR2 = 9;
  public static int constLowerR3 = 6;
  public static int constLowerS = 28;
  public static int constLowerS0 = 10;
  public static int constLowerS1 = 1;
  public static int constLowerS2 = 10;
  public static int constLowerS3 = 7;
  /**
   * This name sits in the Lower run ending in 0, between constLowerS0 at 10 and constLowerU0 at
   * 12, and its value 11 differs from constT0, which is 1.
   */
  public static int constT0Alt = 11;
  public static int constLowerT1 = 2;
  public static int constLowerT2 = 11;
  public static int constLowerT3 = 8;
  public static int constLowerU = 0;
  public static int constLowerU0 = 12;
  public static int constLowerU1 = 3;
  public static int constLowerU2 = 12;
  public static int constLowerU3 = 9;
  public static int constLowerV0 = 13;
  public static int constLowerV1 = 4;
  public static int constLowerV2 = 13;
  public static int constLowerV3 = 10;
  public static int constLowerW = 0;
  public static int constLowerW0 = 14;
  public static int constLowerW1 = 5;
  public static int constLowerW2 = 14;
  public static int constLowerW3 = 11;
  public static int constLowerX0 = 15;
  public static int constLowerX2 = 15;
  public static int constLowerX3 = 12;
  /**
   * The run ending in 0 skips 16 and 17 here, going from constLowerX0 at 15 to 18.
   */
  public static int constLowerY0 = 18;
  public static int constLowerY1 = 0;
  public static int constLowerY2 = 16;
  public static int constLowerY3 = 13;
  public static int constLowerZ = 0;
  public static int constLowerZ0 = 19;
  public static int constLowerZ1 = 1;
  public static int constLowerZ3 = 14;
  /**
   * Has 29 entries, all with the high 16 bits 0x7f03. It shares 0x7f030036, 0x7f030037,
   * 0x7f0300f6, 0x7f0301af and 0x7f0301ff with styleableY.
   */
  public static int[] styleableLowerA = { 0x7f030036, 0x7f030037, 0x7f030038, 0x7f03009d, 0x7f03009e, 0x7f03009f, 0x7f0300a0, 0x7f0300a1, 0x7f0300a2, 0x7f0300b0, 0x7f0300b5, 0x7f0300b6, 0x7f0300c9, 0x7f0300f6, 0x7f0300fb, 0x7f030115, 0x7f030116, 0x7f030118, 0x7f030124, 0x7f03012e, 0x7f030156, 0x7f030162, 0x7f030175, 0x7f030179, 0x7f03017a, 0x7f0301ac, 0x7f0301af, 0x7f0301f5, 0x7f0301ff };
  /**
   * Its single entry 0x010100b3 is also the first entry of styleableLowerM1.
   */
  public static int[] styleableT = { 0x010100b3 };
  public static int[] styleableV = { 0x0101013f };
  /**
   * This array has length 0, so a loop over it runs zero times and any indexed read throws
   * ArrayIndexOutOfBoundsException. styleableUpperQ is also empty.
   */
  public static int[] styleableX = { };
  public static int[] styleableY = { 0x7f030036, 0x7f030037, 0x7f030089, 0x7f0300f6, 0x7f0301af, 0x7f0301ff };
  public static int[] styleableUpperE = { 0x7f0300cf, 0x7f030125 };
  /**
   * Has 8 entries: one 0x0101 value, then seven 0x7f03 values.
   */
  public static int[] styleableUpperH = { 0x010100f2, 0x7f030058, 0x7f030059, 0x7f03014b, 0x7f03014c, 0x7f03015f, 0x7f030194, 0x7f030195 };
  public static int[] styleableUpperQ = { };
  public static int[] styleableUpperR = { 0x01010119, 0x7f03019f, 0x7f0301f3, 0x7f0301f4 };
  public static int[] styleableUpperV = { 0x01010142, 0x7f0301f0, 0x7f0301f1, 0x7f0301f2 };
  /**
   * Has 7 entries, all with the high 16 bits 0x0101. Its first entry 0x01010034 is also the first
   * entry of styleableLowerI0.
   */
  public static int[] styleableLowerA0 = { 0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393 };
  public static int[] styleableLowerI0 = { 0x01010034, 0x7f030031, 0x7f030032, 0x7f030033, 0x7f030034, 0x7f030035, 0x7f0300ba, 0x7f0300bb, 0x7f0300bc, 0x7f0300bd, 0x7f0300bf, 0x7f0300c0, 0x7f0300c1, 0x7f0300c2, 0x7f0300ca, 0x7f0300e3, 0x7f0300e6, 0x7f0300f0, 0x7f030137, 0x7f030145, 0x7f0301cf, 0x7f0301e9 };
  /**
   * Has 127 entries, so its valid indexes are 0 to 126. It contains every AttrIds value, for
   * example attrUpperL's 0x7f030202 at index 113.
   */
  public static int[] styleableUpperA0 = { 0x01010057, 0x010100ae, 0x7f030000, 0x7f030001, 0x7f030002, 0x7f030003, 0x7f030004, 0x7f030005, 0x7f030006, 0x7f030007, 0x7f030008, 0x7f030009, 0x7f03000a, 0x7f03000b, 0x7f03000c, 0x7f03000e, 0x7f03000f, 0x7f030010, 0x7f030011, 0x7f030012, 0x7f030013, 0x7f030014, 0x7f030015, 0x7f030016, 0x7f030017, 0x7f030018, 0x7f030019, 0x7f03001a, 0x7f03001b, 0x7f03001c, 0x7f03001d, 0x7f03001e, 0x7f03001f, 0x7f030020, 0x7f030023, 0x7f030027, 0x7f030028, 0x7f030029, 0x7f03002a, 0x7f030030, 0x7f030043, 0x7f030051, 0x7f030052, 0x7f030053, 0x7f030054, 0x7f030055, 0x7f03005b, 0x7f03005c, 0x7f030069, 0x7f03006e, 0x7f03008f, 0x7f030090, 0x7f030091, 0x7f030092, 0x7f030093, 0x7f030094, 0x7f030095, 0x7f030096, 0x7f030097, 0x7f03009a, 0x7f0300a9, 0x7f0300b2, 0x7f0300b3, 0x7f0300b4, 0x7f0300b7, 0x7f0300b9, 0x7f0300c4, 0x7f0300c5, 0x7f0300c6, 0x7f0300c7, 0x7f0300c8, 0x7f030115, 0x7f030123, 0x7f030147, 0x7f030148, 0x7f030149, 0x7f03014a, 0x7f03014d, 0x7f03014e, 0x7f03014f, 0x7f030150, 0x7f030151, 0x7f030152, 0x7f030153, 0x7f030154, 0x7f030155, 0x7f03016c, 0x7f03016d, 0x7f03016e, 0x7f030174, 0x7f030176, 0x7f03017e, 0x7f03017f, 0x7f030180, 0x7f030181, 0x7f03018b, 0x7f03018c, 0x7f03018d, 0x7f03018e, 0x7f03019c, 0x7f03019d, 0x7f0301b3, 0x7f0301da, 0x7f0301db, 0x7f0301dc, 0x7f0301dd, 0x7f0301df, 0x7f0301e0, 0x7f0301e1, 0x7f0301e2, 0x7f0301e5, 0x7f0301e6, 0x7f030201, 0x7f030202, 0x7f030203, 0x7f030204, 0x7f030213, 0x7f030215, 0x7f030216, 0x7f030217, 0x7f030218, 0x7f030219, 0x7f03021a, 0x7f03021b, 0x7f03021c, 0x7f03021d, 0x7f03021e };
  public static int[] styleableP0 = { 0x7f03002b };
  public static int[] styleableR0 = { 0x01010108, 0x7f030066, 0x7f030067, 0x7f030068 };
  public static int[] styleableW0 = { 0x01010107, 0x7f030056, 0x7f03005d, 0x7f03005e };
  public static int[] styleableLowerB1 = { 0x7f03002e, 0x7f03002f, 0x7f03003b, 0x7f03008e, 0x7f0300be, 0x7f0300f3, 0x7f03019b, 0x7f0301ec };
  /**
   * Both this array and styleableLowerL3 begin with 0x010100af.
   */
  public static int[] styleableLowerC1 = { 0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f0300b6, 0x7f0300b8, 0x7f03015d, 0x7f030191 };
  public static int[] styleableLowerM1 = { 0x010100b3, 0x010100f4, 0x010100f5, 0x01010181 };
  public static int[] styleableLowerN1 = { 0x010102ac, 0x010102ad };
  public static int[] styleableLowerQ1 = { 0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0 };
  /**
   * Has 23 entries and shares 0x0101000e, 0x010100d0, 0x01010194, 0x010101de and 0x010101df with
   * styleableLowerQ1, but not that array's 0x010101e0.
   */
  public static int[] styleableLowerX1 = { 0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f03000d, 0x7f030021, 0x7f030022, 0x7f03002d, 0x7f03009c, 0x7f03011e, 0x7f03011f, 0x7f030165, 0x7f030190, 0x7f030205 };
  public static int[] styleableV1 = { 0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f030177, 0x7f0301aa };
  public static int[] styleableLowerA2 = { 0x01010176, 0x010102c9, 0x7f030166 };
  public static int[] styleableLowerD2 = { 0x7f0301a1 };
  public static int[] styleableLowerE2 = { 0x7f030167, 0x7f03016a };
  public static int[] styleableLowerH2 = { 0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f030082, 0x7f03009b, 0x7f0300b1, 0x7f0300f4, 0x7f030120, 0x7f030138, 0x7f03017b, 0x7f03017c, 0x7f030189, 0x7f03018a, 0x7f0301ab, 0x7f0301b0, 0x7f030214 };
  public static int[] styleableLowerZ2 = { 0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f030175 };
  public static int[] styleableF2 = { 0x01010124, 0x01010125, 0x01010142, 0x7f030193, 0x7f03019e, 0x7f0301b1, 0x7f0301b2, 0x7f0301b4, 0x7f0301ed, 0x7f0301ee, 0x7f0301ef, 0x7f030206, 0x7f030207, 0x7f030208 };
  /**
   * Its last four entries, 0x7f0300e6, 0x7f0300f0, 0x7f0301cf and 0x7f0301e9, also appear in
   * styleableLowerI0.
   */
  public static int[] styleableU2 = { 0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f0300e6, 0x7f0300f0, 0x7f0301cf, 0x7f0301e9 };
  public static int[] styleableLowerL3 = { 0x010100af, 0x01010140, 0x7f030057, 0x7f03008a, 0x7f03008b, 0x7f03009d, 0x7f03009e, 0x7f03009f, 0x7f0300a0, 0x7f0300a1, 0x7f0300a2, 0x7f030156, 0x7f030157, 0x7f03015b, 0x7f03015e, 0x7f030160, 0x7f030161, 0x7f030175, 0x7f0301ac, 0x7f0301ad, 0x7f0301ae, 0x7f0301f5, 0x7f0301f7, 0x7f0301f8, 0x7f0301f9, 0x7f0301fa, 0x7f0301fb, 0x7f0301fc, 0x7f0301fd, 0x7f0301fe };
  public static int[] styleableP3 = { 0x01010000, 0x010100da, 0x7f030168, 0x7f030169, 0x7f0301eb };
  public static int[] styleableS3 = { 0x010100d4, 0x7f030039, 0x7f03003a };
  /**
   * 0x010100d0 also appears in styleableLowerQ1 and styleableLowerX1, and 0x010100f2 is the first
   * entry of styleableUpperH.
   */
  public static int[] styleableW3 = { 0x010100d0, 0x010100f2, 0x010100f3 };
}
