/*
 * Holds one media store video: its content URI, its file path, an optional thumbnail path and an
 * optional duration, where null and -1 mark the missing values. VideoListTask picks among the four
 * constructors according to what the provider returned.
 */
package app.media;

import android.net.Uri;

public class VideoItem {
  private Uri uri;
  private String videoPath;
  private String thumbnailPath;
  /**
   * Holds -1 when unknown, and hasDuration accepts only values above 0.
   */
  private int duration;

  public VideoItem(Uri uri, String videoPath, String thumbnailPath, int duration) {
    this.uri = uri;
    this.videoPath = videoPath;
    this.thumbnailPath = thumbnailPath;
    this.duration = duration;
  }

  public VideoItem(Uri uri, String videoPath, String thumbnailPath) {
    this.uri = uri;
    this.videoPath = videoPath;
    this.thumbnailPath = thumbnailPath;
    this.duration = -1;
  }

  public VideoItem(Uri uri, String videoPath, int duration) {
    this.uri = uri;
    this.videoPath = videoPath;
    this.thumbnailPath = null;
    this.duration = duration;
  }

  public VideoItem(Uri uri, String videoPath) {
    this.uri = uri;
    this.videoPath = videoPath;
    this.thumbnailPath = null;
    this.duration = -1;
  }

  /**
   * Passes the raw duration to TimeFormatter, including -1 when it is unknown.
   */
  public String formatDuration() {
    return app.util.TimeFormatter.formatTime(this.duration);
  }

  public String getVideoPath() {
    return videoPath;
  }

  /**
   * Gives an empty string instead of null when no thumbnail path was set, so use hasThumbnail to
   * tell the two cases apart.
   */
  public String getThumbnailPath() {
    return thumbnailPath != null ? thumbnailPath : "";
  }

  public Uri getUri() {
    return uri;
  }

  public boolean hasThumbnail() {
    return thumbnailPath != null;
  }

  public boolean hasDuration() {
    return duration > 0;
  }
}
