package com.galrono.rewind;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.OpenCVFrameConverter;
import org.bytedeco.javacpp.indexer.UByteIndexer;
import org.bytedeco.opencv.opencv_core.Mat;
import org.bytedeco.opencv.opencv_core.Point;
import org.bytedeco.opencv.opencv_core.Scalar;

import java.io.File;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_AAC;
import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_H264;
import static org.bytedeco.opencv.global.opencv_core.CV_8UC3;
import static org.bytedeco.opencv.global.opencv_imgproc.rectangle;

/**
 * Real media for tests: an mp4 whose frames carry their number as seven black or white blocks,
 * with a tone, and tone-only audio files; and a reader for the frame numbers of a video.
 */
public final class TestVideos {
    static final int WIDTH = 320, HEIGHT = 180, FPS = 30, SAMPLE_RATE = 44100;

    /** A video of the given length in seconds at 30 fps, frame n showing n, with a 440 Hz tone. */
    public static File makeVideo(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(file, WIDTH, HEIGHT, 1);
        recorder.setFormat("mp4");
        recorder.setVideoCodec(AV_CODEC_ID_H264);
        recorder.setFrameRate(FPS);
        recorder.setAudioCodec(AV_CODEC_ID_AAC);
        recorder.setSampleRate(SAMPLE_RATE);
        recorder.start();
        OpenCVFrameConverter.ToMat converter = new OpenCVFrameConverter.ToMat();
        int samplesPerFrame = SAMPLE_RATE / FPS;
        for (int n = 0; n < seconds * FPS; n++) {
            Mat mat = new Mat(HEIGHT, WIDTH, CV_8UC3, new Scalar(40, 40, 40, 0));
            for (int b = 0; b < 7; b++) {
                Scalar color = ((n >> b) & 1) == 1 ? new Scalar(255, 255, 255, 0) : new Scalar(0, 0, 0, 0);
                rectangle(mat, new Point(10 + b * 40, 5), new Point(40 + b * 40, 35), color, -1, 8, 0);
            }
            recorder.record(converter.convert(mat));
            recorder.recordSamples(SAMPLE_RATE, 1, tone(samplesPerFrame, (long) n * samplesPerFrame, 1));
        }
        recorder.stop();
        recorder.release();
        return file;
    }

    /** An audio file (format from the file name: mp3 or m4a) holding a tone of the given length. */
    public static File makeAudio(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(file, 2);
        recorder.setFormat(file.getName().endsWith(".mp3") ? "mp3" : "mp4");
        if (!file.getName().endsWith(".mp3")) recorder.setAudioCodec(AV_CODEC_ID_AAC);
        recorder.setSampleRate(SAMPLE_RATE);
        recorder.start();
        for (long done = 0; done < (long) seconds * SAMPLE_RATE; done += 1024) {
            recorder.recordSamples(SAMPLE_RATE, 2, tone(1024, done, 2));
        }
        recorder.stop();
        recorder.release();
        return file;
    }

    private static ShortBuffer tone(int count, long start, int channels) {
        ShortBuffer buffer = ShortBuffer.allocate(count * channels);
        for (int i = 0; i < count * channels; i++) {
            double t = (start + i / channels) / (double) SAMPLE_RATE;
            buffer.put(i, (short) (12000 * Math.sin(2 * Math.PI * 440 * t)));
        }
        return buffer;
    }

    /** The length of a media file in milliseconds, as FFmpeg reads it. */
    public static long lengthMillis(File file) throws Exception {
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(file)) {
            grabber.start();
            return grabber.getLengthInTime() / 1000;
        }
    }

    /** Whether the file has an audio stream. */
    public static boolean hasAudio(File file) throws Exception {
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(file)) {
            grabber.start();
            return grabber.getAudioChannels() > 0;
        }
    }

    /** The frame numbers read from each video frame's blocks, -1 for a frame without them. */
    public static List<Integer> frameNumbers(File file) throws Exception {
        List<Integer> numbers = new ArrayList<>();
        OpenCVFrameConverter.ToMat converter = new OpenCVFrameConverter.ToMat();
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(file)) {
            grabber.start();
            Frame frame;
            while ((frame = grabber.grabImage()) != null) {
                Mat mat = converter.convert(frame);
                UByteIndexer idx = mat.createIndexer();
                int value = 0;
                boolean coded = true;
                for (int b = 0; b < 7; b++) {
                    int x = (25 + b * 40) * mat.cols() / WIDTH, y = 20 * mat.rows() / HEIGHT;
                    int r = idx.get(y, x, 2), g = idx.get(y, x, 1), bl = idx.get(y, x, 0);
                    int gray = (r + g + bl) / 3;
                    if (Math.abs(r - bl) > 60 || (gray > 80 && gray < 170)) coded = false;
                    if (gray >= 170) value |= 1 << b;
                }
                idx.release();
                numbers.add(coded ? value : -1);
            }
        }
        return numbers;
    }

    private TestVideos() {
    }
}
