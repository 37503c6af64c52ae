package app.music;

import res.StringRes;

/**
 * Three parallel tables indexed by genre code 0..16. Slot i of resIds, names and genres must
 * describe the same genre, so add, remove or reorder entries in all three together and keep the
 * array size in step.
 */
public abstract class GenreTable {
    public static final int[] resIds;
    public static final String[] names;
    public static final Genre[] genres;

    static {
        int ids[] = new int[17];

        ids[0] = StringRes.genreFeatures;
        ids[1] = StringRes.genreBlues;
        ids[2] = StringRes.genreClassical;
        ids[3] = StringRes.genreCountry;
        ids[4] = StringRes.genreElectronic;
        ids[5] = StringRes.genreExperimental;
        ids[6] = StringRes.genreFolk;
        ids[7] = StringRes.genreHipHop;
        ids[8] = StringRes.genreInstrumental;
        ids[9] = StringRes.genreInternational;
        ids[10] = StringRes.genreJazz;
        ids[11] = StringRes.genreOldTime;
        ids[12] = StringRes.genrePop;
        ids[13] = StringRes.genreRock;
        ids[14] = StringRes.genreSoulRnb;
        ids[15] = StringRes.genreSpoken;
        ids[16] = StringRes.genreHoliday;

        resIds = ids;
    }

    static {
        String nameList[] = new String[17];
		nameList[0] = "Features";
        nameList[1] = "Blues";
        nameList[2] = "Classical";
        nameList[3] = "Country";
        nameList[4] = "Electronic";
        nameList[5] = "Experimental";
        nameList[6] = "Folk";
        nameList[7] = "Hip-Hop";
        nameList[8] = "Instrumental";
        nameList[9] = "International";
        nameList[10] = "Jazz";
        nameList[11] = "Old-Time";
        nameList[12] = "Pop";
        nameList[13] = "Rock";
        nameList[14] = "Soul-RnB";
        nameList[15] = "Spoken";
        nameList[16] = "Holiday";

        names = nameList;
    }

    static {
        // Must stay after the two blocks above. Static initializers run in text order, and the
        // Genre constructor reads resIds and names, which would still be null if this block ran
        // first.
        Genre[] items = new Genre[17];
        items[0] = new Genre(0);
        items[1] = new Genre(1);
        items[2] = new Genre(2);
        items[3] = new Genre(3);
        items[4] = new Genre(4);
        items[5] = new Genre(5);
        items[6] = new Genre(6);
        items[7] = new Genre(7);
        items[8] = new Genre(8);
        items[9] = new Genre(9);
        items[10] = new Genre(10);
        items[11] = new Genre(11);
        items[12] = new Genre(12);
        items[13] = new Genre(13);
        items[14] = new Genre(14);
        items[15] = new Genre(15);
        items[16] = new Genre(16);

        genres = items;
    }
}
