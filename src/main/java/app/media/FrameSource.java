/*
 * Base type for timed image providers. It holds a start time, an end time and the output size, and
 * subclasses produce images through getImage and free them through release.
 */
package app.media;

import org.bytedeco.opencv.opencv_core.IplImage;

public abstract class FrameSource {
    private final String tag = this.getClass().getSimpleName();

    private int width = 0;
    private int height = 0;
    private long startTime;
    private long endTime;

    protected long getEndTime() {
        return endTime;
    }

    protected long getStartTime() {
        return startTime;
    }

    public abstract IplImage getImage(long timestamp);

    protected int getHeight() {
        return height;
    }

    protected int getWidth() {
        return width;
    }

    public abstract void release();

    protected abstract void onSizeChanged(int width, int height);

    /**
     * onSizeChanged is only called when width or height actually differs, so setting the same size
     * again keeps subclass caches; the log line is written either way.
     */
    public void setOutputSize(int width, int height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            onSizeChanged(width, height);
        }
        AndroidUtils.DebugLog.info(tag, String.format("output size change to (%d, %d)", width, height));
    }

    public FrameSource( long start, long end) {
        startTime = start;
        endTime = end;
    }
}
