/*
 * Runs the production screen end to end and checks both the saved clip and the screen's final
 * state. Before each test, device() resets the clip database, installs the fake media store,
 * mounts external storage with the public folders on the same root, registers storage and memory
 * figures, and makes the source video. The MediaScanner shadow answers scan requests either at
 * once or later, when a test collects the answers in held. Tests start production through start(),
 * wait on the status text with await, and then inspect the single clip row, the output's length,
 * frame numbers and audio channel count.
 */
package com.galrono.rewind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrono.rewind.activity.BrowseActivity;
import com.galrono.rewind.activity.ProductionActivity;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import config.AppConstants;

/** Producing the reversed clip from a real 3 s mp4 trimmed to 1 s..3 s. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProductionTest.MediaScanner.class)
public class ProductionTest {
    /** The device's media scanner answers every scan (later, when a test holds the answers); Robolectric's only records it. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        /**
         * When held is null each scan is answered at once; when it is a list, the answers are
         * queued so a test can deliver them later. device() resets it to null so one test's
         * setting does not leak into the next.
         */
        static List<Runnable> held;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                // Each requested path gets its own completion call with a null Uri.
                Runnable answer = () -> callback.onScanCompleted(path, null);
                if (held != null) held.add(answer); else answer.run();
            }
        }
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File video;

    @Before
    public void device() throws Exception {
        // Resetting held here means scans are answered immediately unless a test opts in to
        // holding them.
        MediaScanner.held = null;
        TestSupport.freshClipDatabase();
        FakeMediaStore.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One storage, as on a device (Robolectric gives the public folders another root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The arguments are the total, free and available block counts: 1 << 20 blocks in total,
        // with half of them free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 500L << 20 is 524,288,000 bytes, reported as the available memory.
        memory.availMem = 500L << 20;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        video = TestVideos.makeVideo(tmp.newFile("src.mp4"), 3);
    }

    /** Starts production with the extras AudioActivity passes on (trim 1 s..3 s) and the given music. */
    private ActivityController<ProductionActivity> start(Intent music) {
        // Copying the music intent keeps any music extras, and the video path and trim window are
        // added on top.
        Intent intent = new Intent(music).putExtra("PARAM_VIDEO_PATH", video.getPath())
                .putExtra("PARAM_SOURCE_DURATION_MILLIS", 3000L)
                .putExtra("PARAM_TRIM_START_MILLIS", 1000L).putExtra("PARAM_TRIM_END_MILLIS", 3000L);
        return Robolectric.buildActivity(ProductionActivity.class, intent).setup();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 50 ms for up to 60 s, idling the main looper each time so results posted
        // from background work are delivered. The assertion afterwards reports "timed out" if the
        // condition never became true.
        for (long end = System.currentTimeMillis() + 60_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String status(ProductionActivity activity) {
        return ((TextView) activity.findViewById(R.id.statusText)).getText().toString();
    }

    /** The saved clip's row: _id, clipPath, duration. */
    private static Object[] clipRow() {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("clip.db");
        // try-with-resources closes the cursor and then the database, even when an assertion
        // fails.
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery("SELECT _id, clipPath, duration FROM clip", null)) {
            // Exactly one clip must have been saved.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return new Object[]{c.getLong(0), c.getString(1), c.getLong(2)};
        }
    }

    private static int audioChannels(File file) throws Exception {
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(file)) {
            // start opens the file and reads its stream information, which is needed before the
            // channel count can be read.
            grabber.start();
            return grabber.getAudioChannels();
        }
    }

    @Test
    public void producesReversedClipWithEndingSavesItAndOpensIt() throws Exception {
        ProductionActivity activity = start(new Intent()).get();
        // The status text stays empty until production has finished.
        await(() -> status(activity).length() > 0);

        assertEquals(activity.getString(R.string.saved), status(activity));
        // The bar ends at 10000 while the title reads "100 %".
        assertEquals(10000, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        assertEquals("100 %", ((TextView) activity.findViewById(R.id.titleView)).getText().toString());
        // The ads below report no fill, which ends their wait and hides the spinner.
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.contains("Produce_Video_Successful")));

        Object[] row = clipRow();
        File out = new File((String) row[1]);
        // The stored duration is the trim window, 3000 - 1000 = 2000 ms, with no ending included.
        assertEquals(2000L, row[2]);
        assertTrue(out.getPath().startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath()));
        // 2 s reversed plus the logo ending (final frame, fade, logo: 1.2 s).
        long length = TestVideos.lengthMillis(out);
        // 2000 ms reversed plus the 1200 ms ending gives 3200 ms; the 2900..3600 window allows for
        // encoding rounding.
        assertTrue("length " + length, length > 2900 && length < 3600);
        List<Integer> frames = TestVideos.frameNumbers(out);
        List<Integer> reversed = frames.subList(0, 50);
        for (int i = 1; i < reversed.size(); i++) assertTrue(frames.toString(), reversed.get(i) < reversed.get(i - 1));
        // Each of the first 50 frames must come from an earlier source frame than the one before
        // it, starting at source frame 85 or later and reaching frame 33 or earlier.
        assertTrue(frames.toString(), reversed.get(0) >= 85 && reversed.get(49) <= 33);
        assertEquals(-1, (int) frames.get(frames.size() - 1)); // ends on the logo
        assertEquals(1, audioChannels(out)); // the source's own (mono) audio, reversed

        // The action menu item opens the browse screen, with the saved row's _id passed as "pos".
        shadowOf(activity).clickMenuItem(R.id.action);
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(row[0], browse.getLongExtra("pos", -1));
    }

    @Test
    public void premiumWithMusicHasNoEndingAndTheMusicAsAudio() throws Exception {
        AppConstants.PurchaseStore.save("premium", true);
        File song = TestVideos.makeAudio(tmp.newFile("song.m4a"), 4);
        ProductionActivity activity = start(new Intent().putExtra("PARAM_AUDIO_MUSIC_FILE", song.getPath())
                .putExtra("PARAM_AUDIO_MUSIC_TOTAL_LENGTH", TestVideos.lengthMillis(song))
                .putExtra("PARAM_AUDIO_MUSIC_STARTMILLIS", 0L)).get();
        await(() -> status(activity).length() > 0);

        File out = new File((String) clipRow()[1]);
        long length = TestVideos.lengthMillis(out);
        // Premium production has no ending, so the length is just the 2000 ms trim window;
        // 1800..2300 allows for rounding.
        assertTrue("length " + length, length > 1800 && length < 2300);
        assertEquals(2, audioChannels(out)); // the stereo music, not the mono source
    }

    @Test
    public void clipIsSavedWhenTheScreenIsGoneBeforeTheScanAnswers() throws Exception {
        // Holding the scan answers lets the test destroy the screen before the scan completes.
        MediaScanner.held = new ArrayList<>();
        ActivityController<ProductionActivity> controller = start(new Intent());
        await(() -> !MediaScanner.held.isEmpty());
        // The activity is torn down first, and only then is the held scan answer delivered, so the
        // clip must be recorded without a live screen.
        controller.pause().stop().destroy();
        MediaScanner.held.get(0).run();
        await(() -> status(controller.get()).length() > 0);
        assertEquals(2000L, clipRow()[2]);
    }

    @Test
    public void musicStartPastTheStreamEndStillProducesTheClip() throws Exception {
        File song = TestVideos.makeAudio(tmp.newFile("song.m4a"), 1);
        // The stated total of 5000 ms and start of 3000 ms reach past the end of this short song,
        // yet production must still finish with the saved status.
        ProductionActivity activity = start(new Intent().putExtra("PARAM_AUDIO_MUSIC_FILE", song.getPath())
                .putExtra("PARAM_AUDIO_MUSIC_TOTAL_LENGTH", 5000L)
                .putExtra("PARAM_AUDIO_MUSIC_STARTMILLIS", 3000L)).get();
        await(() -> status(activity).length() > 0);
        assertEquals(activity.getString(R.string.saved), status(activity));
    }

    @Test
    public void backWhileRunningCancelsAndLeaves() throws Exception {
        ProductionActivity activity = start(new Intent()).get();
        // Back during production shows a confirmation dialog; its positive button cancels the work
        // and leaves.
        activity.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
        // After the cancel, the Rewind folder under Movies must hold no files, so no partial clip
        // is left.
        assertEquals(0, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Rewind").list().length);
    }
}
