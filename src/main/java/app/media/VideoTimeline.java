/*
 * Picks, for each timestamp, which FrameSource supplies the video image. Tracks and overlays are
 * kept in start-time order and walked with one index shared by both lists, so overlay i only
 * competes with track i. configure sets the output size and render mode and rewinds the index.
 * getFrame then needs non-decreasing timestamps, because the index only moves forward until reset.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galrono.rewind.PGApp;

import java.util.ArrayList;
import java.util.List;

import org.bytedeco.opencv.opencv_core.IplImage;

import com.galrono.rewind.R;

public class VideoTimeline {

    private static final String tag = "VideoTimeline";

    private List<FrameSource> tracks = new ArrayList<>();
    private List<FrameSource> overlays = new ArrayList<>();
    private int index = 0;
    private RenderMode mode = RenderMode.PREVIEW;
    private Handler handler = new Handler(Looper.getMainLooper());

    private FrameSource pickTrack(long timestamp) {
        if (index >= tracks.size()) return null;
        FrameSource track = tracks.get(index);
        // The index advances by at most one track per call. For tracks [0, 1000) and [1000, 2000),
        // a call at 1000 moves to the second track, and a jump to 2500 from the first also returns
        // the second track.
        if (timestamp >= track.getEndTime()) {
            // In PRODUCTION the finished track and its paired overlay are freed right away;
            // PREVIEW keeps them so a reset can replay them.
            if (mode == RenderMode.PRODUCTION) {
                if (index < tracks.size())
                    tracks.get(index).release();
                if (index < overlays.size())
                    overlays.get(index).release();
            }
            index++;
            track = index < tracks.size() ? tracks.get(index) : null;
        }

        if (!overlays.isEmpty() && index < overlays.size()) {
            FrameSource overlay = overlays.get(index);
            // An overlay replaces the track only while the timestamp lies inside the overlay's own
            // start and end.
            if (timestamp >= overlay.getStartTime() && timestamp < overlay.getEndTime())
                track = overlay;
        }

        AndroidUtils.DebugLog.info(tag, String.format("Image track: time: %d, Index %d: , class: %s", timestamp, index, track != null ? track.getClass().getSimpleName() : "null"));

        return track;
    }

    public boolean    addTrack(FrameSource source) {
        if (!tracks.isEmpty()) {
            FrameSource last = tracks.get(tracks.size() - 1);
            // A source whose start is not after the last one is rejected with false, which keeps
            // the list strictly ordered by start time.
            if (source.getStartTime() <= last.getStartTime())
                return false;
        }
        tracks.add(source);
        return true;
    }

    public boolean addOverlay(FrameSource source) {
        if (!overlays.isEmpty()) {
            FrameSource last = overlays.get(overlays.size() - 1);
            if (source.getStartTime() <= last.getStartTime())
                return false;
        }
        overlays.add(source);
        return true;
    }

    public IplImage getFrame(long timestamp) {
        FrameSource source = pickTrack(timestamp);
        return source != null ? source.getImage(timestamp) : null;
    }

    public void release() {
        reset();
        for (FrameSource track : tracks)
            track.release();
        for (FrameSource overlay : overlays)
            overlay.release();
    }

    private Animation inAnimation;
    private Animation outAnimation;
    public void configure(int outputWidth, int outputHeight, RenderMode renderMode) {
        mode = renderMode;
        for (FrameSource track : tracks) {
            track.setOutputSize(outputWidth, outputHeight);
        }
        for (FrameSource overlay: overlays) {
            overlay.setOutputSize(outputWidth, outputHeight);
        }
        index = 0;
        inAnimation = AnimationUtils.loadAnimation(PGApp.getAppContext(), R.anim.fade_in);
        outAnimation = AnimationUtils.loadAnimation(PGApp.getAppContext(), R.anim.fade_out);
    }

    public void reset() {
        index = 0;
    }
}
