/*
 * Supplies one still picture from a file as the frame for its whole time span. getImage loads the
 * file once, rotates it by the stored angle, fits it into the output size set on FrameSource and
 * caches the result. Every later call returns the same IplImage until a size change or release
 * frees it.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.bytedeco.opencv.global.opencv_core;
import org.bytedeco.opencv.global.opencv_imgproc;
import org.bytedeco.opencv.helper.opencv_imgcodecs;
import org.bytedeco.opencv.opencv_core.IplImage;

import static org.bytedeco.opencv.global.opencv_imgcodecs.IMREAD_COLOR;

public class ImageSource extends FrameSource {
    private static final String tag = "ImageSource";
    /**
     * FIT stretches the picture over the whole output; CENTER_INSIDE keeps its aspect ratio and
     * centres it with borders.
     */
    enum ScaleMode {
        FIT,
        CENTER_INSIDE
    }

    private String path;
    private ScaleMode scaleMode = ScaleMode.FIT;
    private int rotation = 0;
    private Bitmap bitmap;
    private IplImage cachedImage;

    public ImageSource(long startTime, long endTime, String p) {
        super(startTime, endTime);
        path = p;
    }

    public ImageSource(long startTime, long endTime, String p, ScaleMode mode, int aRotation) {
        super(startTime, endTime);
        path = p;
        scaleMode = mode;
        rotation = aRotation;
    }

    @Override
    public void release() {
        if (bitmap != null) {
            bitmap = null;
        }
        if (cachedImage != null) {
            opencv_core.cvReleaseImage(cachedImage);
            cachedImage = null;
        }
    }

    /**
     * Example for CENTER_INSIDE: a 1000x500 picture has ratio 2.0 and an 800x800 output has ratio
     * 1.0. The height therefore becomes 800 / 2 = 400 and dy = (800 - 400) / 2 = 200, giving the
     * rectangle from (0, 200) to (800, 600).
     */
    private RectF computeDestRect(int srcWidth, int srcHeight) {
        RectF rect;

        if (scaleMode == ScaleMode.CENTER_INSIDE) {
            float srcRatio = (float) srcWidth / (float) srcHeight;
            float destRatio =  (float) getWidth() / (float) getHeight();

            if (srcRatio < destRatio) {
                int adjusteWidth = (int) (getHeight() * srcRatio);
                float dx = (getWidth() - adjusteWidth) / 2.0f;
                rect = new RectF(dx, 0, adjusteWidth + dx, getHeight());
            } else if (srcRatio > destRatio) {
                int adjustedHeight = (int) (getWidth() / srcRatio);
                float dy = (getHeight() - adjustedHeight) / 2.0f;
                rect = new RectF(0, dy, getWidth(), adjustedHeight + dy);
            } else {
                rect = new RectF(0, 0, getWidth(), getHeight());
            }
        } else {
            rect = new RectF(0, 0, getWidth(), getHeight());
        }

        return rect;
    }

    @Override
    protected void onSizeChanged(int width, int height) {
        // Dropping the cache is enough, because the next getImage reloads and refits the file at
        // the new size.
        release();
    }

    @Override
    public IplImage getImage(long timestamp) {

        // A null or empty path yields null without any load attempt.
        if(path == null || path.isEmpty())
            return null;

        if(cachedImage == null) {
            // IMREAD_COLOR loads the file as a three-channel colour image.
            IplImage src = opencv_imgcodecs.cvLoadImage(path, IMREAD_COLOR);
            IplImage trans = null;
            // The 90 and 270 cases swap width and height, so the target is created with swapped
            // dimensions and the source is freed. 180 flips both axes in place. Any other value
            // leaves the image unrotated, and so does a file that could not be loaded.
            switch (src == null ? 0 : rotation) {
                case 90:
                    trans = opencv_core.cvCreateImage(opencv_core.cvSize(src.height(), src.width()), src.depth(), src.nChannels());
                    opencv_core.cvTranspose(src, trans);
                    opencv_core.cvFlip(trans, trans, 0);
                    opencv_core.cvReleaseImage(src);
                    break;
                case 180:
                    opencv_core.cvFlip(src, src, -1);
                    trans = src;
                    break;
                case 270:
                    trans = opencv_core.cvCreateImage(opencv_core.cvSize(src.height(), src.width()), src.depth(), src.nChannels());
                    opencv_core.cvTranspose(src, trans);
                    opencv_core.cvFlip(trans, trans, 1);
                    opencv_core.cvReleaseImage(src);
                    break;
                default:
                    trans = src;
            }

            // If the file could not be loaded, cachedImage stays null and the next call tries to
            // load it again.
            if(trans == null)
                cachedImage = null;
            else if(trans.width() != getWidth() || trans.height() != getHeight()){
                // The new image starts all zero, so in CENTER_INSIDE mode the area outside the
                // destination rectangle stays black.
                cachedImage = opencv_core.cvCreateImage(opencv_core.cvSize(getWidth(), getHeight()), trans.depth(), trans.nChannels());
                opencv_core.cvSetZero(cachedImage);
                AndroidUtils.DebugLog.info(tag, String.format("resize from (%d, %d) to (%d, %d)", trans.width(), trans.height(),
                        cachedImage.width(), cachedImage.height()));

                RectF rect = computeDestRect(trans.width(), trans.height());
                // Limiting the region of interest makes cvResize scale the picture into the
                // destination rectangle only. The region is then reset to the full image so
                // callers see the whole frame.
                opencv_core.cvSetImageROI(cachedImage, opencv_core.cvRect((int)rect.left, (int)rect.top,
                        (int)(rect.right - rect.left), (int)(rect.bottom - rect.top)));
                opencv_imgproc.cvResize(trans, cachedImage);
                opencv_core.cvSetImageROI(cachedImage, opencv_core.cvRect(0, 0, cachedImage.width(), cachedImage.height()));
                // The loaded or rotated copy is no longer needed once it has been resized; when
                // the size already matches, it becomes the cache itself.
                opencv_core.cvReleaseImage(trans);
            }else {
                cachedImage = trans;
            }
        }

        return cachedImage;
    }
}
