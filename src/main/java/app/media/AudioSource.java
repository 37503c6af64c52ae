/*
 * Reads the audio of one media file through FFmpegFrameGrabber and returns frames inside a window
 * set by startTime and duration. startGrabber opens the grabber. grabAudioFrame skips earlier
 * frames and video frames and drops everything at or past the window end. When fading is on, it
 * scales samples by the linear ramp that volumeAt computes. releaseGrabber closes the file, and a
 * later start reopens it.
 */
package app.media;

import android.media.MediaPlayer;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Timer;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;

import app.clips.ClipRegistry;

public class AudioSource {
    private String path;
    private long startTime = 0;
    private long targetStart = 0;
    private long duration = 0;
    private boolean fadeEnabled = false;
    private long fadeDuration = 0;
    private static String tag = "AudioSource";

    private FrameGrabber grabber;
    private MediaPlayer player = null;
    private Timer timer = null;
    private ClipRegistry callback = null;

    /**
     * start, dura and fadeDuration are in milliseconds; they are multiplied by 1000 wherever they
     * are compared with grabber timestamps, which are in microseconds.
     */
    public AudioSource(String src, long start, long targetStart, long dura, boolean enableFade, long fadeDuration) {
        AndroidUtils.DebugLog.info(tag, String.format("%s, %d, %d, %d", src, start, targetStart, dura));
        path = src;
        startTime = start;
        this.targetStart = targetStart;
        duration = dura;
        fadeEnabled = enableFade;
        this.fadeDuration = fadeDuration;
    }

    private void adjustVolume(Frame audioFrame, long timeStampInMicros) {
        float scale = volumeAt(timeStampInMicros);
        // Samples are only touched when the gain is below one, so full-volume frames and any gain
        // above one pass through unchanged.
        if (scale < 1.0f) {
            scaleSamples(audioFrame, scale);
        }
    }

    private void scaleSamples(Frame audioFrame, float scale) {
        if (audioFrame.samples == null)
            return;
        AndroidUtils.DebugLog.info(tag, "changeAudioVolumn scale:" + scale);
        AndroidUtils.DebugLog.info(tag, "audioFrame.samples.length: " + audioFrame.samples.length);
        AndroidUtils.DebugLog.info(tag, "audioFrame.samples[0]: " + audioFrame.samples[0].getClass());
        // Each channel buffer is scaled in place with absolute get and put over its full capacity,
        // so buffer positions stay as they were; buffer types other than float and short are left
        // untouched.
        for (int i = 0; i < audioFrame.samples.length; i++) {
            Buffer buffer = audioFrame.samples[i];
            if (buffer instanceof FloatBuffer) {
                AndroidUtils.DebugLog.info(tag, "FloatBuffer");
                for (int j = 0; j < buffer.capacity(); j++)
                    ((FloatBuffer)(buffer)).put(j, ((FloatBuffer)(buffer)).get(j) * scale);
            } else if (buffer instanceof ShortBuffer) {
                AndroidUtils.DebugLog.info(tag, "ShortBuffer");
                for (int j = 0; j < buffer.capacity(); j++)
                    ((ShortBuffer)(buffer)).put(j, (short)(((ShortBuffer)(buffer)).get(j) * scale));
            }
        }
    }

    /**
     * Example with startTime 1000, duration 10000 and fadeDuration 2000: the fade-in runs from
     * 1,000,000 to 3,000,000 microseconds and the fade-out from 9,000,000 to 11,000,000. A
     * timestamp of 2,000,000 gives 0.5, 5,000,000 gives 1.0, and 10,000,000 gives 1 - 1,000,000 /
     * 2,000,000 = 0.5.
     */
    private float volumeAt(long timeStampInMicros) {
        float scale = 0.0f;
        long audioStartTimeMicros = startTime * 1000;
        long audioEndTimeMicros = startTime * 1000 + duration * 1000;
        long audioFadeDurationMicros = fadeDuration * 1000;
        long audioFadeInStartMicros = audioStartTimeMicros;
        long audioFadeInEndMicros = audioStartTimeMicros + audioFadeDurationMicros;
        long audioFadeOutEndMicros = audioEndTimeMicros;
        long audioFadeOutStartMicros = audioFadeOutEndMicros - audioFadeDurationMicros;
        if (timeStampInMicros > audioFadeInEndMicros && timeStampInMicros < audioFadeOutStartMicros) {
            scale = 1.0f;
        } else if (timeStampInMicros < audioFadeInEndMicros) {
            scale = (float)(timeStampInMicros - audioFadeInStartMicros) / (float)(audioFadeInEndMicros - audioFadeInStartMicros);
        } else {
            scale = 1.0f - (float)(timeStampInMicros - audioFadeOutStartMicros) / (float)(audioFadeOutEndMicros - audioFadeOutStartMicros);
        }
        // A result outside 0 to 1 only triggers a dump of the window values to the debug log; the
        // value itself is returned unclamped.
        if (scale < 0.0f || scale > 1.0f) {
            AndroidUtils.DebugLog.info(tag, "audioStartTimeMicros: " + audioStartTimeMicros);
            AndroidUtils.DebugLog.info(tag, "audioEndTimeMicros: " + audioEndTimeMicros);
            AndroidUtils.DebugLog.info(tag, "audioFadeDurationMicros: " + audioFadeDurationMicros);
            AndroidUtils.DebugLog.info(tag, "audioFadeInStartMicros: " + audioFadeInStartMicros);
            AndroidUtils.DebugLog.info(tag, "audioFadeInEndMicros: " + audioFadeInEndMicros);
            AndroidUtils.DebugLog.info(tag, "audioFadeOutEndMicros: " + audioFadeOutEndMicros);
            AndroidUtils.DebugLog.info(tag, "audioFadeOutStartMicros: " + audioFadeOutStartMicros);
            AndroidUtils.DebugLog.info(tag, "timeStampInMicros: " + timeStampInMicros);
            AndroidUtils.DebugLog.info(tag, "scale: " + scale);
        }
        return scale;
    }

    public int getChannels() {
        // Creates the grabber without starting it; startGrabber later reuses this same instance.
        if(grabber == null) {
            grabber = new FFmpegFrameGrabber(this.path);
        }
        return grabber.getAudioChannels();
    }

    public AudioSequence.TimedFrame grabAudioFrame() throws FrameGrabber.Exception {
        long audioStartTimeMicros = startTime * 1000;
        long audioEndTimeMicros = startTime * 1000 + duration * 1000;
        Frame audioFrame;
        long timeStampInMicros = 0;
        int count = 0;
        // Skip frames before the start time and any video frames
        while (true) {
            audioFrame = grabber.grabFrame();
            timeStampInMicros = grabber.getTimestamp();
            AndroidUtils.DebugLog.info(tag, "audio seek frame count:" + ++count);
            AndroidUtils.DebugLog.info(tag, "audioGrabber.getTimestamp():" + timeStampInMicros);
            // Frames stamped before the window start are discarded whatever their type.
            if (audioFrame != null && timeStampInMicros < audioStartTimeMicros) {
                continue;
            }
            // A null grab means the end of the file. A frame without an image is taken as audio
            // and ends the loop, while image frames at or after the start keep the loop going.
            if ((audioFrame == null) || (audioFrame.image == null)) {
                break;
            }
        }
        // Frames at or after startTime + duration become null, which makes AudioSequence move on
        // to its next source.
        if (timeStampInMicros >= audioEndTimeMicros) {
            audioFrame = null;
        } else {
            if (fadeEnabled && audioFrame != null) {
                adjustVolume(audioFrame, timeStampInMicros);
            }
        }
        if (audioFrame != null) {
            // Example: startTime 1000 and a grabber timestamp of 3,500,000 microseconds give
            // (3,500,000 - 1,000,000) / 1000 = 2500 milliseconds from the window start.
            return new AudioSequence.TimedFrame(audioFrame, (int) ((timeStampInMicros - audioStartTimeMicros) / 1000));
        } else {
            return null;
        }
    }

    /**
     * Release failures are logged and swallowed. The field is cleared either way, so startGrabber
     * or getChannels creates a fresh grabber.
     */
    public void releaseGrabber() {
        if (grabber != null) {
            try {
                grabber.release();
            } catch (FrameGrabber.Exception e) {
                AndroidUtils.DebugLog.error(tag, "Can not release audio grabber: " + e.toString());
            }
            grabber = null;
        }
    }

    public void startGrabber() throws FrameGrabber.Exception {
        if (grabber == null) {
            grabber = new FFmpegFrameGrabber(this.path);
        }
        grabber.start();

        AndroidUtils.DebugLog.info(tag, "audioGrabber.getFrameRate():" + grabber.getFrameRate());
        AndroidUtils.DebugLog.info(tag, "audioGrabber.getLengthInFrames():" + grabber.getLengthInFrames());
        AndroidUtils.DebugLog.info(tag, "audioGrabber.getLengthInTime():" + grabber.getLengthInTime());
        AndroidUtils.DebugLog.info(tag, "audioGrabber.getFrameNumber():" + grabber.getFrameNumber());
        AndroidUtils.DebugLog.info(tag, "audioGrabber.getSampleRate():" + grabber.getSampleRate());
    }

    public void stopGrabber() throws FrameGrabber.Exception {
        grabber.stop();
    }
}
