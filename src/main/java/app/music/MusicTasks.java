/*
 * Runs music jobs in the background and reports them through a TaskCallback: a remote track
 * search, a track download to local storage and a scan of the device's audio library. Each static
 * entry point builds a fresh task and executes it with its arguments, and the task hooks pass
 * start, progress, completion and cancel on to the callback when one is given. The two network
 * tasks block their pool thread on a CountDownLatch until the HTTP handler's onFinish runs or a
 * time-out passes. Handler callbacks write results into task fields, which the background method
 * reads after the wait and onPostExecute hands to the callback together with the error text from
 * TaskResult.
 */
package app.music;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galrono.rewind.PGApp;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.featured.FeaturedTracks;
import app.util.VLog;
import com.galrono.rewind.R;
import app.threads.ThreadPools;
import app.task.AsyncTaskBase;
import app.task.TaskCallback;
import app.task.TaskResult;

public abstract class MusicTasks {
    private static final String tag;

    static {
        tag = "MusicTasks";
    }

    /**
     * Gives the nested tasks and their anonymous handlers one shared log tag.
     */
    static String getTag() {
        return tag;
    }

    /**
     * Search and download share the network pool, while the media-store scan uses the local pool.
     */
    public static void downloadTrack(Track track, TaskCallback taskCallback) {
        new DownloadTask(ThreadPools.networkPool(), taskCallback).execute(track);
    }

    public static void loadLocalTracks(TaskCallback taskCallback) {
        new LocalMusicTask(ThreadPools.localPool(), taskCallback).execute();
    }

    /**
     * Arguments go to execute in the order doInBackground casts them: keyword, country, genre,
     * page number, with pageNumber boxed to Integer on the way.
     */
    public static void searchTracks(String keyword, String country, Genre genre, int pageNumber, TaskCallback taskCallback) {
        new SearchTask(ThreadPools.networkPool(), taskCallback).execute(keyword, country, genre, pageNumber);
    }

    /**
     * Fetches one page of search results and parses it into a TrackList, which onPostExecute hands
     * to the callback.
     */
    static class SearchTask extends AsyncTaskBase {
        private AsyncHttpClient client;
        private TaskCallback callback;
        private TrackList tracks;
        /**
         * Written by the HTTP handler callbacks and read by loadTracks after the latch wait,
         * rather than taken from fetchBody's return value.
         */
        private String responseBody;

        public SearchTask(ExecutorService executorService, TaskCallback callback) {
            super(executorService);
            this.callback = callback;
            // Each task has its own client, so the header added in fetchBody applies to this
            // task's requests only.
            client = new AsyncHttpClient();
        }

        @Override
        protected void onProgressUpdate(Object[] args) {
            // publishProgress is always called with a Long[] in this task, so the cast holds; only
            // the first element is forwarded.
            reportProgress((Long[]) args);
        }

        @Override
        protected TaskResult doInBackground(Object... objectArgs) {
            String keyword = (String) objectArgs[0];
            String country = (String) objectArgs[1];
            Genre genre = (Genre) objectArgs[2];
            // pageNumber is unboxed when passed to the int parameter of loadTracks.
            Integer pageNumber = (Integer) objectArgs[3];

            TaskResult taskResult = new TaskResult();
            // The list is kept in a field because onPostExecute receives only the TaskResult; any
            // fetch or parse error is recorded in taskResult.
            tracks = loadTracks(taskResult, pageNumber, keyword, country, genre);

            return taskResult;
        }

        @Override
        protected void onPostExecute(TaskResult taskResult) {
            if (callback != null) {
                // On failure tracks is the empty list that loadTracks created, and the error text
                // from taskResult goes alongside it.
                callback.onComplete(tracks, taskResult.getError());
            }
        }

        @Override
        protected void onPreExecute() {
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onCancelled() {
            if (callback != null) {
                callback.onCancel();
            }
        }

        /**
         * Blocks the calling thread until onFinish releases the latch or 10 s pass. The callbacks
         * write the responseBody field, which loadTracks reads directly. The body is null after a
         * non-200 status, a decode failure, a failed request or a time-out.
         */
        public String fetchBody(String url, Map<String, String> params, final TaskResult taskResult) {
            // One count, released once by onFinish, which the handler calls after either onSuccess
            // or onFailure.
            final CountDownLatch latch = new CountDownLatch(1);
            // The header is set on the client itself, so it goes with every request this client
            // sends.
            client.addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.8; rv:21.0) Gecko/20100101 Firefox/21.0");
            // true: callbacks run on the request thread, as this pool thread has no Looper and
            // waits on the latch below.
            client.get(url, new RequestParams(params), new AsyncHttpResponseHandler(true) {

                @Override
                public void onSuccess(int status, Header[] headers, byte[] bodyBytes) {
                    // A status other than 200 leaves responseBody null, as onStart cleared it, and
                    // records no error, so loadTracks then parses a null body.
                    if (status == 200) {
                        try {
                            responseBody = new String(bodyBytes, "utf-8");
                        } catch (Exception e) {
                            responseBody = null;
                        }
                    }
                }

                @Override
                public void onFailure(int status, Header[] headers, byte[] bodyBytes, Throwable error) {
                    // The message becomes the task's error, which makes loadTracks skip parsing
                    // once it checks isSuccess.
                    taskResult.setError(error.getMessage());
                }

                @Override
                public void onFinish() {
                    latch.countDown();
                }

                @Override
                public void onStart() {
                    // Clears any body left from an earlier request on this task before the new one
                    // starts.
                    responseBody = null;
                }
            });

            try {
                // await returns false when 10 seconds pass and the latch is still held; the body
                // is then dropped and a time-out error recorded.
                if (!latch.await(10, TimeUnit.SECONDS)) {
                    responseBody = null;
                    taskResult.setError("Network connection time out.");
                }
                // Also published on the time-out path, since the check above does not return
                // early.
                publishProgress(new Long[]{80L});
            } catch (InterruptedException e) {
                // An interrupt during the wait is handled the same way as a time-out.
                responseBody = null;
                taskResult.setError("Network connection time out.");
            }
            // Returns the field as it stands after the wait.
            return responseBody;
        }

        /**
         * Publishes progress 10, 40, 80 and 100 on the normal path and stops at the point where an
         * exception is thrown. The list is created before the try, so the result is never null,
         * only empty on failure.
         */
        public TrackList loadTracks(TaskResult taskResult, int pageNumber, String keyword, String country, Genre genre) {
            TrackList tracks = new TrackList();
            try {
                publishProgress(new Long[]{10L});
                publishProgress(new Long[]{40L});
                // FeaturedTracks supplies the URL and the query map built from the four search
                // inputs; the return value is not used, as responseBody is read below.
                this.fetchBody(FeaturedTracks.getSearchUrl(), FeaturedTracks.buildQueryParams(keyword, country, genre, pageNumber), taskResult);
                publishProgress(new Long[]{80L});

                // Parses only when taskResult reports success; otherwise the list stays empty and
                // the error set during the fetch is kept.
                if (taskResult.isSuccess()) {
                    tracks.addAll(FeaturedTracks.parseTracks(responseBody));
                }
                publishProgress(new Long[]{100L});
            } catch (Exception e) {
                // An exception from the FeaturedTracks helpers or the parser becomes the error
                // text. addAll runs only after the parse returns, so the list holds nothing from a
                // failed parse.
                taskResult.setError(e.getMessage());
            }
            return tracks;
        }

        /**
         * Forwards only the first value; every publishProgress call in this task passes a
         * one-element array.
         */
        protected void reportProgress(Long... progress) {
            if (callback != null) {
                callback.onProgress(progress[0]);
            }
        }
    }

    /**
     * Saves one track's audio to its local file path, treating a file that already exists as done.
     */
    static class DownloadTask extends AsyncTaskBase {
        /**
         * Content types the binary response handler accepts for the download.
         */
        private final String[] mimeTypes = new String[]{"audio/mp4", "audio/mp3", "audio/mpeg", "application/octet-stream"};

        private AsyncHttpClient client;
        private TaskCallback callback;
        /**
         * Passed to onComplete; starts as FALSE and is replaced by the return value of download.
         */
        private Boolean result;
        /**
         * Set by onSuccess only after the whole body has been written and flushed, and returned by
         * download.
         */
        private boolean saved = false;

        @Override
        protected void onProgressUpdate(Object[] args) {
            reportProgress((Long[]) args);
        }

        public DownloadTask(ExecutorService executorService, TaskCallback callback) {
            super(executorService);
            this.result = Boolean.FALSE;
            this.callback = callback;
            client = new AsyncHttpClient();
        }

        @Override
        protected TaskResult doInBackground(Object... objectArgs) {
            Track track = (Track) objectArgs[0];
            TaskResult taskResult = new TaskResult();
            // The outcome is kept in a field because onPostExecute receives only the TaskResult.
            result = download(track, taskResult);
            return taskResult;
        }

        @Override
        protected void onPostExecute(TaskResult taskResult) {
            if (callback != null) {
                callback.onComplete(result, taskResult.getError());
            }
        }

        @Override
        protected void onPreExecute() {
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onCancelled() {
            if (callback != null) {
                callback.onCancel();
            }
        }

        public Boolean download(final Track track, final TaskResult taskResult) {
            // An existing file counts as success at once, with no request and no progress update.
            if (track.fileExists()) {
                return Boolean.TRUE;
            }
            // For a non-local track this is the music directory plus the title with slashes
            // replaced and .mp3 added, e.g. title A/B gives file name A_B.mp3.
            final String path = track.getFilePath();
            final CountDownLatch latch = new CountDownLatch(1);
            client.addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.8; rv:21.0) Gecko/20100101 Firefox/21.0");
            // The file was just found missing, so getPlayablePath returns dataPath and the request
            // goes to the track's source location.
            client.get(track.getPlayablePath(), new BinaryHttpResponseHandler(mimeTypes, Looper.getMainLooper()) {
                // The constructor needs a Looper; callbacks then run on the request thread, so the
                // latch is released while this pool thread waits.
                { setUsePoolThread(true); }
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int status, Header[] headers, byte[] trackDataBlob) {
                    // The whole body is in memory and is written in one call; try-with-resources
                    // closes the stream even when the write fails.
                    try (BufferedOutputStream bufferedPlayOutputStream = new BufferedOutputStream(new FileOutputStream(path))) {
                        bufferedPlayOutputStream.write(trackDataBlob);
                        bufferedPlayOutputStream.flush();
                        saved = true;
                    } catch (IOException e) {
                        VLog.debug(MusicTasks.getTag(), "Download Music Failure : " + e.toString());
                        // An I/O error leaves saved false and records the error text for
                        // onComplete.
                        taskResult.setError(e.toString());
                    }
                }

                @Override
                public void onFailure(int status, Header[] headers, byte[] responseBodyOrNull, Throwable e) {
                    // Logs the error and any response headers, then records the message as the
                    // task's error.
                    logFailure(headers, e);
                    taskResult.setError(e.getMessage());
                }

                @Override
                public void onFinish() {
                    latch.countDown();
                }
            });
            try {
                // Downloads get 60 seconds against 10 for search; a time-out records the localized
                // error text and still returns saved as it stands.
                if (!latch.await(60, TimeUnit.SECONDS)) {
                    taskResult.setError(PGApp.getResString(R.string.download_timeout));
                }
                publishProgress(new Long[]{80L});
            } catch (InterruptedException e) {
                taskResult.setError(PGApp.getResString(R.string.download_timeout));
            }
            // saved is autoboxed to Boolean and is true only if onSuccess finished writing before
            // this point.
            return saved;
        }

        /**
         * Writes the error message and then one debug line for each response header.
         */
        protected void logFailure(Header[] headers, Throwable e) {
            VLog.debug(getTag(), "Error : " + e.getMessage());
            // A request that got no response (e.g. connection refused) has no headers.
            if (headers == null) return;
            for (Header h : headers) {
                VLog.debug(getTag(), "    -- Header : " + h);
            }
        }

        protected void reportProgress(Long... progress) {
            if (callback != null) {
                callback.onProgress(progress[0]);
            }
        }
    }

    /**
     * Lists music files from the device media store, external volume first and then internal, and
     * builds a local Track with artwork for each one.
     */
    static class LocalMusicTask extends AsyncTaskBase {
        /**
         * The two projections are identical; queryTracks reads columns by position, so reordering
         * either array changes what it reads.
         */
        private static final String[] internalColumns = new String[]{
                BaseColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.TITLE,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.IS_RINGTONE,
                MediaStore.Audio.AudioColumns.IS_ALARM,
                MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
                MediaStore.Audio.AudioColumns.IS_MUSIC};

        private static final String[] externalColumns = new String[]{
                BaseColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.TITLE,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.IS_RINGTONE,
                MediaStore.Audio.AudioColumns.IS_ALARM,
                MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
                MediaStore.Audio.AudioColumns.IS_MUSIC};

        TaskCallback callback;

        protected TrackList tracks;

        public LocalMusicTask(ExecutorService executorService, TaskCallback taskCallback) {
            super(executorService);
            this.callback = taskCallback;
        }

        @Override
        protected TaskResult doInBackground(Object... objectArray) {
            TaskResult result = new TaskResult();
            // queryTracks records no error in result, so onComplete receives whatever a fresh
            // TaskResult reports.
            tracks = queryTracks();
            return result;
        }

        @Override
        protected void onPostExecute(TaskResult taskResult) {
            if (callback != null) {
                callback.onComplete(tracks, taskResult.getError());
            }
        }

        @Override
        protected void onProgressUpdate(Object[] args) {
            reportProgress((Long[]) args);
        }

        @Override
        protected void onPreExecute() {
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onCancelled() {
            if (callback != null) {
                callback.onCancel();
            }
        }

        public TrackList queryTracks() {
            Cursor localMusicCursor = createCursor(PGApp.getAppContext());
            TrackList tempTracks = new TrackList();
            // moveToFirst returns false on an empty result, which skips the loop and leaves the
            // list empty.
            if (localMusicCursor != null && localMusicCursor.moveToFirst()) {
                do {
                    // Positions follow the projection arrays: 0 id, 1 data path, 2 title, 3
                    // artist, 4 album, 8 music flag.
                    String trackId = localMusicCursor.getString(0);
                    String trackData = localMusicCursor.getString(1);
                    String trackTitle = localMusicCursor.getString(2);
                    String trackAlbum = localMusicCursor.getString(4);
                    String trackArtist = localMusicCursor.getString(3);
                    // Only entries flagged as music are listed
                    if (localMusicCursor.getInt(8) != 0) {
                        // local is true, so the Track's file path is the media-store data path;
                        // note that this constructor takes album before artist.
                        Track track = new Track(trackTitle, trackData, trackAlbum, trackArtist, "", "", true);
                        // Reads or extracts the artwork for each music row, so the scan does file
                        // work per track; a failure only leaves the default artwork.
                        Track.generateArtwork(track);
                        tempTracks.add(track);
                    }
                } while (localMusicCursor.moveToNext());
            }
            // Closing the merged cursor also closes the external and internal cursors it wraps.
            if (localMusicCursor != null) localMusicCursor.close();
            return tempTracks;
        }

        public Cursor createCursor(Context context) {
            ContentResolver contentResolver = context.getContentResolver();
            Uri externalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Uri internalUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;

            ArrayList<String> restrictionArgs = new ArrayList();
            String[] supportedFormats = new String[]{"mp3", "m4a", "wav", "amr", "aac"};

            // Match files whose path ends with one of the supported extensions
            StringBuilder restrictionQuery = new StringBuilder("(");
            for (int i = 0; i < supportedFormats.length; i++) {
                // Each argument has the form %.mp3 and matches any path ending in that extension;
                // SQLite LIKE ignores ASCII case, so .MP3 matches too.
                restrictionArgs.add("%." + supportedFormats[i]);
                // The builder starts as "(" with length 1, so no OR comes before the first term;
                // after five passes the selection reads ((_DATA LIKE ?) OR ... OR (_DATA LIKE ?))
                // with five placeholders.
                if (restrictionQuery.length() > 1) {
                    restrictionQuery.append(" OR ");
                }
                restrictionQuery.append("(_DATA LIKE ?)");
            }
            restrictionQuery.append(")");

            // Placeholders and arguments match by position, five of each.
            String[] whereArgs = restrictionArgs.toArray(new String[restrictionArgs.size()]);

            // Each volume is sorted on its own by the default order, and the merged cursor puts
            // all external rows before the internal ones.
            Cursor externalCursor = contentResolver.query(externalUri, externalColumns, restrictionQuery.toString(), whereArgs, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
            Cursor internalCursor = contentResolver.query(internalUri, internalColumns, restrictionQuery.toString(), whereArgs, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);

            return new MergeCursor(new Cursor[]{externalCursor, internalCursor});
        }

        protected void reportProgress(Long... progress) {
            if (callback != null) {
                callback.onProgress(progress[0]);
            }
        }
    }
}
