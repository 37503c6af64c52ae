/*
 * Builds a copy of a trimmed span of a video with its frames in reverse order, then adds sound, an
 * optional fade to a logo image at the end, and a thumbnail. The sound comes either from a
 * separately set audio file or from the source itself. startReverse runs a ReverseTask on the
 * class's own thread pool. That task lists the source frames to keep, has part tasks decode them
 * in batches and write each batch backwards to a temporary file, merges those files from last to
 * first into one recorder, adds the audio and logo ending, and saves the result. The audio
 * settings, the task field and one temporary work directory are the state shared between calls;
 * the audio settings are read by the task while it runs, so they should be set before
 * startReverse.
 */
package app.media;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.googlecode.mp4parser.util.Matrix;
import com.googlecode.mp4parser.util.Path;
import com.galrono.rewind.PGApp;

import com.galrono.rewind.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;
import org.bytedeco.javacv.FrameRecorder;
import org.bytedeco.javacv.OpenCVFrameConverter;
import org.bytedeco.opencv.helper.opencv_imgcodecs;
import org.bytedeco.opencv.opencv_core.IplImage;

/**
 * Each instance is bound to one source path and one trim window in milliseconds; at most one
 * ReverseTask is referenced at a time through the task field.
 */
public class VideoReverser {
    private static final String TAG = "VideoReverser";
    /**
     * onStart, onProgress and onFinished are reached from AsyncTask's main-thread hooks.
     * onProgress receives the running total on a 0 to 10000 scale, not a step size.
     */
    public static interface ReverseCallback {
        void onStart();
        void onProgress(int progress);
        void onFinished(boolean result, String errMsg);
    }

    private Context context;
    private String sourcePath;

    private long startMs;
    private long endMs;

    private String audioPath = null;
    private long audioStart = 0;
    private long audioEnd = 0;

    private ExecutorService executor;
    private ReverseTask task = null;
    /**
     * startTimeMs and endTimeMs are the trim window in the source, in milliseconds; the
     * constructor only stores them and builds the pool, so no work starts until startReverse.
     */
    public VideoReverser(Context context, String path, long startTimeMs, long endTimeMs) {
        this.context = context;
        this.sourcePath = path;
        this.startMs = startTimeMs;
        this.endMs = endTimeMs;
        // The ReverseTask itself runs on this pool and blocks in get() on the part and audio tasks
        // it submits to the same pool. The pool therefore needs a thread for the task plus one for
        // every part and the audio task; five covers the one part and one audio task used here.
        executor = Executors.newFixedThreadPool(5, Executors.defaultThreadFactory());
        // Idle threads end after a second, so a reverser that is done holds no threads.
        ((ThreadPoolExecutor) executor).setKeepAliveTime(1, TimeUnit.SECONDS);
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }

    /**
     * Static encoding settings shared by the final recorder and by every part recorder, so both
     * produce streams with the same codec, rate, quality and container. pixelFormat has no
     * initializer and so holds the int default 0.
     */
    private abstract static class ReverseConfig {
        // video
        private static String outputFormat = "mp4";
        private static int videoCodec = avcodec.AV_CODEC_ID_MPEG4;
        private static int frameRate = 25;
        private static float videoQuality = 4.0f;
        private static int pixelFormat;

        private static int memoryLimit = 100 * 1000 * 1000;

        // logo
        private static long logoDurationMs = 600;
        private static long fadeDurationMs = 500;

        /**
         * Cap on the shorter side of the output picture, applied by computeScaledSize.
         */
        private static int maxDimension = 540;

        static int getFrameRate() {
            return frameRate;
        }

        static int getMaxDimension() {
            return maxDimension;
        }

        static String getOutputFormat() {
            return outputFormat;
        }

        static int getPixelFormat() {
            return pixelFormat;
        }

        static long getLogoDurationMs() {
            return logoDurationMs;
        }

        static long getFadeDurationMs() {
            return fadeDurationMs;
        }

        static int getMemoryLimit() {
            return memoryLimit;
        }

        static int getVideoCodec() {
            return videoCodec;
        }
        static float getVideoQuality() {
            return videoQuality;
        }
    }

    /**
     * Estimates the output size as the source file size scaled by the share of the source duration
     * being kept, and requires free space above 1.2 times that. For example, a 100 MB, 60000 ms
     * file trimmed to 15000 ms gives 25 MB and needs more than 30 MB free. A srcDurationMs of 0
     * makes the long division throw ArithmeticException.
     */
    private boolean hasEnoughDiskSpace(String srcPath, long srcDurationMs, long startMs, long endMs) {
        // check disk space is enough to generate the reverse video
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath()); //得到指定目录的空间信息
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getFreeBlocks();
        // Free blocks times block size gives the free bytes on the external storage volume, not
        // necessarily the volume that holds the work directory.
        long diskFreeSpace = blockSize * availableBlocks;

        File srcFile = new File(srcPath);
        long videoFileSize = srcFile.length();

        long reverseSize = (videoFileSize * (endMs - startMs)) / srcDurationMs;
        float minFreeSpace = reverseSize * 1.2f;
        return diskFreeSpace > minFreeSpace;
    }

    /**
     * The budget is half the memory the system reports as available, capped at 80 MiB. For
     * example, 120 MiB available gives 60 MiB, and 1 GiB available gives the 80 MiB cap.
     * createPartialTasks turns it into a frame count.
     */
    private long computeBufferBudget() {
        // determine the memory limit of decoding one video
        // NOTE: Each frame is a byte array of size: width * height * (number of channels)
        ReverseConfig.getMemoryLimit();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        long availableMemory = memoryInfo.availMem;
        long memoryLimitBytes = Math.min(availableMemory / 2, 80L * 1024 * 1024);
        return  memoryLimitBytes;
    }

    /**
     * Scales so that the shorter side becomes at most 540 while keeping the aspect ratio, with
     * integer division truncating the longer side. For example, 1920x1080 gives h = 540 and w =
     * 1920*540/1080 = 960. Sizes with the shorter side already at or below 540, and square sizes,
     * are returned unchanged. The map holds boxed Integers under "w" and "h".
     */
    private Map computeScaledSize(int srcW, int srcH) {
        int dstW = srcW;
        int dstH = srcH;

        if (srcW > srcH && srcH > ReverseConfig.getMaxDimension()) {
            dstH = ReverseConfig.getMaxDimension();
            dstW = srcW * dstH / srcH;
        } else if (srcH > srcW && srcW > ReverseConfig.getMaxDimension()) {
            dstW = ReverseConfig.getMaxDimension();
            dstH = srcH * dstW / srcW;
        }

        Map m = new HashMap();
        m.put("w", dstW);
        m.put("h", dstH);
        return m;
    }

    private int readRotation(String srcPath) {
        // Read rotation info from meta-data of mp4
        try {
            // The platform metadata is tried first; when it reports a rotation, the MP4 box
            // parsing below is skipped. A non-numeric value makes parseInt throw
            // NumberFormatException, which the outer catch rethrows.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(srcPath);
            String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            try {
                retriever.release();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (rotationStr != null) {
                return Integer.parseInt(rotationStr);
            }

            int rotate = 0;
            IsoFile isoFile = null;
            try {
                isoFile = new IsoFile(srcPath);

                // The first track whose header has a non-zero height supplies the track matrix; in
                // MP4 files audio tracks carry a height of 0, so this picks a visual track.
                Matrix matrix = null;
                Matrix mvhdMatrix = ((MovieHeaderBox) Path.getPath(isoFile, "/moov/mvhd")).getMatrix();
                int trackCount = isoFile.getMovieBox().getTrackCount();
                for (int trackNum = 0; trackNum < trackCount; trackNum++) {
                    TrackHeaderBox trackHeaderBox = (TrackHeaderBox) Path.getPath(isoFile, String.format("/moov/trak[%d]/tkhd", trackNum));
                    if (trackHeaderBox != null && trackHeaderBox.getHeight() != 0.0d) {
                        matrix = trackHeaderBox.getMatrix();
                        break;
                    }
                }

                // Any matrix that is neither identity nor the 90 or 180 constant is counted as
                // 270, so unusual transforms also end up as 270.
                if (matrix != null && !matrix.equals(Matrix.ROTATE_0)) {
                    if (matrix.equals(Matrix.ROTATE_90)) {
                        rotate = 90;
                    } else if (matrix.equals(Matrix.ROTATE_180)) {
                        rotate = 180;
                    } else {
                        rotate = 270;
                    }
                }
                // The movie-level rotation is added to the track rotation modulo 360. For example,
                // a track at 90 with a movie header at 270 gives (90 + 270) % 360 = 0.
                if (mvhdMatrix != null) {
                    if (mvhdMatrix.equals(Matrix.ROTATE_0)) {
                        rotate = (rotate + 0) % 360;
                    } else if (mvhdMatrix.equals(Matrix.ROTATE_90)) {
                        rotate = (rotate + 90) % 360;
                    } else if (mvhdMatrix.equals(Matrix.ROTATE_180)) {
                        rotate = (rotate + 180) % 360;
                    } else {
                        rotate = (rotate + 270) % 360;
                    }
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                if (isoFile != null) {
                    try {
                        isoFile.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }

            return rotate;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * cancel(false) does not interrupt the worker thread. The reversal loops poll isCancelled and
     * stop at their next check, and AsyncTask then calls onCancelled, which reports a failure to
     * the callback. With no task in progress this does nothing.
     */
    public void cancelReverse() {
        if (task != null) {
            task.cancel(false);
            AndroidUtils.DebugLog.info(TAG, "Cancel producing task");
        }
    }

    /**
     * The wrapper clears the task field before forwarding onFinished, so isRunning already returns
     * false when the caller's onFinished runs. A second call before the first finishes replaces
     * the field with the new task.
     */
    public void startReverse(String destPath,
                             String thumbPath,
                             boolean withLogoEnding,
                             final ReverseCallback callback) {
        task = new ReverseTask(new ReverseCallback() {
            @Override
            public void onProgress(int progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onFinished(boolean result, String errMsg) {
                task = null;
                callback.onFinished(result, errMsg);
            }
        });

        // The argument order must match the index casts in doInBackground. The longs are autoboxed
        // to Long and the boolean to Boolean, which the (long) and (boolean) casts there unbox.
        task.executeOnExecutor(executor, sourcePath, destPath, thumbPath, startMs, endMs, withLogoEnding);
    }

    /**
     * The path and trim values are only stored. The task reads them while it runs and uses them in
     * place of the source's own audio when the path is non-null and non-empty.
     */
    public void setAudio(String audioPath, long trimStartMs, long trimEndMs) {
        this.audioPath = audioPath;
        this.audioStart = trimStartMs;
        this.audioEnd = trimEndMs;
    }

    /**
     * Runs the whole reversal in doInBackground on the reverser's pool. It publishes progress as
     * increments, which updateProgress adds up on the main thread into a 0 to 10000 total.
     */
    private class ReverseTask extends AsyncTask<Object, Double, Boolean> {

        private ReverseCallback listener;
        private long reverseStart;
        private long reverseEnd;
        private String errorMessage = null;
        private boolean withLogo = true;
        private double progress = 0;
        /**
         * Besides being the scale for the warm-up progress step, this is the length in
         * milliseconds of the wait loop in createReverse.
         */
        private final int totalSteps = 4000;
        /**
         * The weights are chosen to add up to 10000: warm-up 1000 + video parts 4500 + merge 1000
         * + audio 3000 + logo 500. When the logo or all audio is skipped, createReverse moves that
         * weight into totalWeight, which the video parts share, so the sum stays 10000.
         */
        private float videoWeight = 1000;
        private float totalWeight = 4500;
        private float mergeWeight = 1000;
        private float audioWeight = 3000;
        private float noLogoWeight = 500;
        public ReverseTask(ReverseCallback callback) {
            this.listener = callback;
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            handleCancel(aBoolean);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            deliverResult(result);
        }

        @Override
        protected void onPreExecute() {
            listener.onStart();
        }

        @Override
        protected void onProgressUpdate(Double... values) {
            updateProgress(values);
        }

        /**
         * Fills chunkSize milliseconds of output time by playing the audio from startMs and
         * looping back to 0 at audioDuration. For example, chunk 10000, duration 4000 and start
         * 1000 give pieces (source 1000, length 3000, at 0), (0, 4000, at 3000) and (0, 3000, at
         * 7000). It returns null when audioDuration is 0 or less.
         */
        private AudioSequence buildAudioSegments(long chunkSize, String audioPath, long audioDuration, long startMs) {
            if (audioDuration <= 0) {
                return null;
            }
            AudioSequence seg = new AudioSequence();
            seg.clearSources();

            long duration = chunkSize;
            long remaining = audioDuration - startMs;
            if (duration >= remaining) {
                duration = remaining;
            }
            long startTime = startMs;
            long targetStartTime = 0;

            while (targetStartTime < chunkSize) {
                // The fade is 1000 ms for pieces longer than 2000 ms and otherwise 30% of the
                // piece. For example, 1500 ms gives a 450 ms fade; a piece of 3 ms gives (long)
                // 0.9 = 0 and fading turns off.
                long fade = duration > 2000 ? 1000 : (long) (0.3f * duration);
                seg.addSource(new AudioSource(audioPath, startTime, targetStartTime, duration, fade > 0, fade));
                targetStartTime += duration;
                startTime += duration;
                // Reaching the end of the source audio wraps the read position to 0, which is what
                // makes the audio loop.
                if (startTime >= audioDuration) {
                    startTime = 0;
                }

                // The next piece fills what is left of the chunk, but no more than the audio left
                // after the new read position.
                duration = chunkSize - targetStartTime;
                remaining = audioDuration - startTime;
                if (duration >= remaining) {
                    duration = remaining;
                }
            }
            return seg;
        }

        /**
         * Runs the whole pipeline. It sizes the output, checks disk space, builds the part tasks
         * and waits through a warm-up. It then submits the tasks, merges their files backwards
         * into one recorder, adds audio and the logo ending, and saves to destPath. Any failure
         * propagates after the finally block has released the reader and recorder and emptied the
         * work directory.
         */
        private void createReverse(String srcPath, String destPath) throws Exception {
            AndroidUtils.DebugLog.debug(TAG, "CreateReverse thread priority: " + Thread.currentThread().getPriority());

            // 初始化環境
            boolean succeed = true;
            FrameExtractor.VideoFrameReader videoReader = new FrameExtractor.VideoFrameReader(srcPath);
            videoReader.getGrabber();

            // 處理縮圖
            Map m = computeScaledSize(videoReader.getGrabber().getImageWidth(), videoReader.getGrabber().getImageHeight());
            int dstImgWidth = (int) m.get("w");
            int dstImgHeight = (int) m.get("h");

            // 處理幀率
            double srcFrameRate = videoReader.getGrabber().getFrameRate();
            double dstFrameRate = ReverseConfig.getFrameRate();

            // 處理聲道
            int newAudioChannels = videoReader.getGrabber().getAudioChannels();

            //处理旋转角度
            int rotationDegree = readRotation(srcPath);

                // Moves the unused logo or audio weight into the share of the video parts, keeping
                // the progress total at 10000.
                if (!withLogo) {
                    totalWeight += noLogoWeight;
                }

                if (newAudioChannels == 0 && getAudioPath() == null) {
                    totalWeight += audioWeight;
                }
                // 音視頻處理
                FrameRecorder outputRecorder = null;
                Frame playTempFrame;
                int playMsBuffered = 0;
                try {
                    // 檢查磁盤空間
                    if (!hasEnoughDiskSpace(
                            srcPath,
                            videoReader.getGrabber().getLengthInTime() / 1000,
                            reverseStart,
                            reverseEnd)) {
                        throw new Exception(PGApp.getResString(R.string.not_enough_space));
                    }

                    // 逆向視頻
                    RunnableFuture<List<String>>[] reverseVideoTasks = createPartialTasks(srcPath, dstImgWidth, dstImgHeight, srcFrameRate, dstFrameRate);
                    RunnableFuture<List<FrameExtractor.FrameHolder>> extractAudioTask = null;

                    // 分離音頻
                    if (newAudioChannels > 0) {
                        if (getAudioPath() == null) {
                            extractAudioTask = createAudioTask(srcPath);
                        }
                    }


                    // Waits about four seconds before any part task is submitted: 40 rounds of 100
                    // ms, each adding 1000*100/4000 = 25, 1000 in all. A cancel during this wait
                    // does not shorten it, because the loop does not check isCancelled and
                    // cancel(false) does not interrupt the sleep.
                    double stepProgress = videoWeight * 100 / totalSteps;

                    while (playMsBuffered < totalSteps) {
                        Thread.sleep(100);
                        playMsBuffered += 100;
                        publishProgress(stepProgress);
                    }

                    // On cancel the task slots are cleared instead of submitted, so the merge loop
                    // skips every part and no get() blocks on a task that never ran.
                    if (isCancelled()) {
                        Arrays.fill(reverseVideoTasks, null);
                        extractAudioTask = null;
                    } else {
                        // With one video part this submits a single task, and the audio task goes
                        // in after it. The part tasks and the audio extraction then run at the
                        // same time on separate pool threads while this thread goes on to set up
                        // the recorder.
                        for (int i = reverseVideoTasks.length - 1; i >= 0; --i) {
                            executor.execute(reverseVideoTasks[i]);
                        }

                        if (extractAudioTask != null) {
                            executor.execute(extractAudioTask);
                        }
                    }

                    String tmpVideoPath = new File(getWorkDir(), "reverse_out.tmp").getAbsolutePath();

                    AudioSequence segs = null;
                    AndroidUtils.DebugLog.info(TAG, "mAudioPath:"+ getAudioPath());
                    // buildAudioSegments takes the length of the trimmed span as the chunk to
                    // fill, with the stored audio start and end in its third and fourth
                    // parameters.
                    if (getAudioPath() != null && !getAudioPath().isEmpty()) {
                        segs = buildAudioSegments(reverseEnd-reverseStart, getAudioPath(), getAudioStart(), getAudioEnd());
                    }
                    // When a separate audio sequence is in use, its channel count replaces the
                    // source's for the output recorder.
                    if (segs != null) {
                        segs.startAll();
                        newAudioChannels = segs.getChannels();
                    }

                    AndroidUtils.DebugLog.info(TAG, "newAudioChannels:"+ newAudioChannels);

                    AndroidUtils.DebugLog.info(TAG, "FFmpegFrameRecorder, outWidth:"+ dstImgWidth);
                    AndroidUtils.DebugLog.info(TAG, "FFmpegFrameRecorder, outHeight:"+ dstImgHeight);
                    AndroidUtils.DebugLog.info(TAG, "FFmpegFrameRecorder, newAudioChannels:"+ newAudioChannels);
                    AndroidUtils.DebugLog.info(TAG, "FFmpegFrameRecorder, setVideoCodec:"+ ReverseConfig.getVideoCodec());
                    AndroidUtils.DebugLog.info(TAG, "FFmpegFrameRecorder, dstFrameRate:"+ dstFrameRate);
                    AndroidUtils.DebugLog.info(TAG, "FFmpegFrameRecorder, setVideoQuality:"+ ReverseConfig.getVideoQuality());
                    AndroidUtils.DebugLog.info(TAG, "FFmpegFrameRecorder, setPixelFormat:"+ ReverseConfig.getPixelFormat());
                    AndroidUtils.DebugLog.info(TAG, "FFmpegFrameRecorder, setFormat:"+ ReverseConfig.getOutputFormat());
                    outputRecorder = new FFmpegFrameRecorder(tmpVideoPath, dstImgWidth, dstImgHeight , newAudioChannels);
                    outputRecorder.setVideoCodec(ReverseConfig.getVideoCodec());
                    outputRecorder.setFrameRate(dstFrameRate);
                    outputRecorder.setVideoQuality(ReverseConfig.getVideoQuality());
                    outputRecorder.setPixelFormat(ReverseConfig.getPixelFormat());
                    outputRecorder.setFormat(ReverseConfig.getOutputFormat());
                    outputRecorder.start();

                    long mergeTime = System.currentTimeMillis();
                    long totalFrameCount = 0;
                    // Parts are read from the highest index down, and each part's files from last
                    // to first. Parts cover ascending slices of the frame list, and each file
                    // holds one batch of ascending indices written from the end of its list, so
                    // this order puts the latest source frames first and the whole span comes out
                    // reversed.
                    for (int i = reverseVideoTasks.length - 1; i >= 0; --i) {
                        if (reverseVideoTasks[i] == null) {
                            continue;
                        }

                        AndroidUtils.DebugLog.debug(TAG, String.format("Wait for reversed video part %d", i));

                        // get() blocks until the part task finishes and rethrows its failure
                        // wrapped in ExecutionException, which ends the reversal through the catch
                        // blocks below.
                        List<String> partialVideos = reverseVideoTasks[i].get();
                        AndroidUtils.DebugLog.debug(TAG, String.format("Wait for reversed video part %d end", i));

                        // The merge weight is split evenly over every file of every part. For
                        // example, 1000 with one part of 4 files gives 250 per file.
                        double partProgress = mergeWeight / (reverseVideoTasks.length * partialVideos.size());
                        AndroidUtils.DebugLog.debug(TAG, "Going to merge task:"+ i + ", size: " + partialVideos.size());
                        for (int j = partialVideos.size() - 1; j >= 0; j--) {
                            if (isCancelled()) {
                                break;
                            }


                            AndroidUtils.DebugLog.debug(TAG, "Going to merge: " + partialVideos.get(j));
                            FFmpegFrameGrabber partGrabber = new FFmpegFrameGrabber(partialVideos.get(j));
                            partGrabber.start();
                            // Only video frames are copied, and a cancel stops the copy at the
                            // next frame.
                            while (!isCancelled()) {
                                playTempFrame = partGrabber.grabImage();
                                if (playTempFrame == null) {
                                    break;
                                }
                                outputRecorder.record(playTempFrame);
                                totalFrameCount++;
                            }
                            AndroidUtils.DebugLog.debug(TAG, String.format("Parts: %d, MergeFrames: %d", j, totalFrameCount));

                            partGrabber.stop();
                            partGrabber.release();


                            publishProgress(partProgress);
                            File tmpVideoFile = new File(partialVideos.get(j));

                            // Each part file is removed as soon as it has been merged, so
                            // temporary disk use shrinks during the merge rather than at the end.
                            if (tmpVideoFile.exists()) {
                                tmpVideoFile.delete();
                            }
                        }
                    }


                    AndroidUtils.DebugLog.debug(TAG, String.format("MergeTime: %d", System.currentTimeMillis() - mergeTime));

                    // Audio is recorded after all video frames. A set audio sequence takes
                    // precedence over the extracted source audio, and the two are never both used.
                    if (segs != null) {
                        AndroidUtils.DebugLog.debug(TAG, "record background audio - start");
                        recordAudio(outputRecorder, segs, audioWeight);
                        segs.stopAll();
                        segs.releaseAll();
                        AndroidUtils.DebugLog.debug(TAG, "record background audio - end");
                    } else {
                        if (extractAudioTask != null) {
                            double extractAudioWeight = audioWeight;

                            // The audio weight is split 60% for waiting on extraction and 40% for
                            // recording it. For example, 3000 gives 1800 and 1200.
                            double extractWeight = 0.6 * extractAudioWeight;
                            double recordWeight = 0.4 * extractAudioWeight;

                            AndroidUtils.DebugLog.debug(TAG, "Wait for audio extraction");
                            List<FrameExtractor.FrameHolder> audioFrames = extractAudioTask.get();
                            publishProgress(extractWeight);
                            AndroidUtils.DebugLog.debug(TAG, "Wait for audio extraction end");
                            if (!isCancelled()) {
                                recordExtractedAudio(outputRecorder, audioFrames, recordWeight);
                            }

                            // The extracted frames are released even on cancel, after the
                            // recording step was skipped.
                            FrameExtractor.releaseFrames(audioFrames);
                        }
                    }

                    // renderLogoEnding returns without drawing when no final frame was saved by
                    // part 0, so the logo only follows a clip with at least one frame.
                    if (!isCancelled() && withLogo) {
                        renderLogoEnding(dstImgWidth, dstImgHeight, rotationDegree, outputRecorder, noLogoWeight);
                    }

                    // stop() finishes the temporary file before it is copied, moved or rewritten
                    // below.
                    outputRecorder.stop();


                    if (!isCancelled()) {
                        File from = new File(tmpVideoPath);
                        File to = new File(destPath);
                        AndroidUtils.DebugLog.info(TAG, "from : " + from.exists() + ", to : " + to.exists());

                        // Without rotation, saveToGallery copies the file into the media store or
                        // renames it to destPath. With rotation, writeRotation writes a copy with
                        // the rotation matrix directly to destPath, so the player turns the
                        // unrotated frames back upright.
                        if (rotationDegree == 0) { // 無需旋轉角度，使用快速保存
                            succeed = saveToGallery(tmpVideoPath, destPath);
                            AndroidUtils.DebugLog.info(TAG, "from : " + from.exists() + ", to : " + to.exists() + ", ans : " + succeed );
                            if (!succeed) {
                                throw new Exception(PGApp.getResString(R.string.clip_save_failed));
                            }
                        } else { // 當視頻有旋轉角度時，寫入元數據
                            writeRotation(rotationDegree, tmpVideoPath, destPath);
                        }
                    }

                    // Adding 10000 to the total always lifts progress to the 10000 cap, whatever
                    // earlier steps published.
                    publishProgress(10000.0);

                }  catch (FrameGrabber.Exception e) {
                    e.printStackTrace();
                    throw e;
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                } finally {
                    videoReader.close();
                    if (outputRecorder != null) {
                        outputRecorder.release();
                    }
                    AndroidUtils.deleteFilesIn(getWorkDir().getAbsolutePath());
                }
        }

        /**
         * Builds one task per video thread. Each task owns a contiguous slice of the target frame
         * list and encodes it into batch files sized to fit the memory budget.
         */
        private RunnableFuture<List<String>>[] createPartialTasks(String srcPath,
                                                                  int width,
                                                                  int height,
                                                                  double srcFps,
                                                                  double dstFps) throws IOException {
            RunnableFuture<List<String>>[] reverseVideoTasks;

            long memoryBudget = computeBufferBudget();
            // Frames are counted as 3 bytes per pixel. For example, 960x540 uses 1,555,200 bytes,
            // so an 80 MiB budget of 83,886,080 bytes allows 53 frames. A picture larger than the
            // budget gives 0 frames.
            int maxBufferSize = (int) (memoryBudget / (width * height * 3));

            AndroidUtils.DebugLog.debug(TAG, String.format("maxBufferSize=%dMB", memoryBudget / (1024 * 1024)));
            AndroidUtils.DebugLog.debug(TAG, String.format("reverse mReverseStartTimeMillis=%d", reverseStart));
            AndroidUtils.DebugLog.debug(TAG, String.format("reverse mReverseEndTimeMillis=%d", reverseEnd));

            int bufferedFrameCount = maxBufferSize;

            AndroidUtils.DebugLog.debug(TAG, String.format("bufferedFrameCount=%d", bufferedFrameCount));
            // The trim window in source frames, rounded to the nearest frame. For example, 2000 ms
            // at 30 fps ends at frame 60.
            int srcTrimStartFrame = (int) Math.round(reverseStart * srcFps / 1000);
            int srcTrimEndFrame = (int) Math.round(reverseEnd * srcFps / 1000);
            // The number of output frames at the target rate, truncated. For example, 2000 ms at
            // 25 fps gives 50.
            int totalFrameCount = (int) ((reverseEnd - reverseStart) * dstFps / 1000);

            AndroidUtils.DebugLog.debug(TAG, String.format("srcTrimStartFrame=%d", srcTrimStartFrame));
            AndroidUtils.DebugLog.debug(TAG, String.format("srcTrimEndFrame=%d", srcTrimEndFrame));
            AndroidUtils.DebugLog.debug(TAG, String.format("totalFrameCount=%d", totalFrameCount));

            // Steps back from the trim end by srcFps/dstFps source frames per output frame and
            // subtracts 1, filling the list in ascending order. For example, with end frame 60 at
            // 30 to 25 fps, i = 2 gives round(57.6) - 1 = 57 and i = 1 gives round(58.8) - 1 = 58
            // as the last index.
            List<Integer> frameIndices = new ArrayList<>(totalFrameCount);
            for (int i = totalFrameCount; i > 0; --i) {
                int seq = (int) Math.round(srcTrimEndFrame - i * srcFps / dstFps);

                seq -= 1;
                frameIndices.add(seq);
            }


            // 處理視頻
            final String workPath = getWorkDir().getAbsolutePath();

            // Each thread gets its own part task and a share of the frame buffer, and the shares
            // add up to the whole buffer.
            int videoThreads = defaultThreadCount();
            AndroidUtils.DebugLog.debug(TAG, "videoThreads: " + videoThreads);
            // The step is rounded up so the parts together cover every index; the last part's
            // slice is cut at the list size.
            int videoStep = (int) Math.ceil(frameIndices.size() / (float) videoThreads);
            final int videoPartialBufferedCount = bufferedFrameCount / videoThreads;
            reverseVideoTasks = new RunnableFuture[videoThreads];
            for (int i = 0; i < videoThreads; ++i) {
                final int partIndex = i;
                final int taskStep = videoStep;
                final List frames = frameIndices;
                Callable<List<String>> partialVideoTask = new Callable<List<String>>() {
                    @Override
                    public List<String> call() throws IOException {
                        AndroidUtils.DebugLog.debug(TAG, String.format("reversePartialVideoTasks %d, thread priority: %d", partIndex, Thread.currentThread().getPriority()));
                        AndroidUtils.DebugLog.debug(TAG, String.format("reversePartialVideoTasks %d start", partIndex));

                        long startTs = System.currentTimeMillis();
                        // Part i covers indices [i*step, (i+1)*step), capped at the list size. For
                        // example, 50 indices with a step of 25 give [0, 25) and [25, 50).
                        int startIndex = partIndex * taskStep;
                        int endIndex = startIndex + taskStep;
                        if (endIndex >= frames.size() ) {
                            endIndex = frames.size();
                        }

                        List<String> paths = encodePartialVideos(
                                workPath,
                                srcPath,
                                width,
                                height,
                                dstFps,
                                frames,
                                startIndex,
                                endIndex,
                                videoPartialBufferedCount,
                                "reverx_t%02d_%06d.mp4",
                                partIndex,
                                totalWeight / reverseVideoTasks.length);

                        long endTs = System.currentTimeMillis();
                        long timeDiff = endTs - startTs;
                        AndroidUtils.DebugLog.debug(TAG, String.format("reversePartialVideoTasks %d time: %d", partIndex, timeDiff));

                        return paths;
                    }
                };

                reverseVideoTasks[i] = new FutureTask<>(partialVideoTask);
            }
            return reverseVideoTasks;
        }

        /**
         * Splits the slice [startIndex, endIndex) into batches of at most buffered frames. For
         * each batch it collects the frames, records them in reverse into its own numbered file,
         * and returns the paths of the files that got frames, in batch order.
         */
        private List<String> encodePartialVideos(String workPath,
                                                 String srcPath,
                                                 int width,
                                                 int height,
                                                 double dstFps,
                                                 List<Integer> frameIndices,
                                                 int startIndex,
                                                 int endIndex,
                                                 int buffered,
                                                 String outputNameFormat,
                                                 int partId,
                                                 double taskProgress) throws IOException {
            List<String> partialVideos = new ArrayList<>();
            FrameExtractor.VideoFrameReader videoReader = null;
            try {
                videoReader = new FrameExtractor.VideoFrameReader(srcPath);
                videoReader.setTargetSize(width, height);


                int totalFrameCount = endIndex - startIndex;
                int dstStartFrameIndex = startIndex;
                // A batch ends buffered indices after its start or at endIndex, whichever comes
                // first.
                int dstEndFrameIndex = dstStartFrameIndex + buffered >= endIndex ? endIndex : dstStartFrameIndex + buffered;

                // The part's progress share is divided over its batches, counted from the size of
                // the first batch, and each batch reports half after collecting and half after
                // recording. For example, 50 frames in batches of 20 give ceil(50/20) = 3, so each
                // batch is worth one third.
                double totalVideoTasks = Math.ceil(totalFrameCount / (double)(dstEndFrameIndex - dstStartFrameIndex));
                double recordProgress = taskProgress / totalVideoTasks;
                double recordProgressHalf = recordProgress / 2;

                int batchId = 0;
                while (!isCancelled() && dstStartFrameIndex < endIndex) {
                    AndroidUtils.DebugLog.debug(TAG, "dstStartFrameIndex:" + dstStartFrameIndex);
                    AndroidUtils.DebugLog.debug(TAG, "dstEndFrameIndex:" + dstEndFrameIndex);
                    AndroidUtils.DebugLog.debug(TAG, "bufferedFrameCount:" + buffered);
                    int frameCount = 0;
                    int recordedFrameCount = 0;
                    boolean completed = false;
                    FrameRecorder partialVideoRecorder = null;
                    try {
                        // File names carry the part and batch numbers, for example part 0 batch 2
                        // gives reverx_t00_000002.mp4, so parallel parts never write the same
                        // file.
                        File partialFile = new File(workPath,
                                String.format(outputNameFormat, partId, batchId++));
                        AndroidUtils.DebugLog.debug(TAG, "partial file: " + partialFile.getAbsolutePath());
                        // A recorder with 0 audio channels writes a video-only part, and only
                        // video frames are merged from it later.
                        partialVideoRecorder = new FFmpegFrameRecorder(
                                partialFile.getAbsolutePath(),
                                width,
                                height,
                                0);
                        partialVideoRecorder.setAudioCodec(avcodec.AV_CODEC_ID_AC3);
                        partialVideoRecorder.setVideoCodec(ReverseConfig.getVideoCodec());
                        partialVideoRecorder.setFrameRate(dstFps);
                        partialVideoRecorder.setVideoQuality(ReverseConfig.getVideoQuality());
                        partialVideoRecorder.setPixelFormat(ReverseConfig.getPixelFormat());
                        partialVideoRecorder.setFormat(ReverseConfig.getOutputFormat());
                        partialVideoRecorder.start();


                        List<FrameExtractor.FrameHolder> outputFrames = new ArrayList<>();


                        if (!isCancelled()) {
                            // subList is a view of the shared index list; each part reads only its
                            // own range and none write to it.
                            List<Integer> partialIndices = frameIndices.subList(dstStartFrameIndex, dstEndFrameIndex);
                            videoReader.collectFramesInOrder(partialIndices, outputFrames, this);
                            publishProgress(recordProgressHalf);
                        }

                        // 開始生成新視頻
                        if (!isCancelled()) {
                            // Writing the collected frames from last to first reverses the batch
                            // inside its file. Entries without a frame are skipped and not counted
                            // as recorded.
                            for (int i = outputFrames.size() - 1; i >= 0; --i) {
                                if (isCancelled()) {
                                    break;
                                }

                                FrameExtractor.FrameHolder fh = outputFrames.get(i);
                                frameCount++;

                                if (fh.getFrame() != null) {
                                    partialVideoRecorder.record(fh.getFrame());
                                    recordedFrameCount++;
                                }
                            }

                            publishProgress(recordProgressHalf);
                        }

                        // For part 0's first batch, entry 0 is the earliest source frame. After
                        // reversal it becomes the last frame of the output, so it is saved as the
                        // still that the logo ending fades from.
                        if (partId == 0 && dstStartFrameIndex == 0 && outputFrames.size() > 0 && withLogo) {
                            OpenCVFrameConverter.ToIplImage converter = new OpenCVFrameConverter.ToIplImage();
                            IplImage screenshot = converter.convertToIplImage(outputFrames.get(0).getFrame());
                            saveFinalFrame(screenshot);
                        }

                        // Only files with at least one recorded frame are returned for merging;
                        // empty ones stay in the work directory until createReverse empties it.
                        completed = recordedFrameCount > 0;
                        if (completed) {
                            //save file path recorded!
                            partialVideos.add(partialFile.getAbsolutePath());
                        }
                        AndroidUtils.DebugLog.debug(TAG, "FrameCount: " + frameCount + ", recorded frameCount: " + recordedFrameCount + "partial file: " + partialFile.getAbsolutePath());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        throw ex;
                    } finally {
                        // Each batch's recorder is stopped and released even when recording fails,
                        // before the exception reaches the caller.
                        if (partialVideoRecorder != null) {
                            partialVideoRecorder.stop();
                            partialVideoRecorder.release();
                        }
                    }

                    // The next batch starts where this one ended, so batches never overlap or
                    // leave gaps.
                    dstStartFrameIndex = dstEndFrameIndex;
                    dstEndFrameIndex = dstStartFrameIndex + buffered >= endIndex ? endIndex : dstStartFrameIndex + buffered;
                }
            }
            finally {
                // The reader is opened once per part and reused across its batches, so it is
                // closed only after the last batch.
                if (videoReader != null) {
                    videoReader.close();
                    videoReader.releaseImages();
                }
            }

            return partialVideos;
        }


        /**
         * Copies audio frames from the sequence until it runs dry or the task is cancelled.
         * Progress is published once at the end with the whole weight, so the total does not move
         * during a long audio copy.
         */
        private void recordAudio(FrameRecorder outputRecorder,
                                 AudioSequence segs,
                                 double taskProgress) throws FrameGrabber.Exception, FrameRecorder.Exception {
            int audioFrameCount = 0;
            while (true) {
                AudioSequence.TimedFrame playFrame = segs.nextFrame();
                if (playFrame != null) {
                    if (isCancelled()) {
                        break;
                    }
                    outputRecorder.record(playFrame.frame);
                    AndroidUtils.DebugLog.info(TAG, "audio frame count:" + (++audioFrameCount)) ;
                } else {
                    break;
                }
            }

            publishProgress(taskProgress);
        }

        /**
         * Appends a still of the last frame followed by the logo, with a fade between them, on a
         * time base that starts at reverseEnd. For example, with reverseEnd 5000 the still shows
         * 5000 to 5600, the fade runs 5100 to 5600, and the logo shows 5600 to 6200.
         */
        private void renderLogoEnding(int videoWidth,
                                      int videoHeight,
                                      int videoRotation,
                                      FrameRecorder outputRecorder,
                                      double taskProgress) throws IOException {
            double recorderFrameRate = outputRecorder.getFrameRate();
            String finalFramePath = getFinalFramePath();
            if (!new File(finalFramePath).exists()) {
                return;
            }

            String logoImagePath = getWorkDir().getAbsolutePath() + "/finalLogo.png";

            // The logo asset is copied into the work directory, so it is removed with the other
            // temporary files.
            AndroidUtils.copyAsset(PGApp.getAppContext(), "images/logo.sq.png", logoImagePath);

            long startTimeMillis = reverseEnd + ReverseConfig.getFadeDurationMs() + 100;
            long endTimeMillis = startTimeMillis + ReverseConfig.getLogoDurationMs();

            long transStartTimeMillis = startTimeMillis - ReverseConfig.getFadeDurationMs();
            long transEndTimeMillis = startTimeMillis;

            ImageSource finalFrame = new ImageSource(reverseEnd, startTimeMillis, finalFramePath);
            ImageSource logoImage = new ImageSource(startTimeMillis, endTimeMillis, logoImagePath,
                    ImageSource.ScaleMode.CENTER_INSIDE, videoRotation);
            TransitionSource trans = new TransitionSource(transStartTimeMillis,
                    transEndTimeMillis,
                    finalFrame,
                    logoImage,
                    "FadingTransition");

            double frameInterval = 1000.0 / recorderFrameRate;
            VideoTimeline videoTimeline = new VideoTimeline();
            videoTimeline.addTrack(finalFrame);
            videoTimeline.addTrack(logoImage);
            videoTimeline.addOverlay(trans);
            videoTimeline.configure(videoWidth, videoHeight, RenderMode.PRODUCTION);

            // The ending lasts 1200 ms, which at 25 fps gives 30 frames; the logo weight is spread
            // evenly over them.
            int ffFrameCount = (int) ((endTimeMillis - reverseEnd) * recorderFrameRate / 1000);
            int frameIndex = 0;

            double recordProgress = taskProgress / ffFrameCount;
            OpenCVFrameConverter<IplImage> frameConverter = new OpenCVFrameConverter.ToIplImage();
            // Each time is computed from the frame index rather than by adding the interval each
            // step, so rounding does not build up. At 25 fps this gives 5000, 5040 and so on up to
            // 6160 for reverseEnd 5000.
            for (long timeMillis = reverseEnd; timeMillis < endTimeMillis; timeMillis = (long)(reverseEnd + ++frameIndex * frameInterval)) {
                if (isCancelled()) {
                    break;
                }
                IplImage img = videoTimeline.getFrame(timeMillis);
                Frame frame = frameConverter.convert(img);
                outputRecorder.record(frame);
                publishProgress(recordProgress);
            }

            videoTimeline.reset();
            videoTimeline.release();

        }

        /**
         * Wraps each extracted sample buffer in a new Frame with the recorder's channel count. An
         * empty or null list still publishes its progress weight, so the total reaches the same
         * point.
         */
        private void recordExtractedAudio(FrameRecorder outputRecorder,
                                          List<FrameExtractor.FrameHolder> audioFrames,
                                          double taskProgress) throws FrameRecorder.Exception {
            if (audioFrames == null || audioFrames.isEmpty()) {
                publishProgress(taskProgress);
                return;
            }

            for (FrameExtractor.FrameHolder fh : audioFrames) {
                Frame audioFrame = new Frame();
                audioFrame.sampleRate = fh.getSampleRate();
                audioFrame.audioChannels = outputRecorder.getAudioChannels();
                audioFrame.samples = fh.getSamples();
                outputRecorder.record(audioFrame);
            }
            publishProgress(taskProgress);
        }

        /**
         * Returns true only when the copy or rename completed. On Android 11 and later the file
         * goes into the shared video collection under Movies and the app's label, named after the
         * last part of to, and no file is written at to itself. Earlier versions rename the file
         * to to.
         */
        private boolean saveToGallery(String from, String to) {
          boolean ans = false;
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, AndroidUtils.getFileName(to));
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

            String appLabel = context.getString(context.getApplicationInfo().labelRes);
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + appLabel);

            Uri externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();

            final Uri outputUri = resolver.insert(externalUri, values);

            File file = new File(from);
            // The size in kilobytes is only logged.
            int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
            AndroidUtils.DebugLog.info(TAG, "from : " + file.getAbsolutePath() + ", size:" + file_size);
            try {
                OutputStream out = resolver.openOutputStream(outputUri);
                FileInputStream in = new FileInputStream(from);
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1){
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
                // Reached only after every byte has been copied and both streams are closed; an
                // IOException leaves ans false and the caller throws.
                ans = true;
            } catch (IOException e) {
                e.printStackTrace();
                AndroidUtils.DebugLog.info(TAG, e.toString());
            }
          } else {
            File from_tmp = new File(from);
            File to_tmp = new File(to);

            ans = from_tmp.renameTo(to_tmp);
          }
          return ans;
        }

        /**
         * Parses the finished temporary file, sets the first track header's matrix to the rotation
         * and writes the whole container to outVideoPath. Rotations other than 0, 90, 180 and 270
         * leave the matrix as the recorder wrote it.
         */
        private void writeRotation(int videoRotation,
                                   String inVideoPath,
                                   String outVideoPath) throws IOException {
            AndroidUtils.DebugLog.info(TAG, String.format("writeMP4OrientationHeader %d", videoRotation));
            IsoFile isoFile = new IsoFile(inVideoPath);
            TrackHeaderBox trackHeaderBox = (TrackHeaderBox) Path.getPath(isoFile, "/moov/trak[0]/tkhd");
            switch (videoRotation) {
                case 0:
                    trackHeaderBox.setMatrix(Matrix.ROTATE_0);
                    break;
                case 90:
                    trackHeaderBox.setMatrix(Matrix.ROTATE_90);
                    break;
                case 180:
                    trackHeaderBox.setMatrix(Matrix.ROTATE_180);
                    break;
                case 270:
                    trackHeaderBox.setMatrix(Matrix.ROTATE_270);
                    break;
                default:
                    break;
            }

            FileOutputStream fos = new FileOutputStream(outVideoPath);
            FileChannel fileChannel = fos.getChannel();
            isoFile.writeContainer(fileChannel);
            isoFile.close();
            fos.close();
        }

        /**
         * Unpacks the arguments in the order startReverse passes them, then runs createReverse and
         * makes the thumbnail. Any exception is turned into errorMessage with result false, so
         * nothing is thrown out of the task.
         */
        @Override
        protected Boolean doInBackground(Object[] objects) {
            boolean result = false;
            String srcPath = (String) objects[0];
            String destPath = (String) objects[1];
            String thumbPath = (String) objects[2];
            reverseStart = (long) objects[3];
            reverseEnd = (long) objects[4];
            withLogo = (boolean) objects[5];

            try {
                long initStart = System.currentTimeMillis();
                createReverse(srcPath, destPath);
                long initEnd = System.currentTimeMillis();
                long diffMillis = initEnd - initStart;
                AndroidUtils.DebugLog.info(TAG, String.format("createReverse time: %d", diffMillis));

                if (!isCancelled()) {
                    // The thumbnail is read back from destPath and saved at JPEG-style quality 80
                    // to thumbPath. A null bitmap, as when destPath holds no readable video, means
                    // no thumbnail and no error.
                    Bitmap b = ThumbnailUtils.createVideoThumbnail(destPath, MediaStore.Video.Thumbnails.MINI_KIND);
                    if (b != null) {
                        AndroidUtils.saveBitmap(b, thumbPath, 80);
                    }
                }
                // This is also reached after a cancel, but AsyncTask then calls onCancelled
                // instead of onPostExecute, so the caller still hears false.
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
                errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
            }


            return result;
        }

        /**
         * A cancel is reported as a failure with a fixed message, through the same onFinished path
         * as a normal result.
         */
        protected void handleCancel(Boolean result) {
            errorMessage = "errcode: cancel";
            deliverResult(false);
            releaseResources();
        }

        /**
         * Only the first value of each update is used. Increments are added to a running total,
         * which is capped at 10000 before it is passed on as an int.
         */
        protected void updateProgress(Double... values) {
            double partialProgress = values[0];
            progress += partialProgress;
            if (progress > 10000) {
                progress = 10000;
            }
            listener.onProgress((int)progress);
        }

        protected void deliverResult(Boolean result) {
            listener.onFinished(result, errorMessage);
        }

        protected void releaseResources() {
        }

        /**
         * Every temporary file of a run lives in this one directory, and createReverse deletes its
         * contents when it ends.
         */
        private File getWorkDir() throws IOException {
            return AndroidUtils.getTempDir(context, "create_video");
        }


        /**
         * Builds a task that extracts the source audio frames inside the trim window. The reverse
         * task is passed along, and the progress callback is empty because progress for this step
         * is published by createReverse.
         */
        private RunnableFuture<List<FrameExtractor.FrameHolder>> createAudioTask(String srcPath) {
            return new FutureTask<>(new Callable<List<FrameExtractor.FrameHolder>>() {
                @Override
                public List<FrameExtractor.FrameHolder> call() throws FrameGrabber.Exception {
                    AndroidUtils.DebugLog.debug(TAG, "reverseAudioFutureTask thread priority: " + Thread.currentThread().getPriority());
                    AndroidUtils.DebugLog.debug(TAG, "reverseAudioFutureTask start");
                    long startTs = System.currentTimeMillis();
                    ArrayList<FrameExtractor.FrameHolder> audioFrames = new ArrayList<>();
                    FrameExtractor.extractFrames(
                            srcPath,
                            reverseStart,
                            reverseEnd,
                            audioFrames,
                            ReverseTask.this,
                            new ReverseCallback() {
                                int count = 0;
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onProgress(int progress) {

                                }

                                @Override
                                public void onFinished(boolean result, String errMsg) {

                                }
                            }
                    );
                    long endTs = System.currentTimeMillis();
                    long timeDiff = endTs - startTs;
                    AndroidUtils.DebugLog.debug(TAG, String.format("reverseAudioFutureTask time: %d", timeDiff));
                    return audioFrames;
                }
            });

        }

        /**
         * Written by saveFinalFrame in part 0 and read by renderLogoEnding; the logo ending is
         * skipped when this file does not exist.
         */
        private String getFinalFramePath() throws IOException {
            return getWorkDir().getAbsolutePath() + "/finalframe.jpg";
        }

        private void saveFinalFrame(IplImage image) throws IOException {
            String path = getFinalFramePath();
            opencv_imgcodecs.cvSaveImage(path, image);
        }
    }

    /**
     * One video part is used, so the whole frame list and buffer go to a single task.
     */
    private int defaultThreadCount() {
        return 1;
    }

    private String getAudioPath() {
        return audioPath;
    }

    private long getAudioStart() {
        return audioStart;
    }

    private long getAudioEnd() {
        return audioEnd;
    }

    /**
     * The length of the trim window in milliseconds; it is not adjusted for the logo ending, which
     * adds 1200 ms.
     */
    public long getDurationMillis() {
        return endMs - startMs;
    }

    /**
     * True from startReverse until the wrapped onFinished runs, including after a cancel has been
     * requested but not yet reported.
     */
    public boolean isRunning() {
        return task != null;
    }
}
