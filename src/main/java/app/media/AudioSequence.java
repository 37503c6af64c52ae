/*
 * Plays several AudioSource objects back to back as one audio stream. startAll must run before
 * nextFrame. nextFrame drains the source at currentIndex and moves to the next one when that
 * source returns null. stopAll and startAll rewind the index to the first source.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;

import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;

public class AudioSequence {
    /**
     * Pairs a grabbed frame with its time in milliseconds, counted from the start time of the
     * source that produced it.
     */
    public static class TimedFrame {
        Frame frame;
        long timestamp;
        public TimedFrame(Frame aFrame, long time) {
            frame = aFrame;
            timestamp = time;
        }
    }

    private List<AudioSource> sources;
    private int currentIndex;

    public TimedFrame nextFrame() throws FrameGrabber.Exception {
        if (currentIndex >= sources.size())
            return null;
        while (true) {
            TimedFrame frame = sources.get(currentIndex).grabAudioFrame();
            // The last source never advances the index, so once it is drained every later call
            // asks it again and gets null.
            if (null == frame && currentIndex < sources.size() - 1) {
                currentIndex++;
            } else {
                return frame;
            }
        }
    }

    public void releaseAll() {
        for (AudioSource source : this.sources) {
            source.releaseGrabber();
        }
    }

    public void startAll() throws FrameGrabber.Exception {
        for (AudioSource source : this.sources) {
            source.startGrabber();
        }

        this.currentIndex = 0;
    }

    public void stopAll() throws FrameGrabber.Exception {
        for (AudioSource source : this.sources) {
            source.stopGrabber();
        }

        this.currentIndex = 0;
    }

    public void addSource(AudioSource src) {
        sources.add(src);
    }

    public void clearSources() {
        sources.clear();
    }

    /**
     * Only the first source is asked; an empty sequence reports 0 channels.
     */
    public int getChannels() {
        if (!this.sources.isEmpty()) {
            AudioSource source = sources.get(0);
            return source.getChannels();
        }
        return 0;
    }

    public AudioSequence() {
        sources = new ArrayList<>();
        currentIndex = 0;
    }
}
