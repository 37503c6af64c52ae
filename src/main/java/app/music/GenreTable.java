/*
 * Builds three parallel static tables of the 17 basic genres, where one index gives a string
 * resource id, an English name and a Genre. The static blocks run in the order written, so resIds
 * and names are filled before the third block, whose Genre constructors read both arrays by index.
 */
package app.music;

import com.galrono.rewind.R;

public abstract class GenreTable {
    public static final int[] resIds;
    public static final String[] names;
    public static final Genre[] genres;

    static {
        // Index 0 is the Features entry; all three arrays must keep the same size and order,
        // because Genre(int) reads the same index from each.
        int ids[] = new int[17];

        ids[0] = R.string.genre_features;
        ids[1] = R.string.genre_blues;
        ids[2] = R.string.genre_classical;
        ids[3] = R.string.genre_country;
        ids[4] = R.string.genre_electronic;
        ids[5] = R.string.genre_experimental;
        ids[6] = R.string.genre_folk;
        ids[7] = R.string.genre_hip_hop;
        ids[8] = R.string.genre_instrumental;
        ids[9] = R.string.genre_international;
        ids[10] = R.string.genre_jazz;
        ids[11] = R.string.genre_old_time;
        ids[12] = R.string.genre_pop;
        ids[13] = R.string.genre_rock;
        ids[14] = R.string.genre_soul_rnb;
        ids[15] = R.string.genre_spoken;
        ids[16] = R.string.genre_holiday;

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
        // This block must stay last: new Genre(i) reads resIds[i] and names[i], and both are still
        // null if it runs first.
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
