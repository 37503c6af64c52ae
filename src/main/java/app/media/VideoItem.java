package app.media;

import android.net.Uri;

public class VideoItem {
  private Uri uri;
  private String title;
  private String path;
  private int duration;

  public VideoItem(Uri uri, String title, String path, int duration) {
    this.uri = uri;
    this.title = title;
    this.path = path;
    this.duration = duration;
  }

  /**
   * Without a duration, -1 is stored, and hasDuration reports any value of zero or below as
   * absent.
   */
  public VideoItem(Uri uri, String title, String path) {
    this.uri = uri;
    this.title = title;
    this.path = path;
    this.duration = -1;
  }

  public VideoItem(Uri uri, String title, int duration) {
    this.uri = uri;
    this.title = title;
    this.path = null;
    this.duration = duration;
  }

  public VideoItem(Uri uri, String title) {
    this.uri = uri;
    this.title = title;
    this.path = null;
    this.duration = -1;
  }

  public String formatDuration() {
    return app.util.TimeFormatter.formatTime(this.duration);
  }

  public String getTitle() {
    return title;
  }

  /**
   * Gives an empty string instead of null when no path was set, so use hasPath to tell the two
   * cases apart.
   */
  public String getPath() {
    return path != null ? path : "";
  }

  public Uri getUri() {
    return uri;
  }

  public boolean hasPath() {
    return path != null;
  }

  public boolean hasDuration() {
    return duration > 0;
  }
}
