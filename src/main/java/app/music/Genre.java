/*
 * A genre entry holding a code, a string resource id and a name, where the code is also the index
 * into the GenreTable arrays.
 */
package app.music;

public class Genre {
    protected int genreCode;
    protected int titleResId;
    protected String name;

    public Genre(int index) {
        genreCode = index;
        titleResId = GenreTable.resIds[index];
        name = GenreTable.names[index];
    }

    public Genre(Genre genre) {
        genreCode = genre.genreCode;
        titleResId = genre.titleResId;
        name = genre.name;
    }

    public int getId() {
        return genreCode;
    }
}
