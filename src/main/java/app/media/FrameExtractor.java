/*
 * Decodes media with JavaCV's FFmpegFrameGrabber into FrameHolder objects, which carry an image
 * and/or audio sample buffers plus a millisecond timestamp. extractFrames reads the audio in a
 * time window and returns it fully reversed, both frame order and sample order. VideoFrameReader
 * keeps one open grabber and steps it forward to requested frame numbers. It copies each matching
 * frame into a pooled IplImage that is reused by position. Frame numbers everywhere come from the
 * grabber timestamp multiplied by the frame rate, so seeking, matching and collecting all depend
 * on that one calculation.
 */
package app.media;

import android.os.AsyncTask;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;
import org.bytedeco.javacv.OpenCVFrameConverter;
import org.bytedeco.opencv.global.opencv_core;
import org.bytedeco.opencv.global.opencv_imgproc;
import org.bytedeco.opencv.opencv_core.IplImage;

import app.media.AndroidUtils.DebugLog;

public abstract class FrameExtractor {

    /**
     * Collects audio sample frames with timestamps in [startTime, endTime) milliseconds and
     * appends them to audioFrames in reverse time order. Each frame's samples are also reversed.
     * Cancelling the task stops reading but still appends what was collected.
     */
    public static void extractFrames(String filename, long startTime, long endTime, List<FrameHolder> audioFrames, AsyncTask task, VideoReverser.ReverseCallback callback) throws FrameGrabber.Exception {
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(filename);
        grabber.start();
        List<FrameHolder> frameList = new ArrayList<>();

        while (!task.isCancelled()) {
            Frame frame = grabber.grabSamples();
            if (frame != null) {
                // The grabber timestamp is in microseconds; dividing by 1000 gives milliseconds,
                // the unit of startTime and endTime.
                long currentTime = grabber.getTimestamp() / 1000;

                // A frame with no samples, or one outside the window, is skipped while its time is
                // before endTime, and reaching endTime stops the read. For the window 1000 to
                // 2000, a frame at 500 is skipped, one at 1500 is kept, and one at 2000 ends the
                // loop.
                if (frame.samples == null || currentTime < startTime || currentTime >= endTime) {
                    if (currentTime < endTime) {
                        continue;
                    }
                    break;
                } else {
                    // With reverseSample true, the holder gets both its channel buffers and the
                    // samples inside each buffer in reverse order.
                    FrameHolder audioFrame = FrameHolder.createFromFrame(frame, currentTime, true);
                    frameList.add(audioFrame);
                }
            } else {
                break;
            }
        }

        // Reversing the frame order on top of the per-frame sample reversal makes the whole
        // segment play backwards. The frames are appended after anything audioFrames already
        // holds.
        for (int i = frameList.size() - 1; i >= 0; i--) {
            audioFrames.add(frameList.get(i));
        }

        grabber.stop();
        grabber.release();

    }


    /**
     * Null entries are skipped. The list is emptied afterwards, so the same list can be refilled.
     */
    public static void releaseFrames(List<FrameHolder> videoFrames) {
        for (FrameHolder videoFrame: videoFrames) {
            if (videoFrame != null) {
                videoFrame.release();
            }
        }
        videoFrames.clear();
    }

    /**
     * Holds one decoded frame's image and/or sample buffers with a millisecond timestamp. The
     * private constructor means instances come only from the static factories.
     */
    public static class FrameHolder {
        /**
         * A counter shared by all holders, used only in the empty-image log message.
         */
        private static int emptyFrameCount = 0;
        private Frame frame = null;
        private int sampleRate = 0;
        private Buffer[] samples = null;
        private long timestamp = 0;
        private int audioChannels = 0;
        private static String logTag = "FrameHolder";

        private FrameHolder() {
        }

        /**
         * Returns null for a null frame. If the frame has an image, it is converted and written
         * into the caller-supplied image by createFromImage, so the holder's frame is built from
         * that image. A frame without an image gets a holder with samples only.
         */
        public static FrameHolder createWithImage(Frame frame, long timeStamp, IplImage image, boolean reverseSample) {
            FrameHolder frameHolder = null;
            if (frame != null) {
                if (frame.image != null) {
                    frameHolder = createFromImage(new OpenCVFrameConverter.ToIplImage().convertToIplImage(frame), timeStamp, image);
                } else {
                    frameHolder = new FrameHolder();
                }
                // When reverseSample is false, the holder stores the frame's own buffer references
                // rather than copies.
                Buffer[] buffers = frame.samples;
                if (buffers != null) {
                    int length = buffers.length;
                    frameHolder.samples = new Buffer[length];
                    if (reverseSample) {
                        // Slot i takes buffer length-1-i with its contents reversed. For example,
                        // buffers [A, B] become [reversed B, reversed A], and a buffer holding
                        // 1,2,3 becomes 3,2,1. The absolute get/put calls over the full capacity
                        // leave the source positions unchanged. A slot whose buffer is neither
                        // FloatBuffer nor ShortBuffer stays null.
                        for (int i = 0; i < length; i++) {
                            Buffer buffer = frame.samples[length - 1 - i];
                            if (buffer instanceof FloatBuffer) {
                                int capacity = buffer.capacity();
                                frameHolder.samples[i] = FloatBuffer.allocate(capacity);
                                for (int j = 0; j < capacity; j++) {
                                    ((FloatBuffer) frameHolder.samples[i]).put(j, ((FloatBuffer) buffer).get(capacity - 1 - j));
                                }
                            }
                            if (buffer instanceof ShortBuffer) {
                                int capacity = buffer.capacity();
                                frameHolder.samples[i] = ShortBuffer.allocate(capacity);
                                for (int j = 0; j < capacity; j++) {
                                    ((ShortBuffer) frameHolder.samples[i]).put(j, ((ShortBuffer) buffer).get(capacity - 1 - j));
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < length; i++) {
                            frameHolder.samples[i] = frame.samples[i];
                        }
                    }
                }
                frameHolder.sampleRate = frame.sampleRate;
                frameHolder.audioChannels = frame.audioChannels;
                frameHolder.timestamp = timeStamp;
            }

            // Logs a holder that ended up without an image frame, which happens when the source
            // frame had no image.
            if (frameHolder != null && frameHolder.frame == null) {
                DebugLog.info(logTag, "empty image of frameHolder : " + (++emptyFrameCount));
            }

            return frameHolder;
        }

        /**
         * Handles samples the same way as createWithImage but never sets an image. audioChannels
         * is not copied here, so it stays 0.
         */
        public static FrameHolder createFromFrame(Frame frame, long timeStamp, boolean reverseSample) {
            FrameHolder frameHolder = null;

            if (frame != null) {
                frameHolder = new FrameHolder();

                Buffer[] buffers = frame.samples;
                if (buffers != null) {
                    int length = buffers.length;

                    frameHolder.samples = new Buffer[length];
                    if (reverseSample) {
                        for (int i = 0; i < length; i++) {
                            Buffer buffer = frame.samples[length - 1 - i];
                            if (buffer instanceof FloatBuffer) {
                                int capacity = buffer.capacity();
                                frameHolder.samples[i] = FloatBuffer.allocate(capacity);
                                for (int j = 0; j < capacity; j++) {
                                    ((FloatBuffer) frameHolder.samples[i]).put(j, ((FloatBuffer) buffer).get(capacity - 1 - j));
                                }
                            }
                            if (buffer instanceof ShortBuffer) {
                                int capacity = buffer.capacity();
                                frameHolder.samples[i] = ShortBuffer.allocate(capacity);
                                for (int j = 0; j < capacity; j++) {
                                    ((ShortBuffer) frameHolder.samples[i]).put(j, ((ShortBuffer) buffer).get(capacity - 1 - j));
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < length; i++) {
                            frameHolder.samples[i] = frame.samples[i];
                        }
                    }
                }
                frameHolder.sampleRate = frame.sampleRate;
                frameHolder.timestamp = timeStamp;
            }

            return frameHolder;
        }

        /**
         * Writes the source into target with a plain copy when the sizes match, and otherwise with
         * cvResize, so target's size decides the output size. When image is null, the holder has
         * no frame but the timestamp is still set.
         */
        public static FrameHolder createFromImage(IplImage image, long timeStamp, IplImage target) {
            FrameHolder frameHolder = new FrameHolder();
            if (image != null) {
                if (target.width() == image.width() && target.height() == image.height()) {
                    opencv_core.cvCopy(image, target);
                } else {
                    opencv_imgproc.cvResize(image, target);
                }
                frameHolder.frame = new OpenCVFrameConverter.ToIplImage().convert(target);
            }
            frameHolder.timestamp = timeStamp;
            return frameHolder;
        }

        /**
         * Drops this holder's frame and sample references and zeroes sampleRate; timestamp and
         * audioChannels are kept. No native memory is freed here, because the pooled IplImages are
         * freed by VideoFrameReader.releaseImages.
         */
        public void release() {
            if (this.frame != null) {
                this.frame = null;
            }
            this.sampleRate = 0;
            this.samples = null;
        }

        public Frame getFrame() {
            return this.frame;
        }

        public Buffer[] getSamples() {
            return this.samples;
        }

        public int getSampleRate() {
            return this.sampleRate;
        }
    }


    /**
     * Wraps one grabber that is opened in the constructor and only advances, except through
     * restart. Its position is read as a frame number through currentFrameNumber. Pooled images
     * are allocated when first needed and reused by output position on every later collect call,
     * until releaseImages or close.
     */
    public static class VideoFrameReader {
        private FFmpegFrameGrabber grabber = null;

        private long startTime;
        private long endTime;
        private List<FrameHolder> frameList;

        /**
         * A value of 0 means pooled images use the grabber's own frame size; only setTargetSize
         * changes these fields.
         */
        private int targetWidth = 0;
        private int targetHeight = 0;

        private static String logTag = "VideoFrameReader";

        /**
         * The most recently grabbed frame. grabFrameAt, seekToMillis results, setTargetSize and
         * collectFramesInOrder all update it, and collectFramesInOrder records from it.
         */
        Frame currentFrame = null;
        private List<IplImage> images = new ArrayList<>();

        /**
         * Opening and starting here means the file is ready to decode right away. The debug dump
         * below prints only while DebugLog is enabled.
         */
        public VideoFrameReader(String filename) throws FrameGrabber.Exception {
            grabber = new FFmpegFrameGrabber(filename);
            grabber.start();

            DebugLog.debug(logTag, "videoGrabber.getVideoCodec():" + grabber.getVideoCodec());
            DebugLog.debug(logTag, "videoGrabber.getAudioCodec():" + grabber.getAudioCodec());
            DebugLog.debug(logTag, "videoGrabber.getImageWidth():" + grabber.getImageWidth());
            DebugLog.debug(logTag, "videoGrabber.getImageHeight():" + grabber.getImageHeight());
            DebugLog.debug(logTag, "videoGrabber.getFrameRate():" + grabber.getFrameRate());
            DebugLog.debug(logTag, "videoGrabber.getLengthInFrames():" + grabber.getLengthInFrames());
            DebugLog.debug(logTag, "videoGrabber.getLengthInTime():" + grabber.getLengthInTime());
            DebugLog.debug(logTag, "videoGrabber.getFrameNumber():" + grabber.getFrameNumber());
            DebugLog.debug(logTag, "videoGrabber.getSampleRate():" + grabber.getSampleRate());
            DebugLog.debug(logTag, "videoGrabber.getAudioChannels():" + grabber.getAudioChannels());
            DebugLog.debug(logTag, "videoGrabber.getFormat():" + grabber.getFormat());
            DebugLog.debug(logTag, "videoGrabber.getBitsPerPixel():" + grabber.getBitsPerPixel());
        }


        /**
         * Going backwards needs restart, because the grabber decodes forward only. Cancellation is
         * checked before any forward movement.
         */
        private Frame grabFrameAt(FFmpegFrameGrabber grabber, int frameNumber, AsyncTask task) throws FrameGrabber.Exception {

            int curFrameNumber = currentFrameNumber(grabber);
            if (frameNumber < curFrameNumber) {
                grabber.restart();
                DebugLog.debug(logTag, "restart grabber");
            }

            if (!task.isCancelled()) {
                if (frameNumber > curFrameNumber) {
                    // Jump close to the target when it is far ahead, then step frame by frame
                    if (frameNumber - curFrameNumber > 5) {
                        grabber.setFrameNumber(frameNumber);
                        currentFrame = grabber.grabImage();
                        DebugLog.debug(logTag, "setFrameNumber:" + frameNumber);
                    }

                    // Grabs until the computed frame number reaches the target, the stream ends
                    // (null frame), or the task is cancelled. At 30 fps, going from frame 7 to
                    // target 10 grabs frames 8, 9 and 10.
                    int curSrcFrameNumber;
                    do {
                        currentFrame = grabber.grabImage();
                        curSrcFrameNumber = currentFrameNumber(grabber);
                        DebugLog.debug(logTag, "curSrcFrameNumber before:" + curSrcFrameNumber);
                    } while (!task.isCancelled() && curSrcFrameNumber < frameNumber && currentFrame != null);

                    // If the grabber overshot by more than 3 frames, it seeks by time instead. The
                    // target time is 1000 × frameNumber / fps milliseconds, so frame 45 at 30 fps
                    // becomes 1500 ms.
                    if (!task.isCancelled() && curSrcFrameNumber - frameNumber > 3) {
                        DebugLog.debug(logTag, "seekToVideoFrameAtMillis:");
                        currentFrame = seekToMillis(Math.round(1000f * frameNumber / grabber.getFrameRate()), grabber);
                        currentFrameNumber(grabber);
                    }
                }
            }
            return currentFrame;
        }

        /**
         * Expects ascending frame numbers, because it only walks forward and uses the last entry
         * as the end of the range. videoFrames is cleared first. For the request [3, 5, 8]
         * starting at frame 0, the reader seeks to 3 and records it, then does the same for 5 and
         * 8. If the current frame already equals a requested number, it is recorded without
         * grabbing.
         */
        public void collectFramesInOrder(List<Integer> videoFrameNumbers, List<FrameHolder> videoFrames, AsyncTask task) throws FrameGrabber.Exception {
            if (videoFrameNumbers != null && !videoFrameNumbers.isEmpty()) {
                videoFrames.clear();
                int beginFrameNumber = videoFrameNumbers.get(0);
                int endFrameNumber = videoFrameNumbers.get(videoFrameNumbers.size() - 1);

                int emptyCount = 0;

                if (task.isCancelled()) {
                    return;
                }

                int index = 0;
                int i = 0;
                do {
                    int curFrameNumber = currentFrameNumber(grabber);
                    DebugLog.debug(logTag, "curFrameNumber: " + curFrameNumber);

                    int target_frameNumber = 0;
                    // Advances i past requested numbers that are already behind the grabber. If
                    // every entry is behind, i ends at the list size and target keeps the last
                    // value.
                    while (i < videoFrameNumbers.size()) {
                        target_frameNumber = videoFrameNumbers.get(i);
                        if (target_frameNumber >= curFrameNumber) {
                            break;
                        }

                        i++;
                    }

                    if (target_frameNumber > curFrameNumber) {
                        currentFrame = grabFrameAt(grabber, target_frameNumber, task);
                        curFrameNumber = currentFrameNumber(grabber);
                    }

                    if (currentFrame != null && curFrameNumber == target_frameNumber) {
                        // A frame that reports no channels or depth gets defaults of 3 channels
                        // and 8-bit depth for the pool image.
                        int imageChannels = currentFrame.imageChannels > 0 ? currentFrame.imageChannels : 3;
                        int imageDepth = currentFrame.imageDepth > 0 ? currentFrame.imageDepth : 8;

                        DebugLog.debug(logTag, String.format("record src frame %d to target frame %d", curFrameNumber, i));
                        // The pool grows only when this output position has no image yet. The new
                        // image uses the target size when one is set and differs from the
                        // grabber's size; otherwise it uses the grabber's size.
                        if (images.size() <= index) {
                            IplImage iplImage = null;
                            if (targetWidth != 0 && targetHeight != 0 && (
                                    targetWidth != grabber.getImageWidth() || targetHeight != grabber.getImageHeight())) {
                                iplImage = opencv_core.cvCreateImage(
                                        opencv_core.cvSize(targetWidth, targetHeight), imageDepth, imageChannels
                                );
                            } else {
                                iplImage = opencv_core.cvCreateImage(
                                        opencv_core.cvSize(grabber.getImageWidth(), grabber.getImageHeight()), imageDepth, imageChannels
                                );
                            }

                            images.add(iplImage);
                        }

                        DebugLog.debug(logTag, String.format("Get frame: %d, VIDEO", curFrameNumber));
                        if (currentFrame.image == null) {
                            emptyCount++;
                        }
                        // The timestamp is converted to milliseconds. Samples are passed with
                        // reverseSample false, so they are stored unreversed.
                        videoFrames.add(FrameHolder.createWithImage(currentFrame, grabber.getTimestamp() / 1000, images.get(index), false));
                        i++;
                        index++;
                    } else if (curFrameNumber > endFrameNumber) {
                        DebugLog.debug(logTag, String.format("Skip frame and break: %d, VIDEO", curFrameNumber));
                        break;
                    }
                } while (!task.isCancelled() && i < videoFrameNumbers.size() && currentFrame != null);

                DebugLog.debug(logTag, "getVideoFramesInOrder : req : " + videoFrameNumbers.size() + ", out : " + videoFrames.size() + ", empty : " + emptyCount);
            }
        }


        /**
         * Frees each pooled image's native memory and empties the pool, so the next collect call
         * allocates fresh images.
         */
        public void releaseImages() {
            if (images != null && !images.isEmpty()) {
                for (IplImage iplImage: images) {
                    if (iplImage != null) {
                        opencv_core.cvReleaseImage(iplImage);
                    }
                }
                images.clear();
            }
        }

        /**
         * Restarts first if the grabber is already past the target, because the grabber decodes
         * forward only. It then grabs until a frame with an image reaches the target timestamp.
         * For 1500 ms, it stops at the first image frame at or after 1,500,000 µs. Returns null if
         * the stream ends first.
         */
        public Frame seekToMillis(long timeStampMilli, FFmpegFrameGrabber grabber) throws FrameGrabber.Exception {
            DebugLog.debug(logTag, "seekToVideoFrameAtMillis");

            if (grabber.getTimestamp() / 1000 > timeStampMilli) {
                DebugLog.debug(logTag, "restart grabber");
                grabber.restart();
            }

            Frame frame;
            while(true) {
                frame = grabber.grabImage();
                if (frame == null) {
                    break;
                }

                long currentStampMicroSec = grabber.getTimestamp();
                if (currentStampMicroSec >= timeStampMilli * 1000L && frame.image != null) {
                    break;
                }
            }
            return frame;
        }

        /**
         * The restart applies the new output size and moves the grabber back to the start. The
         * target fields are cleared when the grabber reports exactly w×h; otherwise they store the
         * size the grabber does report. The final grab leaves currentFrame holding the first
         * image.
         */
        public void setTargetSize(int w, int h) throws FrameGrabber.Exception {
            grabber.setImageWidth(w);
            grabber.setImageHeight(h);
            grabber.restart();

            if (w == grabber.getImageWidth() && h == grabber.getImageHeight()) {
                targetHeight = 0;
                targetWidth = 0;
            } else {
                targetWidth = grabber.getImageWidth();
                targetHeight = grabber.getImageHeight();
            }

            currentFrame = grabber.grabImage();
        }

        /**
         * Stops and releases the grabber, releases any held frame list, and frees the pooled
         * native images.
         */
        public void close() throws FrameGrabber.Exception {
            if (grabber != null) {
                grabber.stop();
                grabber.release();
            }

            if (frameList != null) {
                releaseFrames(frameList);
            }
            releaseImages();
            startTime = 0;
            endTime = 0;
        }

        /**
         * Converts the microsecond timestamp to a frame number as timestamp × fps / 1,000,000,
         * rounded. At 30 fps, 2,033,333 µs gives 60.99999, which rounds to frame 61.
         */
        private int currentFrameNumber(FFmpegFrameGrabber grabber) {
            return (int) Math.round(grabber.getTimestamp() * grabber.getFrameRate() / 1000000d);
        }

        /**
         * Any reads or seeks made through the returned grabber move the same position that every
         * frame-number calculation here relies on.
         */
        public FFmpegFrameGrabber getGrabber() {
            return grabber;
        }
    }

}
