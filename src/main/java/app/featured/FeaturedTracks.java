/*
 * Builds request parameters for a music store's track search and parses the JSON reply into a
 * TrackList. The store address comes from the default shared preferences, with DEFAULT_STORE_URL
 * as the fallback. The search URL and each track's download and page URLs are built from it at
 * call time, so a changed preference takes effect on the next call. buildQueryParams adds a
 * request counter, qid, that grows on each call. parseTracks walks the reply with a streaming
 * Jackson parser and keeps only tracks that have a title.
 */
package app.featured;

import android.preference.PreferenceManager;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.galrono.rewind.PGApp;
import app.music.Genre;
import app.music.StoreGenres;
import app.music.Track;
import app.music.TrackList;

public abstract class FeaturedTracks {

    /**
     * Address of the music store, read from the default shared preferences under STORE_URL_KEY.
     */
    public static final String STORE_URL_KEY = "music_store_url";
    public static final String DEFAULT_STORE_URL = "https://www.youtube.com";

    public static String getStoreUrl() {
        String url = PreferenceManager.getDefaultSharedPreferences(PGApp.getAppContext()).getString(STORE_URL_KEY, DEFAULT_STORE_URL);
        // Removes a single trailing slash so that appended paths supply their own slash. A stored
        // address ending in one slash loses it; one ending in two slashes keeps one.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getSearchUrl() {
        return getStoreUrl() + "/audioswap_ajax";
    }

    private static String featuredKeyword = "_audiolibrary_featured";
    private static String genres[] = {
        "Alternative & Punk","Ambient","Cinematic","Classical","Country & Folk",
        "Dance & Electronic","Hip Hop & Rap","Holiday","Jazz & Blues",
        "Pop","R&B & Soul","Reggae"
    };

    /**
     * Chooses between genre and keyword. A genre with a non-empty name is sent as g; otherwise the
     * featured keyword is sent as kw, so exactly one of them is present. StoreGenres.getGenreName
     * must not return null, since length() is called on its result. All other values, including
     * the page number, are sent as strings.
     */
    public static Map buildQueryParams(String keyword, String country, Genre genre, int pageNumber) {
        HashMap hm = new HashMap();
        String genreName = StoreGenres.getGenreName(genre);
        hm.put("action_get_tracks", "1");
        if (genreName.length() > 0) {
            hm.put("g", genreName);
        } else {
            hm.put("kw", FeaturedTracks.featuredKeyword);
        }
        hm.put("minl", "10");
        hm.put("maxl", "240");
        hm.put("ads", "false");
        hm.put("dl", "true");
        hm.put("s", "music");
        hm.put("mr", "50");
        hm.put("p", String.valueOf(pageNumber));
        // Post-increment: the first call sends qid 0, the next sends 1, and so on for the life of
        // the process. The counter is a plain static int with no synchronization.
        hm.put("qid", String.valueOf(qid++));
        hm.put("sh", "true");

        return hm;
    }

    /**
     * Expects a top-level object that holds a qid field and a tracks array of track objects. Only
     * the qid and tracks fields are acted on at the top level. On a parse or I/O error, the
     * message is printed and the tracks collected so far are returned.
     */
    public static TrackList parseTracks(String json) {
        JsonFactory jf = new JsonFactory();
        TrackList tl = new TrackList();
        try {
            JsonParser jp = jf.createParser(json);
            // Consumes the START_OBJECT token, so the loop below begins at the first field name.
            jp.nextToken().asString();
            JsonToken jt;
            while (((jt = jp.nextToken()) != null) && (jt != JsonToken.END_OBJECT)) {
                jt.asString();
                String cn = jp.getCurrentName();

                if ("qid".equals(cn)) {
                    // Moves onto the qid value and discards it.
                    jp.nextToken().asString();
                } else if ("tracks".equals(cn)) {
                    while (((jt = jp.nextToken()) != null) && (jt != JsonToken.END_ARRAY)) {
                        jt.asString();
                        String title = "";
                        String downloadUrl = "";
                        String artist = "";
                        String album = "";
                        // Reads one track's fields until its closing brace, or until the array's
                        // end if the array is exhausted. For each field name, the branch below
                        // reads the value token itself.
                        while (((jt = jp.nextToken()) != null) && (jt != JsonToken.END_OBJECT) && (jt != JsonToken.END_ARRAY)) {
                            cn = jp.getCurrentName();
                            jt.asString();
                            if ("title".equals(cn)) {
                                jp.nextToken();
                                title = jp.getValueAsString();
                            } else if ("artist".equals(cn)) {
                                jp.nextToken();
                                artist = jp.getValueAsString();
                            } else if ("album".equals(cn)) {
                                jp.nextToken();
                                album = jp.getValueAsString();
                                // An album given as None, in any letter case, is stored as an
                                // empty string.
                                if (album.equalsIgnoreCase("None")) {
                                    album = "";
                                }
                            } else if ("reference_vid".equals(cn)) {
                                jp.nextToken();
                                // The download URL is the store address, the download path and the
                                // reference_vid value passed as vid.
                                downloadUrl = getStoreUrl() + "/audiolibrary_download?vid=" + jp.getValueAsString();
                            } else if ("instruments".equals(cn)) {
                                // skip the instruments array
                                while (jp.nextToken() != JsonToken.END_ARRAY) {
                                }
                            }
                        }
                        // Entries without a title are dropped. Artist and album default to empty.
                        // The fifth Track argument is always empty, and the sixth is the store's
                        // library page.
                        if (title.length() > 0) tl.add(new Track(title, downloadUrl, album, artist, "", getStoreUrl() + "/audiolibrary"));
                    }
                }
            }
        } catch (JsonParseException jpe) {
            logError(jpe.getMessage());
        } catch (IOException ioe) {
            logError(ioe.getMessage());
        }
        return tl;
    }

    /**
     * Uses print rather than println, so consecutive messages run together on one line of standard
     * output.
     */
    public static void logError(String error) {
        System.out.print(error);
    }

    /**
     * Request counter that buildQueryParams reads and then advances.
     */
    private static int qid = 0;
}
