/*
 * A store genre whose title comes from StoreGenres and is resolved to text through a Context.
 */
package app.music;

import android.content.Context;

public class StoreGenre extends Genre {
    public StoreGenre(int index) {
        // super reads GenreTable first, so index must also be valid there.
        super(index);
        genreCode = index;
        titleResId = StoreGenres.resIds[index];
        name = StoreGenres.names[index];
    }

    public StoreGenre(StoreGenre genre) {
        super(genre);
    }

    @Override
    public int getId() {
        return genreCode;
    }

    public String getLocalizedName(Context context) {
        return context.getString(titleResId);
    }
}
