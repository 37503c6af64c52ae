/*
 * Tests the clip browser: opening a clip from the start screen's gallery, the "n / total" title as
 * pages change, sharing through the file provider, deleting clips, and the rate prompt shown on
 * back. Each test starts from a fresh clip database with FakeMediaStore installed. saveClips
 * writes real mp4 and snapshot files and stores them through Clip.saveClip. Clip's data calls
 * report through TaskCallback, so callback() puts the result into a one-slot array and waitFor
 * polls until that slot is non-null. saved keeps the stored clips in save order for later id and
 * path lookups.
 */
package com.galrono.rewind;

import static com.galrono.rewind.TestSupport.waitFor;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import com.galrono.rewind.activity.BrowseActivity;
import com.galrono.rewind.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.clip.Clip;
import app.task.TaskCallback;
import config.AppConstants;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    Context context;
    /**
     * Clips as handed back by saveClip, index 0 being clip1; tests take ids and paths from here.
     */
    List<Clip> saved = new ArrayList<>();

    @Before
    public void freshDatabase() throws Exception {
        context = org.robolectric.RuntimeEnvironment.getApplication();
        TestSupport.freshClipDatabase();
        FakeMediaStore.install(); // the device's media store, which delete updates
    }

    /** Saves n clips as the app does (real mp4 + snapshot), then loads them as StartActivity does. */
    void saveClips(int n) throws Exception {
        // Where ProductionActivity puts them: Movies/<app>/x.mp4 with its snapshot at x.mp4.mov.
        File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES), "Rewind");
        // Each clip is one second long with a 32x18 JPEG snapshot named after the video plus .mov;
        // it is built with id 0 and the clip returned through the callback is the one kept.
        for (int i = 1; i <= n; i++) {
            File video = TestVideos.makeVideo(new File(dir, "clip" + i + ".mp4"), 1);
            File snap = new File(dir, "clip" + i + ".mp4.mov");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(32, 18, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", snap);
            Object[] out = new Object[1];
            Clip.saveClip(new Clip(0, "clip" + i, video.getPath(), snap.getPath(), 1, 1000, new Date()), callback(out));
            waitFor(() -> out[0] != null);
            saved.add((Clip) out[0]);
        }
        loadClips();
    }

    /**
     * With all four arguments null the tests expect every stored clip back in save order, as the
     * delete test checks by id.
     */
    List<Clip> loadClips() {
        Object[] out = new Object[1];
        Clip.loadClips(null, null, null, null, callback(out));
        waitFor(() -> out[0] != null);
        return (List<Clip>) out[0];
    }

    /**
     * Only onComplete records anything, so a null result leaves the slot empty and keeps waitFor
     * polling.
     */
    static <T> TaskCallback<T> callback(Object[] out) {
        return new TaskCallback<T>() {
            public void onStart() { }
            public void onProgress(Long... values) { }
            public void onComplete(T result, String message) { out[0] = result; }
        };
    }

    /**
     * The pos extra carries a clip id, not a list index.
     */
    BrowseActivity browse(long clipId) {
        return Robolectric.buildActivity(BrowseActivity.class,
                new Intent(context, BrowseActivity.class).putExtra("pos", clipId)).setup().get();
    }

    /** The clip title the shown page carries (PhotoFragment's preview description). */
    static String shownClip(Activity a) {
        // Reads the pager's first child as the shown page and that page's second child as the
        // ImageView whose content description is the clip title.
        ViewGroup page = (ViewGroup) ((ViewGroup) a.findViewById(R.id.pager)).getChildAt(0);
        return String.valueOf(((ImageView) page.getChildAt(1)).getContentDescription());
    }

    /**
     * Delete opens a confirmation dialog, and only its positive button starts the deletion.
     */
    void delete(Activity a) {
        a.findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void tappedClipOpensAndPagingChangesTitle() throws Exception {
        saveClips(3);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewGroup gallery = start.findViewById(R.id.list_gallery);
        waitFor(() -> gallery.getChildCount() == 5); // header, 3 clips, footer
        // Child 2 is the second clip because child 0 is the header, and the "2 / 3" title confirms
        // which clip opened.
        gallery.getChildAt(2).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), intent.getComponent().getClassName());
        BrowseActivity a = Robolectric.buildActivity(BrowseActivity.class, intent).setup().get();
        assertEquals("2 / 3", a.getTitle().toString());
        assertEquals("clip2", shownClip(a));
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
        assertEquals("3 / 3", a.getTitle().toString());
        assertEquals("clip3", shownClip(a));
    }

    @Test
    public void unknownIdOpensFirstClip() throws Exception {
        saveClips(2);
        // 12345 matches no id in the fresh database, so the browser falls back to the first clip.
        BrowseActivity a = browse(12345);
        assertEquals("1 / 2", a.getTitle().toString());
        assertEquals("clip1", shownClip(a));
    }

    @Test
    public void shareStartsChooserWithReadableContentUri() throws Exception {
        saveClips(3);
        BrowseActivity a = browse(saved.get(1).getId());
        a.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.galrono.rewind.fileprovider", uri.getAuthority());
        // The bytes read through the content resolver must equal the saved file, so the Uri has to
        // resolve to that clip's own video.
        byte[] expected = Files.readAllBytes(new File(saved.get(1).getPath()).toPath());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(expected, in.readAllBytes());
        }
    }

    @Test
    public void deleteRemovesRowAndFilesAndShowsNextClip() throws Exception {
        saveClips(3);
        Clip victim = saved.get(1);
        BrowseActivity a = browse(victim.getId());
        delete(a);
        // Deletion finishes in the background, so the test waits for the count to fall from 3 to
        // 2; the deleted middle clip is replaced by the one after it.
        waitFor(() -> "2 / 2".contentEquals(a.getTitle()));
        assertEquals("clip3", shownClip(a));
        assertFalse(new File(victim.getPath()).exists());
        assertFalse(new File(victim.getSnapshot()).exists());
        List<Long> ids = new ArrayList<>();
        for (Clip c : loadClips()) ids.add(c.getId());
        // The database must keep the first and third clips, in that order.
        assertEquals(Arrays.asList(saved.get(0).getId(), saved.get(2).getId()), ids);
    }

    @Test
    public void deletingTheLastPageShowsThePreviousClip() throws Exception {
        saveClips(2);
        BrowseActivity a = browse(saved.get(1).getId());
        delete(a);
        // With the second of two clips deleted there is no next page, so the previous clip shows
        // and the title reads "1 / 1".
        waitFor(() -> "1 / 1".contentEquals(a.getTitle()));
        assertEquals("clip1", shownClip(a));
    }

    @Test
    public void deletingTheOnlyClipReturnsToStart() throws Exception {
        saveClips(1);
        BrowseActivity a = browse(saved.get(0).getId());
        delete(a);
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK is checked by masking, so other flags may be set alongside it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(loadClips().isEmpty());
        assertFalse(new File(saved.get(0).getPath()).exists());
    }

    @Test
    public void deletingTheClipAsSavedDropsItFromTheSharedList() throws Exception {
        saveClips(2);
        Object[] out = new Object[1];
        Clip.deleteClip(saved.get(0), callback(out));
        waitFor(() -> out[0] != null);
        // Clip.getClips() is the list shared across the app; deleting without the browser must
        // still drop the clip from it, leaving only the second one.
        assertEquals(1, Clip.getClips().size());
        assertEquals(saved.get(1).getId(), ((Clip) Clip.getClips().get(0)).getId());
    }

    /** Back shows the rate prompt; the pressed button's choice is recorded. */
    AlertDialog backToPrompt(BrowseActivity a) {
        // Back while the prompt is due must show the dialog and leave the activity running.
        a.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(a.isFinishing());
        return dialog;
    }

    @Test
    public void ratePromptButtonsRecordTheirChoice() throws Exception {
        saveClips(1);
        BrowseActivity a = browse(saved.get(0).getId());
        // "Rate now" opens the store page and the prompt is done.
        AlertDialog dialog = backToPrompt(a);
        dialog.findViewById(R.id.btn_rate_now).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse(AppConstants.STORE_URL), store.getData());
        // After Rate now the helper no longer reports the prompt as due, so the next back goes
        // straight to StartActivity and finishes.
        assertFalse(AppConstants.RatePromptHelper.shouldShow(a));
        // Once done, back goes straight to the start screen.
        a.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void laterAndNeverHideThePrompt() throws Exception {
        saveClips(1);
        BrowseActivity a = browse(saved.get(0).getId());
        // Home is clicked as a menu item and must bring up the same prompt back does.
        shadowOf(a).clickMenuItem(android.R.id.home); // home acts as back
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_rate_later).performClick();
        assertFalse(AppConstants.RatePromptHelper.shouldShow(a));
        assertNull(shadowOf(a).getNextStartedActivity()); // stays, no store page

        BrowseActivity b = browse(saved.get(0).getId());
        // The first choice was stored in the default shared preferences, so clearing them makes
        // the prompt due again for the second activity.
        android.preference.PreferenceManager.getDefaultSharedPreferences(b).edit().clear().commit();
        AlertDialog dialog = backToPrompt(b);
        dialog.findViewById(R.id.btn_rate_never).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(AppConstants.RatePromptHelper.shouldShow(b));
    }
}
