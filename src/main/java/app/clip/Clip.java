/*
 * Models a saved clip (title, media path, snapshot path, photo count, duration, creation time) and
 * runs its database work on ThreadPools' executor instead of the caller's thread. saveClip,
 * deleteClip and loadClips each start a task that calls the shared ClipDatabase in doInBackground.
 * Each task reports through a TaskCallback: onStart from onPreExecute, then onComplete from
 * onPostExecute with the saved clip, the deleted flag or the loaded list, plus an error string.
 * initDatabase must set the static database before any of these run. The tasks also keep the
 * static clips list in step with the table: insert appends a copy, delete removes by id, and query
 * replaces the whole list.
 */
package app.clip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.galrono.rewind.PGApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import com.galrono.rewind.R;

import app.threads.ThreadPools;

import app.task.AsyncTaskBase;
import app.task.TaskCallback;
import app.task.TaskResult;

import app.util.FileUtils;
import app.util.VLog;

public class Clip {
    static final String TAG = "Clip";

    /**
     * Every task below reads this in doInBackground. It stays null until initDatabase runs, so a
     * save, delete or load started earlier fails with a NullPointerException inside the task.
     */
    protected static ClipDatabase database;

    /**
     * In-memory copy of the loaded clips, returned by getClips. InsertTask appends to it and
     * DeleteTask removes from it inside doInBackground, while QueryTask replaces it in
     * onPostExecute. It is a plain ArrayList with no synchronization.
     */
    public static List clips = new ArrayList<>();

    private long id;
    private String title;
    private String snapshot;
    private String path;
    private long duration;
    private int photoCount;
    private Date createdAt;

    public Clip(long id, String title, String path, String snapshot, int photoCount, long duration, Date createdAt) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.snapshot = snapshot;
        this.photoCount = photoCount;
        this.duration = duration;
        this.createdAt = createdAt;
    }

    /**
     * Copies field by field. The Date is the same object as in the source clip, so changing one
     * clip's createdAt in place also changes the copy's.
     */
    public Clip(Clip clip) {
        this.id = clip.getId();
        this.title = clip.getTitle();
        this.path = clip.getPath();
        this.snapshot = clip.getSnapshot();
        this.photoCount = clip.getPhotoCount();
        this.duration = clip.getDuration();
        this.createdAt = clip.getCreatedAt();
    }

    /**
     * Building the helper opens the database and compiles its statements, so once it exists any
     * further call does nothing.
     */
    public static void initDatabase() {
        if (database == null) database = new ClipDatabase(PGApp.getAppContext());
    }

    public static void saveClip(Clip clip, TaskCallback callback) {
        new InsertTask(ThreadPools.getExecutor(), callback).execute(clip);
    }

    public static void deleteClip(Clip clip, TaskCallback callback) {
        new DeleteTask(ThreadPools.getExecutor(), callback).execute(clip);
    }

    /**
     * selection is the query's WHERE text with ? placeholders, and selectionArgs the values bound
     * to them.
     */
    public static void loadClips(String[] selectColumns, String selection, String[] selectionArgs,
                                 String sortOrder, TaskCallback callback) {
        // The four values are passed in this order and QueryTask reads them back as args[0] to
        // args[3]. If selectColumns is not null, it must name all seven columns, because
        // ClipDatabase.readClips reads each of them by name.
        new QueryTask(ThreadPools.getExecutor(), callback).execute(selectColumns, selection, selectionArgs, sortOrder);
    }

    public static List getClips() {
        return clips;
    }

    /**
     * Deletes the MediaStore audio row whose _data column equals path, in the collection URI that
     * getContentUriForPath picks for that path. It then broadcasts a scan request for the same
     * file so the media index re-reads it.
     */
    public static void deleteMediaFile(Context context, String path) {
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
        context.getContentResolver().delete(uri, "_data=?", new String[]{path});
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * From API 24 on, a file URI handed to another app throws FileUriExposedException, so a
     * content URI is built through the FileProvider whose authority is the package name plus
     * .fileprovider. For package com.example that authority is com.example.fileprovider.
     * getUriForFile throws IllegalArgumentException for a file outside that provider's configured
     * paths. Older releases get a plain file URI.
     */
    public Uri getShareUri(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        } else {
            return Uri.fromFile(new File(path));
        }
    }

    public Uri getShareData(Context context) {
        return getShareUri(context);
    }

    public String getSource() {
        return path;
    }

    public String getPreview() {
        return snapshot;
    }

    public String getDetail() {
        return title;
    }

    /**
     * Static and package-private so that InsertTask can write the row id returned by the insert
     * onto the clip it was given.
     */
    static void setId(Clip clip, long id) {
        clip.id = id;
    }

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    private static class InsertTask extends AsyncTaskBase {
        /**
         * Set only when the insert succeeds. onPostExecute hands it to the callback, so a null
         * clip arrives together with the save-failed error.
         */
        Clip clip = null;
        TaskCallback callback = null;

        InsertTask(Executor executor, TaskCallback taskCallback) {
            super(executor);
            this.callback = taskCallback;
        }

        @Override
        protected TaskResult doInBackground(Object... args) {
            // args[0] must be a Clip; any other type throws ClassCastException on the background
            // thread.
            Clip clip = (Clip) args[0];
            // ClipDatabase.insertClip returns -1 both when its statement was never compiled and
            // when the insert throws, so -1 is the only failure value checked.
            long rowId = database.insertClip(clip);
            if (rowId != -1) {
                this.clip = clip;
                Clip.setId(clip, rowId);
                // The cache receives a copy, so the list entry and the clip passed to the callback
                // are separate objects carrying the same id. For a row id of 7, both report
                // getId() == 7. The add is skipped while the shared list is null.
                if (clips != null) clips.add(new Clip(clip));
            }
            TaskResult result = new TaskResult();
            if (this.clip == null) {
                result.setError(PGApp.getResString(R.string.clip_save_failed));
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            // The callback must not be null, because it is called here without a check.
            callback.onStart();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            // Progress values must arrive as a Long[]. reportProgress forwards only the first
            // element.
            reportProgress((Long[]) values);
        }

        protected void reportProgress(Long... progress) {
            if (callback != null) {
                callback.onProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(TaskResult result) {
            // Receives the saved clip with its new row id, or null together with the save-failed
            // text.
            if (callback != null) callback.onComplete(clip, result.getError());
        }
    }

    private static class DeleteTask extends AsyncTaskBase {
        Boolean deleted = Boolean.FALSE;
        TaskCallback callback = null;

        DeleteTask(Executor executor, TaskCallback taskCallback) {
            super(executor);
            this.callback = taskCallback;
        }

        @Override
        protected TaskResult doInBackground(Object... args) {
            Clip clip = (Clip) args[0];
            // The table row is deleted first. Files and the cached entry are touched only when the
            // delete reports success.
            this.deleted = database.deleteClip(clip);
            if (this.deleted) {
                // The non-short-circuit & runs both file deletions even when the first one fails.
                // The MediaStore row is removed only when both return true. Otherwise the failure
                // is just logged, and the clip is still dropped from the cache below.
                if (!(FileUtils.deleteFile(clip.getPath()) & FileUtils.deleteFile(clip.getSnapshot()))) {
                    VLog.debug(TAG, "File deletion failure.");
                } else {
                    Clip.deleteMediaFile(PGApp.getAppContext(), clip.getPath());
                }
                // Matching is by id, so the cached copy that InsertTask added is found even though
                // it is a different object from the clip passed in.
                if (clips != null) clips.removeIf(c -> ((Clip) c).getId() == clip.getId());
            }
            TaskResult result = new TaskResult();
            if (!this.deleted) {
                result.setError(PGApp.getResString(R.string.clip_delete_failed));
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            callback.onStart();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            reportProgress((Long[]) values);
        }

        protected void reportProgress(Long... progress) {
            if (callback != null) callback.onProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(TaskResult result) {
            // Passes the deleted flag and any error set in doInBackground.
            if (callback != null) callback.onComplete(this.deleted, result.getError());
        }
    }

    private static class QueryTask extends AsyncTaskBase {
        /**
         * Shadows the static Clip.clips within this task. The query result becomes the shared list
         * only in onPostExecute.
         */
        List clips = null;
        TaskCallback callback = null;

        QueryTask(Executor executor, TaskCallback taskCallback) {
            super(executor);
            this.callback = taskCallback;
        }

        @Override
        protected TaskResult doInBackground(Object... args) {
            String[] selectColumns = (String[]) args[0];
            String selection = (String) args[1];
            String[] selectionArgs = (String[]) args[2];
            String sortOrder = (String) args[3];
            this.clips = database.queryClips(selectColumns, selection, selectionArgs, sortOrder);
            TaskResult result = new TaskResult();
            if (this.clips == null) {
                result.setError(PGApp.getResString(R.string.clip_load_failed));
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            callback.onStart();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            reportProgress((Long[]) values);
        }

        protected void reportProgress(Long... progress) {
            if (callback != null) callback.onProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(TaskResult result) {
            // Replaces the shared list instead of merging into it. A clip that an earlier
            // InsertTask appended stays visible only if this query returned it.
            Clip.clips = this.clips;
            if (callback != null) callback.onComplete(this.clips, result.getError());
        }
    }
}
