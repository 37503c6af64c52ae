/*
 * Robolectric tests of the trim screen, run on real mp4 files that TestVideos generates. open
 * registers the file's length with ShadowMediaPlayer, builds the activity, and then calls the
 * VideoView's surface listener by hand, because no window supplies a surface. After that it idles
 * the main looper. The tests drag the cut seekbar with synthetic touch events and check the handle
 * progress, the time label, the player position and the extras of the intent that Next starts. The
 * default time zone is switched to Asia/Kolkata before each test and restored afterwards.
 */
package com.galrono.rewind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.galrono.rewind.activity.AudioActivity;
import com.galrono.rewind.activity.VideoTrimActivity;
import com.galrono.rewind.widget.VideoCutSeekbar;
import com.galrono.rewind.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.TimeZone;

/** The trim screen on a real mp4, its handles, and Next. */
@RunWith(RobolectricTestRunner.class)
public class TrimTest {
    /**
     * Gives each test its own folder, deleted after the test, for the generated media.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final TimeZone zone = TimeZone.getDefault();

    /** A device half an hour off whole-hour zones: the time label must not shift by it. */
    @Before
    public void kolkata() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Opens the trim screen on the intent and gives its VideoView a surface, as the window would. */
    private VideoTrimActivity open(Intent intent, Uri source, long lengthMs) {
        // The data source has to match the one the activity sets on its player; for a file, that
        // is the uri parsed from the path. The second MediaInfo argument is a preparation delay of
        // 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), source),
                new ShadowMediaPlayer.MediaInfo((int) lengthMs, 0));
        VideoTrimActivity activity = Robolectric.buildActivity(VideoTrimActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.video_view);
        // A 320x180 surface, matching the generated video's size.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Sends down at fromX, move to toX and up at toX, all at y 10, spaced 50 ms apart from the
     * current uptime.
     */
    private static void drag(VideoCutSeekbar bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
        shadowOf(Looper.getMainLooper()).idle(); // the player seeks on the looper
    }

    @Test
    public void dragHandlesThenNextStartsAudioScreenWithTheTrim() throws Exception {
        File video = TestVideos.makeVideo(tmp.newFile("clip.mp4"), 3);
        // The length as FFmpeg reads it is the expected right-handle value, because the handles
        // start at the two ends.
        long length = TestVideos.lengthMillis(video);
        Intent intent = new Intent().putExtra("PARAM_VIDEO_PATH", video.getPath());
        VideoTrimActivity activity = open(intent, Uri.parse(video.getPath()), length);
        VideoCutSeekbar bar = activity.findViewById(R.id.cut_seekbar);
        VideoView videoView = activity.findViewById(R.id.video_view);
        TextView time = activity.findViewById(R.id.time_text);
        assertEquals(0, bar.getLeftProgress());
        assertEquals(length, bar.getRightProgress());
        assertTrue(bar.getWidth() > 0);

        // Left handle from its end to the middle: label and seek follow it.
        float start = bar.getPaddingLeft() + 1, end = bar.getWidth() - bar.getPaddingRight() - 1;
        drag(bar, start, (start + end) / 2);
        int left = bar.getLeftProgress();
        // A midpoint drag must land between 40 % and 60 % of the length; for a 3000 ms clip that
        // is strictly between 1200 and 1800.
        assertTrue(left > length * 4 / 10 && left < length * 6 / 10);
        // The expected label is 00, then seconds, then hundredths; for example, 1523 ms gives
        // "00:01:52". If the +5:30 zone offset were applied, the leading 00 would change.
        assertEquals(String.format("00:0%d:%02d", left / 1000, left % 1000 / 10), time.getText().toString());
        assertEquals(left, videoView.getCurrentPosition());

        // Right handle dragged past the left one stops a tenth of the clip after it.
        drag(bar, end, start);
        // For example, a 3000 ms clip with left at 1500 gives a right handle at 1800.
        assertEquals(left + length / 10, bar.getRightProgress());
        assertEquals(bar.getRightProgress(), videoView.getCurrentPosition());

        // Runs the activity's options-item handling for Next, as a tap on the menu item would.
        shadowOf(activity).clickMenuItem(R.id.action_next);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video.getPath(), next.getStringExtra("PARAM_VIDEO_PATH"));
        // The trim start and end are passed in milliseconds of the source, next to its full
        // duration.
        assertEquals(length, next.getLongExtra("PARAM_SOURCE_DURATION_MILLIS", -1));
        assertEquals(left, next.getLongExtra("PARAM_TRIM_START_MILLIS", -1));
        assertEquals(left + length / 10, next.getLongExtra("PARAM_TRIM_END_MILLIS", -1));
    }

    @Test
    public void tapBeforeThePlayerIsReadyKeepsPlayingPastTheFirstFrame() throws Exception {
        File file = TestVideos.makeVideo(tmp.newFile("clip.mp4"), 1);
        // 1000 ms matches the one-second clip, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoTrimActivity activity = Robolectric.buildActivity(VideoTrimActivity.class,
                new Intent().putExtra("PARAM_VIDEO_PATH", file.getPath())).setup().get();
        VideoView video = activity.findViewById(R.id.video_view);
        SurfaceTexture texture = new SurfaceTexture(0);
        // The surface is supplied before the tap, so only the player's readiness lags behind the
        // tap.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 180);
        // The tap happens while the player is still preparing.
        video.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // prepared
        // Counting starts at -1 on open, so the second update is the first frame.
        video.getSurfaceTextureListener().onSurfaceTextureUpdated(texture);
        video.getSurfaceTextureListener().onSurfaceTextureUpdated(texture);
        // Even after the first frame arrives, the player must still be playing.
        assertTrue(video.isPlaying());
    }

    @Test
    public void cameraContentUriIsPassedOnAsItsFilePath() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        File video = TestVideos.makeVideo(tmp.newFile("cam.mp4"), 1);
        // addVideo returns the row id, which is used to build the content uri for that row.
        long id = store.addVideo(video.getPath(), "1", "Camera", 1000);
        Uri uri = Uri.parse("content://media/external/video/media/" + id);
        // The intent carries only the content uri and no PARAM_VIDEO_PATH extra.
        VideoTrimActivity activity = open(new Intent().setData(uri), uri, TestVideos.lengthMillis(video));

        shadowOf(activity).clickMenuItem(R.id.action_next);
        // Next must pass on the file path the uri resolves to, not the uri itself.
        assertEquals(video.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("PARAM_VIDEO_PATH"));
    }
}
