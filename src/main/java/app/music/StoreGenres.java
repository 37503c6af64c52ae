/*
 * Holds the 15 store genres as parallel static arrays of resource ids, English names and
 * StoreGenre objects, with lookups by localized name and by id. The static blocks run in the order
 * written, and the third must follow the other two because each StoreGenre constructor reads
 * resIds and names at its index. Index 0 is the Featured entry, which findByName returns as its
 * fallback.
 */
package app.music;

import com.galrono.rewind.PGApp;

import java.util.ArrayList;
import java.util.List;

import com.galrono.rewind.R;

public abstract class StoreGenres {
    public static final int[] resIds;
    public static final String[] names;
    public static final StoreGenre[] genres;

    /**
     * Compares the name with each genre's title in the app's current locale, ignoring case; a null
     * or unmatched name returns the entry at index 0, never null.
     */
    public static StoreGenre findByName(String name) {
        for(StoreGenre genre: genres) {
            if(genre.getLocalizedName(PGApp.getAppContext()).equalsIgnoreCase(name)) {
                return genre;
            }
        }
        return genres[0];
    }

    /**
     * Builds a new list of fresh StoreGenre copies in table order, so changes to the list or its
     * items do not reach the shared array.
     */
    public static List<StoreGenre> copyGenres() {
        List<StoreGenre> items = new ArrayList<>();
        for(StoreGenre genre: genres) {
            items.add(new StoreGenre(genre));
        }
        return items;
    }

    /**
     * Maps a genre id to a fixed English label, where ids 1 to 14 follow this table's order and 0
     * or any other id gives an empty string. Some labels are spelled differently from names, e.g.
     * id 8 gives "Hip Hop & Rap" while names[8] is "HipHop & Rap".
     */
    public static String getGenreName(Genre genre) {
        switch (genre.getId()) {
            case 1:
                return "Alternative & Punk";
            case 2:
                return "Ambient";
            case 3:
                return "Children's";
            case 4:
                return "Cinematic";
            case 5:
                return "Classical";
            case 6:
                return "Country & Folk";
            case 7:
                return "Dance & Electronic";
            case 8:
                return "Hip Hop & Rap";
            case 9:
                return "Holiday";
            case 10:
                return "Jazz & Blues";
            case 11:
                return "Pop";
            case 12:
                return "R&B & Soul";
            case 13:
                return "Reggae";
            case 14:
                return "Rock";
            default:
                return "";
        }
    }

    static {
        // Sized 15 to match names and genres; an index past 14 would throw in the StoreGenre
        // constructor.
        int ids[] = new int[15];

        ids[0] = R.string.store_genre_featured;
        ids[1] = R.string.store_genre_alternative_punk;
        ids[2] = R.string.store_genre_ambient;
        ids[3] = R.string.store_genre_childrens;
        ids[4] = R.string.store_genre_cinematic;
        ids[5] = R.string.store_genre_classical;
        ids[6] = R.string.store_genre_country_folk;
        ids[7] = R.string.store_genre_dance_electronic;
        ids[8] = R.string.store_genre_hip_hop_rap;
        ids[9] = R.string.store_genre_holiday;
        ids[10] = R.string.store_genre_jazz_blues;
        ids[11] = R.string.store_genre_pop;
        ids[12] = R.string.store_genre_rnb_soul;
        ids[13] = R.string.store_genre_reggae;
        ids[14] = R.string.store_genre_rock;

        resIds = ids;
    }

    static {
        String tags[] = new String[15];

        tags[0] = "Featured";
        tags[1] = "Alternative & Punk";
        tags[2] = "Ambient";
        tags[3] = "Children's";
        tags[4] = "Cinematic";
        tags[5] = "Classical";
        tags[6] = "Country & Folk";
        tags[7] = "Dance & Electronic";
        tags[8] = "HipHop & Rap";
        tags[9] = "Holiday";
        tags[10] = "Jazz & Blues";
        tags[11] = "Pop";
        tags[12] = "RnB & Soul";
        tags[13] = "Reggae";
        tags[14] = "Rock";

        names = tags;
    }

    static {
        StoreGenre[] items = new StoreGenre[15];

        items[0] = new StoreGenre(0);
        items[1] = new StoreGenre(1);
        items[2] = new StoreGenre(2);
        items[3] = new StoreGenre(3);
        items[4] = new StoreGenre(4);
        items[5] = new StoreGenre(5);
        items[6] = new StoreGenre(6);
        items[7] = new StoreGenre(7);
        items[8] = new StoreGenre(8);
        items[9] = new StoreGenre(9);
        items[10] = new StoreGenre(10);
        items[11] = new StoreGenre(11);
        items[12] = new StoreGenre(12);
        items[13] = new StoreGenre(13);
        items[14] = new StoreGenre(14);

        genres = items;
    }
}
