/*
 * Registered under the "media" authority by install(), so content resolver calls on MediaStore
 * Uris reach this provider. onCreate builds an in-memory database. addVideo and addAudio seed rows
 * directly, while insert, query, openFile, delete and update serve the app's own calls. query
 * narrows its rows by Uri through table(), but insert, delete and update all work on the whole
 * files table.
 */
package com.galrono.rewind;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's media store for tests: one SQLite table of files (videos media_type 3, audio 2) and
 * one of video thumbnails, reached through the MediaStore Uris the app queries. An inserted row
 * without _data gets a file under external storage at relative_path/_display_name, as Android 11+
 * places it, and openFile opens that file.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * In-memory database created in onCreate; its rows last only as long as this provider
     * instance.
     */
    private SQLiteDatabase db;

    /**
     * Returns the created provider so tests can seed it with addVideo or addAudio.
     */
    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // is_music defaults to 1, so every audio row counts as music unless its values set
        // otherwise; the other flags default to 0.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, title_key TEXT,"
                + " _display_name TEXT, relative_path TEXT, mime_type TEXT, bucket_id TEXT, bucket_display_name TEXT,"
                + " media_type INTEGER, datetaken INTEGER, duration INTEGER, artist TEXT, album TEXT,"
                + " is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
                + " is_notification INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, video_id INTEGER)");
        return true;
    }

    /** Adds a video file of the given folder (bucket). */
    public long addVideo(String path, String bucketId, String bucketName, long durationMillis) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_display_name", new File(path).getName());
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", bucketName);
        values.put("media_type", 3);
        // datetaken is the current time, so rows added later are the newer ones.
        values.put("datetaken", System.currentTimeMillis());
        values.put("duration", durationMillis);
        return db.insert("files", null, values);
    }

    /** Adds an audio file flagged as music. */
    public long addAudio(String path, String title, String artist, String album) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("title", title);
        values.put("title_key", title);
        values.put("artist", artist);
        values.put("album", album);
        values.put("media_type", 2);
        return db.insert("files", null, values);
    }

    /**
     * Checks run in order: thumbnails first, then an always-empty select for internal-volume Uris,
     * then videos (type 3) or audio (type 2), else all files; for example, /external/video/media
     * gives the video select.
     */
    private static String table(Uri uri) {
        String path = uri.getPath();
        if (path.contains("/thumbnails")) return "thumbnails";
        if (path.startsWith("/internal")) return "(SELECT * FROM files WHERE 0)";
        if (path.contains("/video/")) return "(SELECT * FROM files WHERE media_type = 3)";
        if (path.contains("/audio/")) return "(SELECT * FROM files WHERE media_type = 2)";
        return "files";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        // A distinct=true query parameter turns on DISTINCT.
        builder.setDistinct("true".equals(uri.getQueryParameter("distinct")));
        // A numeric last segment, as in .../video/media/7, restricts the rows to _id 7; the
        // digits-only match lets it be appended as text.
        if (uri.getLastPathSegment().matches("\\d+")) builder.appendWhere("_id = " + uri.getLastPathSegment());
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // With no _data given, the path is external storage, then relative_path, "/" and
        // _display_name; relative_path Movies/Rewind with name a.mp4 gives
        // <external>/Movies/Rewind/a.mp4.
        if (!values.containsKey("_data")) {
            File file = new File(Environment.getExternalStorageDirectory(),
                    values.getAsString("relative_path") + "/" + values.getAsString("_display_name"));
            values.put("_data", file.getAbsolutePath());
        }
        // Only video Uris set media_type; under any other Uri the row keeps whatever media_type
        // the values carry.
        if (uri.getPath().contains("/video/")) values.put("media_type", 3);
        // The returned Uri is the request Uri with the new row id appended, which query and
        // openFile then accept.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Looks the row up in files by the Uri's last segment whatever its media type; an unknown
        // id throws FileNotFoundException.
        try (Cursor c = db.rawQuery("SELECT _data FROM files WHERE _id = ?", new String[]{uri.getLastPathSegment()})) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            File file = new File(c.getString(0));
            // Parent folders are made first so that opening a newly inserted row for writing can
            // create its file.
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The Uri is ignored and the selection alone picks the rows, so a null selection deletes
        // every row.
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any Uri.
        return null;
    }
}
