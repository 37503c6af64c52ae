/*
 * Exercises AudioActivity, built from an intent carrying the four trim extras, and checks what its
 * Next button hands to ProductionActivity. open() builds the screen, and next() presses Next,
 * asserts that production is started with the trim end intact, and returns that intent for the
 * music checks. A pick is simulated by delivering a result with track_name and track_path to the
 * MusicPickerActivity request. ShadowMediaPlayer media info registered for a path makes that path
 * playable. Without a track, or after No music, the extras must be exactly the trim set.
 */
package com.galrono.rewind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galrono.rewind.activity.AudioActivity;
import com.galrono.rewind.activity.MusicPickerActivity;
import com.galrono.rewind.activity.ProductionActivity;
import com.galrono.rewind.widget.AudioSeekbar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

/** The music screen between trimming and production. */
@RunWith(RobolectricTestRunner.class)
public class AudioScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The exact key set production gets when no music is chosen; tests compare it as a set, so any
     * extra key fails them.
     */
    private static final String[] TRIM_EXTRAS = {"PARAM_VIDEO_PATH", "PARAM_SOURCE_DURATION_MILLIS",
            "PARAM_TRIM_START_MILLIS", "PARAM_TRIM_END_MILLIS"};

    /**
     * A trim from 1000 to 3000 ms of a 3000 ms source; next() checks that the end value 3000
     * arrives unchanged.
     */
    private static AudioActivity open() {
        Intent trim = new Intent().putExtra("PARAM_VIDEO_PATH", "/sdcard/v.mp4")
                .putExtra("PARAM_SOURCE_DURATION_MILLIS", 3000L)
                .putExtra("PARAM_TRIM_START_MILLIS", 1000L).putExtra("PARAM_TRIM_END_MILLIS", 3000L);
        return Robolectric.buildActivity(AudioActivity.class, trim).setup().get();
    }

    private static Intent next(AudioActivity activity) {
        View next = activity.findViewById(R.id.audio_next);
        View content = activity.findViewById(android.R.id.content);
        // Next must have a non-zero height and end inside the content view, so a button pushed off
        // screen fails before the click.
        assertTrue("Next on screen", next.getHeight() > 0 && next.getBottom() <= content.getHeight());
        next.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3000L, started.getLongExtra("PARAM_TRIM_END_MILLIS", 0));
        return started;
    }

    @Test
    public void withoutMusicProductionGetsOnlyTheTrimExtras() {
        Intent started = next(open());
        assertEquals(new HashSet<>(Arrays.asList(TRIM_EXTRAS)), started.getExtras().keySet());
    }

    @Test
    public void pickedLocalTrackGoesToProductionWithItsRealLength() throws Exception {
        File track = TestVideos.makeAudio(tmp.newFile("song.m4a"), 4);
        // Registering 4000 ms of media info for the file's data source lets the shadow player
        // prepare it; the test then expects the length TestVideos reads from the real file to be
        // passed on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        AudioActivity activity = open();

        activity.findViewById(R.id.audio_local_music).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("local_music", false));
        // Delivers RESULT_OK to the pick request as if the picker returned this track, which must
        // also update the track name view.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("track_name", "Song").putExtra("track_path", track.getPath()));
        assertEquals("Song", ((android.widget.TextView) activity.findViewById(R.id.audio_track_name)).getText().toString());

        Intent started = next(activity);
        assertEquals(track.getPath(), started.getStringExtra("PARAM_AUDIO_MUSIC_FILE"));
        assertEquals(TestVideos.lengthMillis(track), started.getLongExtra("PARAM_AUDIO_MUSIC_TOTAL_LENGTH", -1));
        // A freshly picked track is expected to start at offset 0.
        assertEquals(0L, started.getLongExtra("PARAM_AUDIO_MUSIC_STARTMILLIS", -1));
    }

    @Test
    public void trackPlaysAgainAfterItEndsAndNoMusicReleasesThePlayer() throws Exception {
        String path = "/sdcard/song.m4a";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
        AudioActivity activity = open();
        activity.findViewById(R.id.audio_local_music).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("track_name", "Song").putExtra("track_path", path));
        AudioSeekbar seekbar = (AudioSeekbar) ((ViewGroup) activity.findViewById(R.id.audio_player)).getChildAt(0);
        // AudioSeekbar keeps its MediaPlayer in a private field named player, read by reflection
        // so its shadow state can be inspected.
        Field player = AudioSeekbar.class.getDeclaredField("player");
        player.setAccessible(true);
        MediaPlayer playing = (MediaPlayer) player.get(seekbar);
        shadowOf(playing).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // prepared, played to the end
        // Once playback has reached the end the seekbar reports not playing; start() must then get
        // it playing again from that completed state.
        assertFalse(seekbar.isPlaying());
        seekbar.start(); // the controller's play button
        assertTrue(seekbar.isPlaying());

        activity.findViewById(R.id.audio_no_music).performClick();
        // No music must release the player, which the shadow reports as the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void storeTrackThenNoMusicGoesOnWithoutMusic() {
        AudioActivity activity = open();
        activity.findViewById(R.id.audio_store_music).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(false, pick.getBooleanExtra("local_music", true));
        // The store pick names a path that does not exist; after No music the intent must still
        // carry only the trim extras.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("track_name", "Store").putExtra("track_path", "/missing.mp3"));

        activity.findViewById(R.id.audio_no_music).performClick();
        assertEquals(new HashSet<>(Arrays.asList(TRIM_EXTRAS)), next(activity).getExtras().keySet());
    }
}
