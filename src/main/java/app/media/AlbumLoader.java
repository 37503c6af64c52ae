/*
 * Loads the device's media library through the MediaStore content provider on a background
 * executor and passes the result to a TaskCallback. loadBucketVideos runs a VideoListTask that
 * lists one bucket's videos, newest taken first, each with its thumbnail path and duration when
 * the provider has them. loadAlbums runs an AlbumLoadTask that builds one Album per bucket. On
 * Android Q and later it starts from the video buckets. On older releases it groups the Files
 * table by bucket and moves the camera and downloads buckets to the front. Each task fills its
 * list in doInBackground, then hands it with the result's error to onComplete in onPostExecute, or
 * calls onCancel when cancelled.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.galrono.rewind.PGApp;
import com.galrono.rewind.service.video.Album;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import app.util.FolderHashes;
import app.util.VLog;

import app.threads.ThreadPools;

import app.task.AsyncTaskBase;
import app.task.TaskCallback;
import app.task.TaskResult;

public abstract class AlbumLoader {
  static final String[] BUCKET_PROJECTION = new String[]{
      "bucket_id", "bucket_display_name",
  };

  static final String[] ALBUM_DETAIL_PROJECTION = new String[] {
      "bucket_id", "bucket_display_name", "datetaken", "_data", "COUNT(_data)"
  };

  /**
   * Column order matters here: queryAlbum reads index 1 as the cover path and index 2 as the item
   * count.
   */
  static String[] ALBUM_THUMB_PROJECTION = new String[] {
      "bucket_id", "_data", "COUNT(_data)"
  };

  /**
   * queryBuckets reads index 0 as bucket id, 1 as media type and 2 as name, and its GROUP BY 1,2
   * refers to the first two columns of this array.
   */
  private static final String[] MEDIA_PROJECTION = new String[]{
      "bucket_id", "media_type", "bucket_display_name",
  };
  /**
   * queryBucketNames maps column 0 to column 1, so the id must stay first and the name second.
   */
  static String[] BUCKET_NAME_PROJECTION = new String[] {
      "bucket_id", "bucket_display_name"
  };

  static String[] getMediaProjection() {
    return MEDIA_PROJECTION;
  }

  /**
   * Each call builds a new task on the shared executor, and bucketId becomes args[0] of
   * doInBackground.
   */
  public static void loadBucketVideos(TaskCallback callback, String bucketId) {
    VideoListTask task = new VideoListTask(ThreadPools.getExecutor(), callback);
    task.execute(bucketId);
  }

  public static void loadAlbums(TaskCallback callback) {
    AlbumLoadTask taskAlbums = new AlbumLoadTask(ThreadPools.getExecutor(), callback);
    taskAlbums.execute();
  }

  /**
   * Fills the videos list off the calling thread, then delivers it to the callback's onComplete.
   */
  static class VideoListTask extends AsyncTaskBase {
    /**
     * Column order matches the getString(0), getLong(1) and getInt(2) reads in loadVideosInBucket.
     */
    private String[] projection = new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION };
    private String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";

    TaskCallback callback;

    /**
     * A new list is assigned on each load, so a list already handed to onComplete is not added to
     * by a later run.
     */
    ArrayList videos;

    @Override
    protected TaskResult doInBackground(Object... args) {
      TaskResult result = new TaskResult();
      // The first argument must be the bucket id as a String, or the cast throws
      // ClassCastException.
      String bucketId = (String) args[0];
      Context context = PGApp.getAppContext();
      loadVideosInBucket(context, bucketId);
      return result;
    }

    @Override
    protected void onPostExecute(TaskResult result) {
      if (callback != null) {
        callback.onComplete(videos, result.getError());
      }
    }

    @Override
    public void onCancelled() {
      if (this.callback != null) {
        this.callback.onCancel();
      }
    }

    public VideoListTask(ExecutorService executorService, TaskCallback callback) {
      super(executorService);
      this.callback = callback;
    }

    /**
     * Runs one query for the bucket's videos, then one thumbnail query per video, so the number of
     * queries grows with the bucket's size.
     */
    public void loadVideosInBucket(Context context, String bucketId) {
      this.videos = new ArrayList();
      ContentResolver resolver = context.getContentResolver();

      Cursor videoCursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.projection, "bucket_id=?", new String[] { bucketId }, this.sortOrder);

      if (videoCursor != null && videoCursor.moveToFirst()) {
        do {
          String videoPath = videoCursor.getString(0);
          long videoId = videoCursor.getLong(1);
          int videoDuration = videoCursor.getInt(2);

          // Builds the content URI of the single video by appending its media store _id.
          Uri videoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(videoId));
          Cursor thumbCursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null, "video_id=" + videoId, null, null);

          // Only the first thumbnail row for this video is read, and any further rows are ignored.
          if (thumbCursor != null && thumbCursor.moveToFirst()) {
            String thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex("_data"));

            // The four VideoItem constructors cover a thumbnail that is present or absent, each
            // with or without a known duration. A duration of 0 or less goes to a constructor that
            // stores -1, so hasDuration reports false. For example, a row with duration 0 and a
            // thumbnail builds VideoItem(uri, path, thumb).
            if (videoDuration > 0) {
              this.videos.add(new VideoItem(videoUri, videoPath, thumbPath, videoDuration));
            } else {
              this.videos.add(new VideoItem(videoUri, videoPath, thumbPath));
            }
          } else {
            if (videoDuration > 0) {
              this.videos.add(new VideoItem(videoUri, videoPath, videoDuration));
            } else {
              this.videos.add(new VideoItem(videoUri, videoPath));
            }
          }
          // Each thumbnail cursor is closed inside the loop, so open cursors do not accumulate
          // over a long bucket.
          if (thumbCursor != null) thumbCursor.close();
        } while (videoCursor.moveToNext());
      }

      if (videoCursor != null) videoCursor.close();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
      // The runtime type of the progress array must be Long[] for this cast, and only its first
      // value reaches the callback.
      notifyProgress((Long[]) values);
    }

    protected void notifyProgress(Long... progressUpdate) {
      if (this.callback != null) {
        this.callback.onProgress(progressUpdate[0]);
      }
    }
  }

  /**
   * Builds the album list, and albums is reset at the start of each doInBackground.
   */
  static class AlbumLoadTask extends AsyncTaskBase {
    TaskCallback callback;
    ArrayList albums;

    public AlbumLoadTask(ExecutorService executorService, TaskCallback callback) {
      super(executorService);
      this.callback = callback;
    }

    @Override
    protected TaskResult doInBackground(Object... args) {
      TaskResult result = new TaskResult();
      albums = new ArrayList();

      // Start loading albums
      Context context = PGApp.getAppContext();
      ContentResolver resolver = context.getContentResolver();

      //Get albums
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        addAlbumsFromBuckets(context, resolver);
      } else {
        AlbumLoadTask.Bucket[] buckets = queryBuckets(resolver);
        reorderBuckets(buckets);
        for (AlbumLoadTask.Bucket bucket : buckets) {
          // A bucket is left out when queryAlbum gets a null cursor or no row.
          Album album = queryAlbum(resolver, String.valueOf(bucket.bucketId), bucket.name);
          if (album != null) {
            albums.add(album);
          }
        }
      }
      return result;
    }

    @Override
    protected void onPostExecute(TaskResult result) {
      if (callback != null) {
        callback.onComplete(albums, result.getError());
      }
    }

    @Override
    public void onCancelled() {
      if (this.callback != null) {
        this.callback.onCancel();
      }
    }

    // Adds one album per video bucket
    private void addAlbumsFromBuckets(Context context, ContentResolver resolver) {
      // The map's iteration order decides the album order here, so the albums have no defined
      // sort.
      HashMap<String, String> bucketNames = queryBucketNames(context);

      for (Map.Entry bucket : bucketNames.entrySet()) {
        Album album = queryAlbum(resolver, String.valueOf(bucket.getKey()), (String) bucket.getValue());
        if (album == null) {
          continue;
        }
        albums.add(album);
      }
    }

    /**
     * The Files table spans all media types, which is why the queries on it filter on media_type.
     */
    private static Uri getFilesUri() {
      return MediaStore.Files.getContentUri("external");
    }

    private Album queryAlbum(ContentResolver resolver, String bucketId, String bucketName) {
      // An album cover is the first item in the cursor at the defined query
      String albumQuery = "(bucket_id=" + bucketId + ") AND (media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
      Cursor albumCursor = resolver.query(getFilesUri(), ALBUM_THUMB_PROJECTION, albumQuery, null, null);

      if (albumCursor == null) {
        return null;
      }

      //Create album item
      Album newAlbum = null;
      if (albumCursor.moveToFirst()) {
        String albumCoverPath = albumCursor.getString(1);
        // The count column is read as a string and parsed, and a non-numeric value would throw
        // NumberFormatException.
        int albumCount = Integer.parseInt(albumCursor.getString(2));
        // Both dates are set to the moment of loading, not to any timestamp of the media.
        newAlbum = new Album(bucketName, bucketId, albumCoverPath, albumCount, new Date(), new Date());
      }
      albumCursor.close();
      return newAlbum;
    }

    public static HashMap queryBucketNames(Context context) {
      Uri URI_VIDEO_BUCKETS = MediaStore.Video.Media.getContentUri("external").buildUpon().appendQueryParameter("distinct", "true").build();

      HashMap<String, String> bucketNames = new HashMap();

      Cursor cursor = MediaStore.Video.query(context.getContentResolver(), URI_VIDEO_BUCKETS, BUCKET_NAME_PROJECTION);

      // A null cursor yields an empty map, so the caller adds no albums.
      if (cursor == null) {
        return bucketNames;
      }

      try {
        // Maps bucket id to bucket display name
        while (cursor.moveToNext()) {
          // Keys are bucket ids as strings, and a repeated id overwrites the earlier entry, so
          // each bucket appears once with the last name read.
          bucketNames.put(cursor.getString(0), cursor.getString(1));
        }
      } finally {
        cursor.close();
      }
      return bucketNames;
    }

    /**
     * Trace: [A, B, Cam, D, Dl] becomes [Cam, A, B, D, Dl] after the camera move, then [Cam, Dl,
     * A, B, D]. With no camera bucket, downloads goes to index 0. The downloads index is looked up
     * after the camera move, so it reflects the shifted array.
     */
    private void reorderBuckets(AlbumLoadTask.Bucket[] buckets) {
      //Get camera folder
      int cameraBucketIndex = indexOfBucket(buckets, FolderHashes.cameraFolderHash);
      int startIndex = 0;

      //Place camera bucket on the top of list
      if (cameraBucketIndex != -1) {
        rotateElement(buckets, 0, cameraBucketIndex);
        startIndex = 0 + 1;
      }

      //Get downloads bucket
      int downloadsBucketIndex = indexOfBucket(buckets, FolderHashes.downloadFolderHash);
      if (downloadsBucketIndex != -1) {
        //Place downloads bucket after camera folder
        rotateElement(buckets, startIndex, downloadsBucketIndex);
      }
    }

    /**
     * Moves the element at newIdx down to origIdx and shifts the elements between them up by one,
     * keeping their order. For example, [a, b, c, d] with origIdx 1 and newIdx 3 becomes [a, d, b,
     * c]. newIdx is expected to be at or after origIdx.
     */
    private static void rotateElement(Object[] array, int origIdx, int newIdx) {
      Object tmp = array[newIdx];
      while (newIdx > origIdx) {
        array[newIdx] = array[newIdx - 1];
        newIdx -= 1;
      }
      array[origIdx] = tmp;
    }

    /**
     * The provider wraps the selection in parentheses, so the text 1) GROUP BY 1,(2 closes the
     * WHERE clause early and appends a GROUP BY over bucket_id and media_type to the SQL.
     */
    private static AlbumLoadTask.Bucket[] queryBuckets(ContentResolver resolver) {
      ArrayList<AlbumLoadTask.Bucket> buckets = new ArrayList();
      Uri uri = getFilesUri();

      // One row per (bucket_id, media_type) pair, buckets with the most recently taken media first
      Cursor cursor = resolver.query(uri,
          AlbumLoader.getMediaProjection(),
          "1) GROUP BY 1,(2",
          null,
          "MAX(datetaken) DESC");

      if (cursor == null) {
        VLog.warn("Util", "cannot open local database: " + uri);
        return new AlbumLoadTask.Bucket[0];
      }

      int bucketId;
      String bucketName;
      int mediaType;

      int mediaFlag;

      // This is a bit mask of accepted media types. With the platform values IMAGE 1 and VIDEO 3
      // it is 0b1010, so an audio row of type 2 gives flag 0b100 and is skipped.
      int acceptableMediaFlag = 0;
      acceptableMediaFlag |= 1 << MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE; // and image

      acceptableMediaFlag |= 1 << MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO; // and video

      try {
        while (cursor.moveToNext()) {
          mediaType = cursor.getInt(1);
          mediaFlag = 1 << mediaType;
          if ((mediaFlag & acceptableMediaFlag) == 0) {
            continue;
          }
          bucketId = cursor.getInt(0);
          bucketName = cursor.getString(2);

          final AlbumLoadTask.Bucket bucket = new AlbumLoadTask.Bucket(bucketId, bucketName);

          // Buckets compare by id only. A bucket holding both images and videos arrives as two
          // rows, so it is kept once, at the position of its first and most recent row.
          if (!buckets.contains(bucket)) {
            buckets.add(bucket);
          }
        }
      } finally {
        // Cursor is Closeable, so it is closed here even when reading throws.
        closeQuietly(cursor);
      }

      return buckets.toArray(new AlbumLoadTask.Bucket[buckets.size()]);
    }

    /**
     * Scans linearly and returns the first index whose id matches, or -1 when none does.
     */
    private static int indexOfBucket(AlbumLoadTask.Bucket[] buckets, int bucketId) {
      for (int i = 0, n = buckets.length; i < n; ++i) {
        if (buckets[i].bucketId == bucketId) {
          return i;
        }
      }
      return -1;
    }

    /**
     * A null argument is ignored, and an IOException from close is logged instead of thrown.
     */
    public static void closeQuietly(Closeable closeable) {
      if (closeable == null) {
        return;
      }
      try {
        closeable.close();
      } catch (IOException t) {
        VLog.warn("Util", "close fail " + t);
      }
    }

    protected void notifyProgress(Long... values) {
      if (this.callback != null) {
        callback.onProgress(values[0]);
      }
    }

    public static String nullToEmpty(String value) {
      return value == null ? "" : value;
    }

    @Override
    protected void onProgressUpdate(Object[] progressUpdate) {
      notifyProgress((Long[]) progressUpdate);
    }

    /**
     * Equality and hashCode use bucketId only and ignore name, so two rows with the same id and
     * different names count as one bucket.
     */
    public static class Bucket {
      public int bucketId;
      public String name;

      public Bucket(int bucketId, String name) {
        this.bucketId = bucketId;
        // The stored name is never null, because null becomes the empty string.
        this.name = AlbumLoadTask.nullToEmpty(name);
      }

      @Override
      public boolean equals(Object obj) {
        if (!(obj instanceof AlbumLoadTask.Bucket)) {
          return false;
        }
        AlbumLoadTask.Bucket bucket = (AlbumLoadTask.Bucket) obj;
        if (bucketId == bucket.bucketId) {
          return true;
        } else {
          return false;
        }
      }

      @Override
      public int hashCode() {
        return bucketId;
      }
    }

  }
}
