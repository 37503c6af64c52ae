/*
 * Stores clips in a single SQLite table and turns its rows back into Clip objects. The constructor
 * opens the writable database, which runs onCreate to build the table on first use. It also
 * compiles one insert and one delete statement that every later call reuses. insertClip,
 * deleteClip and queryClips are synchronized on the helper, so the shared statements are never
 * bound from two threads at once. If opening fails, the database and statements stay null: insert
 * returns -1, delete executes nothing, and query returns an empty list.
 */
package app.clip;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.VLog;

public class ClipDatabase extends SQLiteOpenHelper {
    private static final String TAG = "ClipDatabase";

    private static final String DATA_BASE_NAME = "clip.db";
    private static final String CLIP_TABLE_NAME = "clip";

    private static final String CLIP_TABLE_COLUMN_ID = "_id";
    private static final String CLIP_TABLE_COLUMN_TITLE = "title";
    private static final String CLIP_TABLE_COLUMN_CLIP_SNAPSHOT = "clipSnapshot";
    private static final String CLIP_TABLE_COLUMN_URI = "clipPath";
    private static final String CLIP_TABLE_COLUMN_PHOTO_COUNT = "photoCounts";
    private static final String CLIP_TABLE_COLUMN_DURATION = "duration";
    private static final String CLIP_TABLE_COLUMN_CREATED_AT = "createdAt";

    /**
     * Version 1 schema: an autoincrement _id key, three TEXT columns (title, snapshot path, clip
     * path), photoCounts as INT, and duration and createdAt declared LONG. SQLite gives LONG
     * NUMERIC affinity, so whole numbers are stored as integers. createdAt holds epoch
     * milliseconds.
     */
    private final String createTableSql = String.format(Locale.US, "CREATE TABLE %s ( %s " +
            "INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT, %s INT, " +
            " %s LONG, %s LONG)",
            CLIP_TABLE_NAME,
            CLIP_TABLE_COLUMN_ID,
            CLIP_TABLE_COLUMN_TITLE,
            CLIP_TABLE_COLUMN_CLIP_SNAPSHOT,
            CLIP_TABLE_COLUMN_URI,
            CLIP_TABLE_COLUMN_PHOTO_COUNT,
            CLIP_TABLE_COLUMN_DURATION,
            CLIP_TABLE_COLUMN_CREATED_AT);

    /**
     * Uses IF EXISTS, so running it when the table is absent does not raise an error.
     */
    static final String DROP_TABLE_SQL = String.format("DROP TABLE IF EXISTS %s", CLIP_TABLE_NAME);

    private SQLiteDatabase database = null;

    /**
     * Binds six values in the order title, snapshot, path, photo count, duration, created time.
     * _id is left out so SQLite assigns it. insertClip binds in exactly this order, numbered from
     * 1.
     */
    private final String insertSql = String.format("INSERT INTO %s (%s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?, ?)",
            CLIP_TABLE_NAME, CLIP_TABLE_COLUMN_TITLE, CLIP_TABLE_COLUMN_CLIP_SNAPSHOT,
            CLIP_TABLE_COLUMN_URI, CLIP_TABLE_COLUMN_PHOTO_COUNT, CLIP_TABLE_COLUMN_DURATION,
            CLIP_TABLE_COLUMN_CREATED_AT);

    private SQLiteStatement insertStatement = null;

    private final String deleteSql = String.format("DELETE FROM %s WHERE %s = ?",
            CLIP_TABLE_NAME, CLIP_TABLE_COLUMN_ID);

    private SQLiteStatement deleteStatement = null;

    /**
     * getWritableDatabase creates or opens clip.db at version 1 and runs onCreate on a new file. A
     * SQLiteException is only logged, which leaves the database and both statements null.
     */
    public ClipDatabase(Context context) {
        super(context, DATA_BASE_NAME, null, 1);
        try {
            this.database = this.getWritableDatabase();
            insertStatement = database.compileStatement(insertSql);
            deleteStatement = database.compileStatement(deleteSql);
        } catch (SQLiteException e) {
            Log.w(TAG, "SQLException : " + e);
        }
    }

    /**
     * A null cursor gives an empty list. Column positions are looked up by name once before the
     * loop, so the cursor must contain all seven columns; getColumnIndex returns -1 for an absent
     * one. The cursor is closed after reading, so a caller cannot reuse it.
     */
    private List readClips(Cursor c) {
        List list = new ArrayList<>();
        if (c != null) {
            list = new ArrayList<>(c.getCount());
            int columnIndexId = c.getColumnIndex(CLIP_TABLE_COLUMN_ID);
            int columnIndexTitle = c.getColumnIndex(CLIP_TABLE_COLUMN_TITLE);
            int columnIndexSnapshot = c.getColumnIndex(CLIP_TABLE_COLUMN_CLIP_SNAPSHOT);
            int columnIndexUri = c.getColumnIndex(CLIP_TABLE_COLUMN_URI);
            int columnIndexPhotoCount = c.getColumnIndex(CLIP_TABLE_COLUMN_PHOTO_COUNT);
            int columnIndexDuration = c.getColumnIndex(CLIP_TABLE_COLUMN_DURATION);
            int columnIndexCreatedAt = c.getColumnIndex(CLIP_TABLE_COLUMN_CREATED_AT);

            while (c.moveToNext()) {
                long rowId = c.getLong(columnIndexId);
                String title = c.getString(columnIndexTitle);
                String snapshot = c.getString(columnIndexSnapshot);
                long createdTime = c.getLong(columnIndexCreatedAt);
                String path = c.getString(columnIndexUri);
                int photoCount = c.getInt(columnIndexPhotoCount);
                long duration = c.getLong(columnIndexDuration);
                // createdAt was stored with Date.getTime, so the stored milliseconds rebuild the
                // same instant; a stored 0 becomes the epoch start.
                Date date = new Date(createdTime);

                list.add(new Clip(rowId, title, path, snapshot, photoCount, duration, date));
            }
            c.close();
        }
        return list;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate");
        db.execSQL(createTableSql);
    }

    /**
     * Logs the two versions and leaves the table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, String.format("onUpgrade from version %d to %d", oldVersion, newVersion));
    }

    /**
     * Returns the new _id, or -1 when the statement was not compiled or executeInsert throws. The
     * bind calls run outside the try. SQLiteProgram.bindString throws IllegalArgumentException for
     * null, so title, snapshot and path must be non-null, and createdAt must be non-null for
     * getTime.
     */
    synchronized long insertClip(Clip clip) {
        long rowId = -1;
        if (insertStatement == null) {
            return rowId;
        }
        // The statement object is shared across calls, so values left from the previous clip are
        // cleared before the new clip is bound.
        insertStatement.clearBindings();
        insertStatement.bindString(1, clip.getTitle());
        insertStatement.bindString(2, clip.getSnapshot());
        insertStatement.bindString(3, clip.getPath());
        insertStatement.bindLong(4, clip.getPhotoCount());
        insertStatement.bindLong(5, clip.getDuration());
        insertStatement.bindLong(6, clip.getCreatedAt().getTime());
        try {
            rowId = insertStatement.executeInsert();
        } catch (Exception e) {
            VLog.debug(TAG, "Insertion failure : " + e.toString());
        }
        return rowId;
    }

    /**
     * Deletes the row whose _id equals the clip's id. It returns true in every case, including
     * when no row matched or the statement is null, and DeleteTask goes on to delete the files on
     * that value.
     */
    synchronized boolean deleteClip(Clip clip) {
        VLog.debug(TAG, String.format("Local database delete objectId = %s", clip.getTitle()));
        if (deleteStatement != null) {
            deleteStatement.bindLong(1, clip.getId());
            deleteStatement.execute();
        }
        return true;
    }

    /**
     * An unopened database gives an empty list. groupBy and having are passed as null, and
     * readClips reads and then closes the returned cursor.
     */
    synchronized List queryClips(String[] selectColumns, String selection, String[] selectionArgs, String sortOrder) {
        if (database == null) {
            return new ArrayList<>();
        }
        return readClips(database.query(CLIP_TABLE_NAME, selectColumns, selection, selectionArgs, null, null, sortOrder));
    }
}
