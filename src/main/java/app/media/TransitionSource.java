/*
 * Blends two other frame sources over its own time span, using a transition looked up by name.
 * getImage asks both sources for the same timestamp and passes their images and a progress value
 * to the transition. The transition writes into one output image that is reused across calls.
 */
package app.media;

import com.galrono.sunflower.editor.transition.ImageTransition;

import org.bytedeco.opencv.global.opencv_core;
import org.bytedeco.opencv.opencv_core.IplImage;

public class TransitionSource extends FrameSource {

    final String tag = TransitionSource.class.getSimpleName();
    FrameSource fromSource;
    FrameSource toSource;
    ImageTransition transition;
    IplImage outputImage;
    long duration;

    public TransitionSource(long start, long end, FrameSource from, FrameSource to, String name) {
        super(start, end);
        fromSource = from;
        toSource = to;
        transition = ImageTransition.getInstance(name);
        duration = end - start;
        outputImage = null;
    }

    /**
     * Example: a span from 2000 to 3000 and a timestamp of 2250 give (2250 - 2000) / 1000 = 0.25.
     */
    private double progressAt(long timestamp) {
        return (double)(timestamp - getStartTime()) / (double)duration;
    }

    @Override
    public IplImage getImage(long timestamp) {
        double progress = progressAt(timestamp);
        IplImage fromImage = fromSource.getImage(timestamp);
        IplImage toImage = toSource.getImage(timestamp);
        if (outputImage == null) {
            // The buffer takes its size, depth and channel count from the first from image and is
            // reused after that.
            outputImage = opencv_core.cvCreateImage(fromImage.cvSize(), fromImage.depth(), fromImage.nChannels());
        }

        transition.produceTransitionImage(fromImage, toImage, progress, outputImage);
        return outputImage;
    }

    @Override
    public void release() {
        if (transition != null)
            transition.releaseResource();
        if (outputImage != null) {
            opencv_core.cvReleaseImage(outputImage);
            outputImage = null;
        }
    }

    @Override
    protected void onSizeChanged(int width, int height) {

    }
}
