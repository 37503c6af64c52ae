/*
 * Holds one raw resource id, int arrays of attribute ids, and int fields that give positions
 * inside some of those arrays. Every position field checked here equals the number at the end of
 * its name and lies inside its array. For example, STYLEABLE_20_INDEX_33 is 33, the last of
 * STYLEABLE_20's 34 entries. Fields with no initializer take Java's default 0, which matches the
 * INDEX_0 in their names. One attribute id can sit at different positions in different arrays, so
 * a position is only meaningful with its own array. Every member is public static and not final,
 * so any code can reassign it.
 */
package app.resources;

import com.galrono.rewind.R;

/**
 * A raw resource id, and attribute id sets for styled views with the positions of single attributes
 * within them. STYLEABLE_n_INDEX_k is the position k in STYLEABLE_n.
 */
public abstract class ResourceIds {
    /**
     * Raw resource id read from the generated R class when this class initializes.
     */
    public static int resourceId = R.raw.photography_unknown;
    /**
     * Position fields from different arrays are interleaved below. The array a field belongs to is
     * given by the number after STYLEABLE_, not by where the field sits in this list.
     */
    public static int STYLEABLE_16_INDEX_4 = 4;
    public static int STYLEABLE_21_INDEX_3 = 3;
    public static int STYLEABLE_35_INDEX_1 = 1;
    public static int STYLEABLE_60_INDEX_4 = 4;
    public static int STYLEABLE_16_INDEX_5 = 5;
    public static int STYLEABLE_21_INDEX_4 = 4;
    public static int STYLEABLE_35_INDEX_2 = 2;
    /**
     * No initializer, so the JVM default 0 applies: position 0 of STYLEABLE_54, whose first entry
     * is 16843039.
     */
    public static int STYLEABLE_54_INDEX_0;
    public static int STYLEABLE_60_INDEX_5 = 5;
    public static int STYLEABLE_16_INDEX_6 = 6;
    public static int STYLEABLE_21_INDEX_5 = 5;
    public static int STYLEABLE_54_INDEX_1 = 1;
    public static int STYLEABLE_60_INDEX_6 = 6;
    public static int STYLEABLE_16_INDEX_7 = 7;
    public static int STYLEABLE_54_INDEX_2 = 2;
    public static int STYLEABLE_60_INDEX_7 = 7;
    public static int STYLEABLE_16_INDEX_8 = 8;
    /**
     * Default 0, the first entry of STYLEABLE_22, which has 16 entries, so its position fields run
     * from 0 to 15.
     */
    public static int STYLEABLE_22_INDEX_0;
    public static int STYLEABLE_60_INDEX_8 = 8;
    public static int STYLEABLE_16_INDEX_9 = 9;
    public static int STYLEABLE_22_INDEX_1 = 1;
    public static int STYLEABLE_60_INDEX_9 = 9;
    public static int STYLEABLE_22_INDEX_2 = 2;
    public static int STYLEABLE_39_INDEX_0;
    /**
     * STYLEABLE_60 has 28 entries. The largest position field for it, STYLEABLE_60_INDEX_27, is
     * its last entry, 2130968947.
     */
    public static int STYLEABLE_60_INDEX_11 = 11;
    public static int STYLEABLE_17_INDEX_0;
    public static int STYLEABLE_22_INDEX_3 = 3;
    public static int STYLEABLE_39_INDEX_1 = 1;
    public static int STYLEABLE_60_INDEX_12 = 12;
    public static int STYLEABLE_17_INDEX_1 = 1;
    public static int STYLEABLE_22_INDEX_4 = 4;
    public static int STYLEABLE_39_INDEX_2 = 2;
    /**
     * Default 0 for STYLEABLE_58, which has 25 entries. Its position fields run up to 24, the last
     * entry, 2130969038.
     */
    public static int STYLEABLE_58_INDEX_0;
    public static int STYLEABLE_60_INDEX_13 = 13;
    public static int STYLEABLE_17_INDEX_2 = 2;
    public static int STYLEABLE_22_INDEX_5 = 5;
    public static int STYLEABLE_39_INDEX_3 = 3;
    public static int STYLEABLE_58_INDEX_1 = 1;
    public static int STYLEABLE_60_INDEX_14 = 14;
    public static int STYLEABLE_17_INDEX_3 = 3;
    public static int STYLEABLE_22_INDEX_6 = 6;
    public static int STYLEABLE_39_INDEX_4 = 4;
    public static int STYLEABLE_58_INDEX_2 = 2;
    public static int STYLEABLE_60_INDEX_15 = 15;
    public static int STYLEABLE_22_INDEX_7 = 7;
    public static int STYLEABLE_39_INDEX_5 = 5;
    public static int STYLEABLE_58_INDEX_3 = 3;
    public static int STYLEABLE_60_INDEX_16 = 16;
    public static int STYLEABLE_22_INDEX_8 = 8;
    public static int STYLEABLE_39_INDEX_6 = 6;
    public static int STYLEABLE_58_INDEX_4 = 4;
    public static int STYLEABLE_60_INDEX_17 = 17;
    public static int STYLEABLE_22_INDEX_9 = 9;
    public static int STYLEABLE_39_INDEX_7 = 7;
    public static int STYLEABLE_58_INDEX_5 = 5;
    public static int STYLEABLE_60_INDEX_18 = 18;
    /**
     * Default 0 for STYLEABLE_20. As an example, STYLEABLE_20_INDEX_5 is 5 and selects the sixth
     * value listed in that array, 2130968683.
     */
    public static int STYLEABLE_20_INDEX_0;
    public static int STYLEABLE_22_INDEX_10 = 10;
    public static int STYLEABLE_39_INDEX_8 = 8;
    public static int STYLEABLE_58_INDEX_6 = 6;
    public static int STYLEABLE_60_INDEX_19 = 19;
    public static int STYLEABLE_20_INDEX_1 = 1;
    public static int STYLEABLE_22_INDEX_11 = 11;
    public static int STYLEABLE_39_INDEX_9 = 9;
    public static int STYLEABLE_58_INDEX_7 = 7;
    public static int STYLEABLE_60_INDEX_20 = 20;
    public static int STYLEABLE_20_INDEX_2 = 2;
    public static int STYLEABLE_22_INDEX_12 = 12;
    public static int STYLEABLE_39_INDEX_10 = 10;
    public static int STYLEABLE_58_INDEX_8 = 8;
    public static int STYLEABLE_60_INDEX_21 = 21;
    public static int STYLEABLE_20_INDEX_3 = 3;
    public static int STYLEABLE_22_INDEX_13 = 13;
    public static int STYLEABLE_39_INDEX_11 = 11;
    public static int STYLEABLE_58_INDEX_9 = 9;
    public static int STYLEABLE_60_INDEX_22 = 22;
    public static int STYLEABLE_20_INDEX_4 = 4;
    public static int STYLEABLE_22_INDEX_14 = 14;
    public static int STYLEABLE_39_INDEX_12 = 12;
    public static int STYLEABLE_58_INDEX_10 = 10;
    public static int STYLEABLE_60_INDEX_23 = 23;
    public static int STYLEABLE_20_INDEX_5 = 5;
    public static int STYLEABLE_22_INDEX_15 = 15;
    public static int STYLEABLE_39_INDEX_13 = 13;
    public static int STYLEABLE_58_INDEX_11 = 11;
    public static int STYLEABLE_60_INDEX_24 = 24;
    public static int STYLEABLE_20_INDEX_6 = 6;
    public static int STYLEABLE_39_INDEX_14 = 14;
    public static int STYLEABLE_58_INDEX_12 = 12;
    public static int STYLEABLE_60_INDEX_25 = 25;
    public static int STYLEABLE_20_INDEX_7 = 7;
    /**
     * STYLEABLE_23 has two entries, so only positions 0 and 1 exist for it.
     */
    public static int STYLEABLE_23_INDEX_0;
    public static int STYLEABLE_39_INDEX_15 = 15;
    public static int STYLEABLE_58_INDEX_13 = 13;
    public static int STYLEABLE_60_INDEX_26 = 26;
    public static int STYLEABLE_20_INDEX_8 = 8;
    public static int STYLEABLE_23_INDEX_1 = 1;
    public static int STYLEABLE_58_INDEX_14 = 14;
    public static int STYLEABLE_60_INDEX_27 = 27;
    public static int STYLEABLE_20_INDEX_9 = 9;
    /**
     * STYLEABLE_40 holds the same two ids as the last two entries of STYLEABLE_39. 2130969000 is
     * position 0 here but position 14 there, so the fields of one array cannot be used with the
     * other.
     */
    public static int STYLEABLE_40_INDEX_0;
    public static int STYLEABLE_58_INDEX_15 = 15;
    public static int STYLEABLE_20_INDEX_10 = 10;
    public static int STYLEABLE_40_INDEX_1 = 1;
    public static int STYLEABLE_58_INDEX_16 = 16;
    /**
     * STYLEABLE_61 has three entries, covered by positions 0 to 2.
     */
    public static int STYLEABLE_61_INDEX_0;
    public static int STYLEABLE_20_INDEX_11 = 11;
    public static int STYLEABLE_58_INDEX_17 = 17;
    public static int STYLEABLE_61_INDEX_1 = 1;
    public static int STYLEABLE_20_INDEX_12 = 12;
    public static int STYLEABLE_58_INDEX_18 = 18;
    public static int STYLEABLE_61_INDEX_2 = 2;
    public static int STYLEABLE_20_INDEX_13 = 13;
    public static int STYLEABLE_58_INDEX_19 = 19;
    public static int STYLEABLE_20_INDEX_14 = 14;
    public static int STYLEABLE_58_INDEX_20 = 20;
    public static int STYLEABLE_20_INDEX_15 = 15;
    public static int STYLEABLE_58_INDEX_21 = 21;
    public static int STYLEABLE_20_INDEX_16 = 16;
    /**
     * Default 0 for STYLEABLE_30, which has 13 entries, so its position fields stop at 12.
     */
    public static int STYLEABLE_30_INDEX_0;
    /**
     * Default 0 for STYLEABLE_45, which has 12 entries, so its position fields stop at 11.
     */
    public static int STYLEABLE_45_INDEX_0;
    public static int STYLEABLE_58_INDEX_22 = 22;
    public static int STYLEABLE_20_INDEX_17 = 17;
    public static int STYLEABLE_30_INDEX_1 = 1;
    public static int STYLEABLE_45_INDEX_1 = 1;
    public static int STYLEABLE_58_INDEX_23 = 23;
    public static int STYLEABLE_20_INDEX_18 = 18;
    public static int STYLEABLE_30_INDEX_2 = 2;
    public static int STYLEABLE_45_INDEX_2 = 2;
    public static int STYLEABLE_58_INDEX_24 = 24;
    public static int STYLEABLE_20_INDEX_19 = 19;
    public static int STYLEABLE_30_INDEX_3 = 3;
    public static int STYLEABLE_45_INDEX_3 = 3;
    public static int STYLEABLE_20_INDEX_20 = 20;
    public static int STYLEABLE_30_INDEX_4 = 4;
    public static int STYLEABLE_45_INDEX_4 = 4;
    /**
     * Default 0 for STYLEABLE_59, which has 16 entries. The highest position field for it is 14,
     * the id 2130969039.
     */
    public static int STYLEABLE_59_INDEX_0;
    public static int STYLEABLE_20_INDEX_21 = 21;
    public static int STYLEABLE_30_INDEX_5 = 5;
    public static int STYLEABLE_45_INDEX_5 = 5;
    public static int STYLEABLE_59_INDEX_1 = 1;
    public static int STYLEABLE_20_INDEX_22 = 22;
    public static int STYLEABLE_30_INDEX_6 = 6;
    public static int STYLEABLE_45_INDEX_6 = 6;
    public static int STYLEABLE_59_INDEX_2 = 2;
    public static int STYLEABLE_20_INDEX_23 = 23;
    public static int STYLEABLE_30_INDEX_7 = 7;
    public static int STYLEABLE_45_INDEX_7 = 7;
    public static int STYLEABLE_59_INDEX_3 = 3;
    public static int STYLEABLE_20_INDEX_24 = 24;
    public static int STYLEABLE_30_INDEX_8 = 8;
    public static int STYLEABLE_45_INDEX_8 = 8;
    public static int STYLEABLE_59_INDEX_4 = 4;
    public static int STYLEABLE_20_INDEX_25 = 25;
    public static int STYLEABLE_30_INDEX_9 = 9;
    public static int STYLEABLE_45_INDEX_9 = 9;
    public static int STYLEABLE_59_INDEX_5 = 5;
    public static int STYLEABLE_20_INDEX_26 = 26;
    public static int STYLEABLE_30_INDEX_10 = 10;
    public static int STYLEABLE_45_INDEX_10 = 10;
    public static int STYLEABLE_59_INDEX_6 = 6;
    /**
     * Default 0 for STYLEABLE_15, whose six entries are covered by positions 0 to 5.
     */
    public static int STYLEABLE_15_INDEX_0;
    public static int STYLEABLE_20_INDEX_27 = 27;
    public static int STYLEABLE_30_INDEX_11 = 11;
    public static int STYLEABLE_45_INDEX_11 = 11;
    public static int STYLEABLE_59_INDEX_7 = 7;
    public static int STYLEABLE_15_INDEX_1 = 1;
    public static int STYLEABLE_20_INDEX_28 = 28;
    public static int STYLEABLE_30_INDEX_12 = 12;
    public static int STYLEABLE_59_INDEX_8 = 8;
    public static int STYLEABLE_15_INDEX_2 = 2;
    public static int STYLEABLE_20_INDEX_29 = 29;
    public static int STYLEABLE_59_INDEX_9 = 9;
    public static int STYLEABLE_15_INDEX_3 = 3;
    public static int STYLEABLE_20_INDEX_30 = 30;
    /**
     * STYLEABLE_31 has a single entry, so 0 is its only valid position.
     */
    public static int STYLEABLE_31_INDEX_0;
    public static int STYLEABLE_59_INDEX_10 = 10;
    public static int STYLEABLE_15_INDEX_4 = 4;
    public static int STYLEABLE_20_INDEX_31 = 31;
    public static int STYLEABLE_59_INDEX_12 = 12;
    public static int STYLEABLE_15_INDEX_5 = 5;
    public static int STYLEABLE_20_INDEX_32 = 32;
    /**
     * Default 0 for STYLEABLE_32, one of two entries.
     */
    public static int STYLEABLE_32_INDEX_0;
    public static int STYLEABLE_59_INDEX_14 = 14;
    public static int STYLEABLE_20_INDEX_33 = 33;
    public static int STYLEABLE_32_INDEX_1 = 1;
    /**
     * STYLEABLE_50 has a single entry, so 0 is its only valid position.
     */
    public static int STYLEABLE_50_INDEX_0;
    /**
     * Default 0 for STYLEABLE_16, whose first entry is 2130968777. The same id is at position 3 in
     * STYLEABLE_30 and STYLEABLE_45 and at position 1 in STYLEABLE_54.
     */
    public static int STYLEABLE_16_INDEX_0;
    public static int STYLEABLE_60_INDEX_0;
    public static int STYLEABLE_16_INDEX_1 = 1;
    /**
     * Default 0 for STYLEABLE_21, whose six entries are covered by positions 0 to 5.
     */
    public static int STYLEABLE_21_INDEX_0;
    /**
     * STYLEABLE_51 has a single entry, so 0 is its only valid position.
     */
    public static int STYLEABLE_51_INDEX_0;
    public static int STYLEABLE_60_INDEX_1 = 1;
    public static int STYLEABLE_16_INDEX_2 = 2;
    public static int STYLEABLE_21_INDEX_1 = 1;
    public static int STYLEABLE_60_INDEX_2 = 2;
    public static int STYLEABLE_16_INDEX_3 = 3;
    public static int STYLEABLE_21_INDEX_2 = 2;
    /**
     * Default 0 for STYLEABLE_35, one of its three entries.
     */
    public static int STYLEABLE_35_INDEX_0;
    public static int STYLEABLE_60_INDEX_3 = 3;
    /**
     * Within each array below, the ids are in ascending numeric order. An array's order fixes the
     * positions above, so inserting, removing or reordering an id shifts every later position
     * field for that array.
     */
    public static int[] STYLEABLE_1 = {2130968630, 2130968631, 2130968632, 2130968733, 2130968734, 2130968735, 2130968736,
            2130968737, 2130968738, 2130968752, 2130968757, 2130968758, 2130968777, 2130968822, 2130968827, 2130968853,
            2130968854, 2130968856, 2130968868, 2130968878, 2130968918, 2130968930, 2130968949, 2130968953, 2130968954,
            2130969004, 2130969007, 2130969077, 2130969087};
    /**
     * Single-entry arrays such as this one only have position 0.
     */
    public static int[] STYLEABLE_2 = {16842931};
    public static int[] STYLEABLE_3 = {16843071};
    public static int[] STYLEABLE_4 = {2130968630, 2130968631, 2130968713, 2130968822, 2130969007, 2130969087};
    public static int[] STYLEABLE_5 = {2130968783, 2130968869};
    public static int[] STYLEABLE_6 = {16842994, 2130968664, 2130968665, 2130968907, 2130968908, 2130968927, 2130968980,
            2130968981};
    public static int[] STYLEABLE_7 = {16842964, 16843919, 16844096, 2130968777, 2130968784, 2130968900};
    public static int[] STYLEABLE_8 = {2130968994, 2130968995, 2130968996, 2130968997};
    public static int[] STYLEABLE_9 = {2130968898, 2130968899};
    public static int[] STYLEABLE_10 = {16843033, 2130968991, 2130969075, 2130969076};
    public static int[] STYLEABLE_11 = {16843074, 2130969072, 2130969073, 2130969074};
    public static int[] STYLEABLE_12 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static int[] STYLEABLE_13 = {16842804, 2130968625, 2130968626, 2130968627, 2130968628, 2130968629, 2130968762,
            2130968763, 2130968764, 2130968765, 2130968767, 2130968768, 2130968769, 2130968770, 2130968778, 2130968803,
            2130968806, 2130968816, 2130968887, 2130968901, 2130969039, 2130969065};
    public static int[] STYLEABLE_14 = {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591,
            2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968611,
            2130968615, 2130968616, 2130968617, 2130968618, 2130968624, 2130968643, 2130968657, 2130968658, 2130968659,
            2130968660, 2130968661, 2130968667, 2130968668, 2130968681, 2130968686, 2130968719, 2130968720, 2130968721,
            2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968730, 2130968745, 2130968754,
            2130968755, 2130968756, 2130968759, 2130968761, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776,
            2130968853, 2130968867, 2130968903, 2130968904, 2130968905, 2130968906, 2130968909, 2130968910, 2130968911,
            2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968940, 2130968941, 2130968942,
            2130968948, 2130968950, 2130968958, 2130968959, 2130968960, 2130968961, 2130968971, 2130968972, 2130968973,
            2130968974, 2130968988, 2130968989, 2130969011, 2130969050, 2130969051, 2130969052, 2130969053, 2130969055,
            2130969056, 2130969057, 2130969058, 2130969061, 2130969062, 2130969089, 2130969090, 2130969091, 2130969092,
            2130969107, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116,
            2130969117, 2130969118};
    /**
     * Six entries, read through STYLEABLE_15_INDEX_0 to STYLEABLE_15_INDEX_5.
     */
    public static int[] STYLEABLE_15 = {2130968633, 2130968792, 2130968793, 2130968794, 2130968795, 2130968828};
    /**
     * Ten entries, read through STYLEABLE_16_INDEX_0 to STYLEABLE_16_INDEX_9.
     */
    public static int[] STYLEABLE_16 = {2130968777, 2130968872, 2130968874, 2130968876, 2130968877, 2130968881, 2130968882,
            2130968883, 2130968886, 2130968926};
    /**
     * Four entries, read through STYLEABLE_17_INDEX_0 to STYLEABLE_17_INDEX_3.
     */
    public static int[] STYLEABLE_17 = {2130968637, 2130968638, 2130968640, 2130968641};
    public static int[] STYLEABLE_18 = {2130968619};
    public static int[] STYLEABLE_19 = {16843071, 16843072, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676,
            2130968739, 2130968740, 2130968741, 2130968742, 2130968743};
    /**
     * Context.obtainStyledAttributes returns a TypedArray whose values follow the order of the
     * array passed in. So a TypedArray obtained with STYLEABLE_20, read at STYLEABLE_20_INDEX_k,
     * gives the attribute listed at entry k here.
     */
    public static int[] STYLEABLE_20 = {16842804, 16842923, 16843039, 16843087, 16843237, 2130968683, 2130968684, 2130968685,
            2130968687, 2130968688, 2130968689, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696,
            2130968701, 2130968702, 2130968703, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711,
            2130968712, 2130968826, 2130968857, 2130968861, 2130968964, 2130968978, 2130969063, 2130969066};
    public static int[] STYLEABLE_21 = {2130968682, 2130968697, 2130968698, 2130968699, 2130968982, 2130968983};
    /**
     * Sixteen entries, matching STYLEABLE_22_INDEX_0 to STYLEABLE_22_INDEX_15.
     */
    public static int[] STYLEABLE_22 = {2130968716, 2130968717, 2130968744, 2130968785, 2130968786, 2130968787, 2130968788,
            2130968789, 2130968790, 2130968791, 2130968966, 2130968968, 2130968999, 2130969077, 2130969078, 2130969088};
    public static int[] STYLEABLE_23 = {2130968893, 2130968894};
    public static int[] STYLEABLE_24 = {16843173, 16843551, 16844359, 2130968620, 2130968885};
    public static int[] STYLEABLE_25 = {16843015, 2130968662, 2130968669, 2130968670};
    public static int[] STYLEABLE_26 = {2130968884, 2130968998};
    public static int[] STYLEABLE_27 = {16842931, 2130968890, 2130968891, 2130968892, 2130968895, 2130968896, 2130968897};
    public static int[] STYLEABLE_28 = {2130968646, 2130968647};
    public static int[] STYLEABLE_29 = {2130968622, 2130968623, 2130968635, 2130968718, 2130968766, 2130968819, 2130968987,
            2130969068};
    /**
     * Thirteen entries, matching STYLEABLE_30_INDEX_0 to STYLEABLE_30_INDEX_12. 2130968777 sits at
     * position 3.
     */
    public static int[] STYLEABLE_30 = {2130968633, 2130968634, 2130968642, 2130968777, 2130968796, 2130968797, 2130968826,
            2130968855, 2130968924, 2130968952, 2130968964, 2130968978, 2130969106};
    public static int[] STYLEABLE_31 = {2130968636};
    public static int[] STYLEABLE_32 = {2130968879, 2130968902};
    public static int[] STYLEABLE_33 = {2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814};
    public static int[] STYLEABLE_34 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968805, 2130968815, 2130968816,
            2130968817, 2130969097};
    public static int[] STYLEABLE_35 = {16843017, 16843264, 2130968818};
    public static int[] STYLEABLE_36 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968758, 2130968760, 2130968925,
            2130968977};
    public static int[] STYLEABLE_37 = {16842931, 16842996, 16842997, 16843137};
    public static int[] STYLEABLE_38 = {16843436, 16843437};
    /**
     * Sixteen entries. Its last two ids are also the whole of STYLEABLE_40.
     */
    public static int[] STYLEABLE_39 = {16843191, 16843192, 16843193, 16843194, 2130968633, 2130968634, 2130968747, 2130968856,
            2130968858, 2130968859, 2130968860, 2130968862, 2130968863, 2130968964, 2130969000, 2130969001};
    public static int[] STYLEABLE_40 = {2130969000, 2130969001};
    public static int[] STYLEABLE_41 = {2130968646, 2130968647, 2130968690, 2130968700, 2130968704, 2130968719, 2130968720,
            2130968726, 2130968727, 2130968729, 2130968776, 2130968804, 2130968920, 2130968921, 2130968931, 2130968967,
            2130968984, 2130969035, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046,
            2130969047, 2130969048, 2130969049, 2130969054, 2130969059, 2130969060, 2130969064};
    public static int[] STYLEABLE_42 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] STYLEABLE_43 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968610, 2130968621, 2130968732,
            2130968862, 2130968863, 2130968933, 2130968976, 2130969093};
    public static int[] STYLEABLE_44 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130968951,
            2130969002};
    public static int[] STYLEABLE_45 = {16842964, 16842973, 16843039, 2130968777, 2130968821, 2130968872, 2130968873, 2130968875,
            2130968877, 2130968880, 2130968883, 2130968926};
    public static int[] STYLEABLE_46 = {16843126, 16843465, 2130968934};
    public static int[] STYLEABLE_47 = {2130968993};
    public static int[] STYLEABLE_48 = {2130968935, 2130968938};
    public static int[] STYLEABLE_49 = {16842948, 16842987, 16842993, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802,
            2130968889, 2130968963, 2130968986, 2130968992};
    public static int[] STYLEABLE_50 = {2130968870};
    public static int[] STYLEABLE_51 = {2130968639};
    public static int[] STYLEABLE_52 = {16842970, 16843039, 16843296, 16843364, 2130968706, 2130968731, 2130968753, 2130968820,
            2130968864, 2130968888, 2130968955, 2130968956, 2130968969, 2130968970, 2130969003, 2130969008, 2130969108};
    public static int[] STYLEABLE_53 = {2130968984, 2130968985};
    /**
     * Three entries. 16843039 is at position 0 here but position 2 in STYLEABLE_45.
     */
    public static int[] STYLEABLE_54 = {16843039, 2130968777, 2130968922};
    public static int[] STYLEABLE_55 = {16842930, 16843126, 16843131, 16843362, 2130968949};
    public static int[] STYLEABLE_56 = {16843044, 16843045, 16843074, 2130968979, 2130968990, 2130969009, 2130969010, 2130969012,
            2130969069, 2130969070, 2130969071, 2130969094, 2130969095, 2130969096};
    public static int[] STYLEABLE_57 = {16842754, 16842994, 16843087};
    /**
     * Twenty-five consecutive-looking ids, matching STYLEABLE_58_INDEX_0 to STYLEABLE_58_INDEX_24.
     */
    public static int[] STYLEABLE_58 = {2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019,
            2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028,
            2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969036, 2130969037, 2130969038};
    /**
     * Sixteen entries. 16842906 is at position 4 here but position 0 in STYLEABLE_60.
     */
    public static int[] STYLEABLE_59 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130968806, 2130968816, 2130969039, 2130969065};
    /**
     * Twenty-eight entries, the last reached by STYLEABLE_60_INDEX_27.
     */
    public static int[] STYLEABLE_60 = {16842906, 16843088, 2130968648, 2130968649, 2130968650, 2130968651, 2130968652,
            2130968653, 2130968654, 2130968655, 2130968656, 2130968748, 2130968749, 2130968750, 2130968751, 2130968781,
            2130968782, 2130968823, 2130968824, 2130968825, 2130968829, 2130968830, 2130968831, 2130968943, 2130968944,
            2130968945, 2130968946, 2130968947};
    /**
     * Three entries, matching STYLEABLE_61_INDEX_0 to STYLEABLE_61_INDEX_2.
     */
    public static int[] STYLEABLE_61 = {16842804, 2130968779, 2130968780};
    public static int[] STYLEABLE_62 = {16842927, 16843072, 2130968663, 2130968714, 2130968715, 2130968733, 2130968734,
            2130968735, 2130968736, 2130968737, 2130968738, 2130968918, 2130968919, 2130968923, 2130968926, 2130968928,
            2130968929, 2130968949, 2130969004, 2130969005, 2130969006, 2130969077, 2130969079, 2130969080, 2130969081,
            2130969082, 2130969083, 2130969084, 2130969085, 2130969086};
    public static int[] STYLEABLE_63 = {16842752, 16842970, 2130968936, 2130968937, 2130969067};
    public static int[] STYLEABLE_64 = {16842964, 2130968633, 2130968634};
    public static int[] STYLEABLE_65 = {16842960, 16842994, 16842995};
}
