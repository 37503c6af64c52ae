/*
 * Exercises the music picker against a local HTTP store serving three generated audio files, and
 * against a fake media store for tracks already on the device. Before each test, startStore writes
 * the files into a temporary folder, serves that folder on a free loopback port, points the
 * store-URL preference at it and empties the app's music directory. stopStore shuts the server
 * down afterwards. Helpers build the picker, lay out its list so rows exist as children, pick a
 * spinner entry and count listed tracks without footers. Background work is awaited with waitFor,
 * while the main looper is idled explicitly.
 */
package com.galrono.rewind;

import static com.galrono.rewind.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrono.rewind.activity.AudioActivity;
import com.galrono.rewind.activity.MusicPickerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import app.featured.FeaturedTracks;
import app.music.StoreGenres;
import config.AppConstants;
import musicstore.MusicStoreServer;

@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so served files
     * and local songs never carry over between tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File folder;
    private HttpServer server;

    @Before
    public void startStore() throws Exception {
        folder = tmp.newFolder("store");
        TestVideos.makeAudio(new File(folder, "Alpha.mp3"), 1);
        // Beta is the only m4a source; the download test checks that it is still saved under an
        // .mp3 name with identical bytes.
        TestVideos.makeAudio(new File(folder, "Beta.m4a"), 1);
        TestVideos.makeAudio(new File(folder, "Gamma.mp3"), 2);
        // Port 0 lets the system pick a free port, and the next line reads the real one back from
        // getAddress(), so concurrent runs cannot clash on a fixed port.
        server = MusicStoreServer.start(folder, new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        setStoreUrl("http://127.0.0.1:" + server.getAddress().getPort());
        // Emptying the music directory matters because the picker returns a file already present
        // there without contacting the store, so a leftover from an earlier test would change what
        // a download does.
        for (File f : new File(AppConstants.musicDirectory).listFiles()) f.delete();
    }

    @After
    public void stopStore() {
        // A delay of 0 closes the server at once without waiting for exchanges still in progress.
        server.stop(0);
    }

    private static void setStoreUrl(String url) {
        // commit writes synchronously, so a picker built right after this call already reads the
        // new URL.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(FeaturedTracks.STORE_URL_KEY, url).commit();
    }

    private static MusicPickerActivity picker(Intent intent) {
        // setup drives the activity through create, start, resume and becoming visible, so its
        // views can be found as soon as this returns.
        return Robolectric.buildActivity(MusicPickerActivity.class, intent).setup().get();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.track_list);
    }

    /** The list row showing the given title, laid out as on screen. */
    private static View row(Activity a, String title) {
        ListView list = list(a);
        // A ListView creates child rows only during layout; measuring and laying it out at
        // 1080x1920 makes the rows that fit exist as children, so getChildAt can find them. The
        // method returns null when no laid-out row matches, for example when the tracks have not
        // arrived yet.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.track_title);
            // contentEquals compares against the CharSequence as shown, which need not be a
            // String.
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static void chooseGenre(MusicPickerActivity a, int id) {
        Spinner spinner = a.findViewById(R.id.source_spinner);
        spinner.setSelection(id);
        // Idling delivers the selection callback posted to the main looper, which is what starts
        // the search for the chosen entry.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean listed(Activity a, int count) {
        // The adapter count includes footer views, so they are subtracted to count tracks only:
        // three tracks plus one footer give 4 - 1 = 3.
        return list(a).getAdapter().getCount() - list(a).getFooterViewsCount() == count;
    }

    @Test
    public void storeTrackFromTheAudioScreenIsListedByGenreDownloadedAndReturned() throws Exception {
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class).setup().get();
        // The click records a started-for-result intent, and the picker is built from exactly that
        // intent, so the real hand-off between the two screens is covered.
        audio.findViewById(R.id.audio_store_music).performClick();
        MusicPickerActivity a = picker(shadowOf(audio).getNextStartedActivityForResult().intent);
        chooseGenre(a, 11); // Pop
        waitFor(() -> listed(a, 3));
        assertNotNull(row(a, "Alpha"));
        assertNotNull(row(a, "Gamma"));

        // Downloading Beta shows a progress dialog, and the picker finishes once the file is saved
        // and the result is set.
        row(a, "Beta").findViewById(R.id.download_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // isFinishing turns true only after the picker has set its result and finished, and by
        // then the progress dialog must be gone.
        waitFor(a::isFinishing);
        assertFalse(progress.isShowing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Beta", result.getStringExtra("track_name"));
        File saved = new File(result.getStringExtra("track_path"));
        // The m4a source is saved as Beta.mp3 in the music directory, and the next line proves the
        // bytes are copied unchanged.
        assertEquals(new File(AppConstants.musicDirectory, "Beta.mp3"), saved);
        assertArrayEquals(Files.readAllBytes(new File(folder, "Beta.m4a").toPath()), Files.readAllBytes(saved.toPath()));
    }

    /** A genre sends its store name as "g"; Featured sends the featured keyword instead. */
    @Test
    public void genreOrFeaturedKeywordGoesIntoTheSearch() {
        // The two empty strings and the 0 stay the same in both calls, so only the genre entry
        // varies between the two maps.
        java.util.Map pop = FeaturedTracks.buildQueryParams("", "", StoreGenres.genres[11], 0);
        assertEquals("Pop", pop.get("g"));
        assertNull(pop.get("kw"));
        java.util.Map featured = FeaturedTracks.buildQueryParams("", "", StoreGenres.genres[0], 0);
        assertNull(featured.get("g"));
        assertEquals("_audiolibrary_featured", featured.get("kw"));
    }

    @Test
    public void localListShowsMediaStoreAudioAndPicksItWithoutDownload() throws Exception {
        File song = TestVideos.makeAudio(new File(tmp.getRoot(), "song.mp3"), 1);
        FakeMediaStore.install().addAudio(song.getAbsolutePath(), "My Song", "Me", "Grey Skies");
        // The audio permission is granted before the picker is built, so it lists tracks directly
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        MusicPickerActivity a = picker(new Intent().putExtra("local_music", true));
        waitFor(() -> listed(a, 1));
        View row = row(a, "My Song");
        assertEquals("Me", ((TextView) row.findViewById(R.id.track_artist)).getText().toString());
        assertEquals("Grey Skies", ((TextView) row.findViewById(R.id.track_album)).getText().toString());
        // A local track has no store page, so its open-link button is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.open_link_button).getVisibility());

        // A local pick needs no download, so the picker finishes synchronously inside the click
        // and no waitFor is needed.
        row.findViewById(R.id.download_button).performClick();
        assertTrue(a.isFinishing());
        assertEquals(song.getAbsolutePath(), shadowOf(a).getResultIntent().getStringExtra("track_path"));
    }

    @Test
    public void localPickerWithoutPermissionAsksAndLeavesWhenDenied() {
        MusicPickerActivity a = picker(new Intent().putExtra("local_music", true));
        assertNotNull(shadowOf(a).getLastRequestedPermission());
        // The single result is -1 (PackageManager.PERMISSION_DENIED), so nothing is granted and
        // the picker must close instead of listing.
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{-1});
        assertTrue(a.isFinishing());
    }

    @Test
    public void musicGrantedWithoutPhotosListsTheLocalTracks() throws Exception {
        File song = TestVideos.makeAudio(new File(tmp.getRoot(), "song.mp3"), 1);
        FakeMediaStore.install().addAudio(song.getAbsolutePath(), "My Song", "Me", "Grey Skies");
        MusicPickerActivity a = picker(new Intent().putExtra("local_music", true));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Only the second of the three results is 0 (PackageManager.PERMISSION_GRANTED), and
        // READ_MEDIA_AUDIO has just been granted to the app, so the picker must stay open and list
        // the one fake track.
        a.onRequestPermissionsResult(100, MusicPickerActivity.MEDIA_PERMISSIONS, new int[]{-1, 0, -1});
        assertFalse(a.isFinishing());
        waitFor(() -> listed(a, 1));
    }

    @Test
    public void failedSearchClearsTheListAndShowsTheEmptyStateWithTheError() throws Exception {
        MusicPickerActivity a = picker(new Intent());
        waitFor(() -> listed(a, 3)); // Featured, as the spinner starts on it
        View empty = a.findViewById(R.id.empty_state);
        assertEquals(View.GONE, empty.getVisibility());

        // With the server stopped, the next search cannot connect.
        server.stop(0);
        // Choosing another entry triggers that new search.
        chooseGenre(a, 2);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(listed(a, 0));
        // On failure the list is emptied, the empty state shows its text, and the error message
        // appears separately in an alert.
        assertEquals("No music found", ((TextView) empty).getText().toString());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection refused", shadowOf(alert).getMessage().toString());
    }

    /** While a slow store answers, the spinner shows in place of the list. */
    @Test
    public void searchShowsTheSpinnerUntilALateAnswerArrives() throws Exception {
        // The latch holds the slow server's handler thread until the test releases it, keeping the
        // search pending for as long as needed.
        CountDownLatch answer = new CountDownLatch(1);
        String store = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpServer late = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        late.createContext("/", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // Once released, the handler fetches the same path and query from the real store and
            // relays the bytes, so the late answer is the usual three-track listing.
            byte[] body = new URL(store + exchange.getRequestURI()).openStream().readAllBytes();
            // Sending body.length fixes the Content-Length, so the client reads exactly these
            // bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        late.start();
        setStoreUrl("http://127.0.0.1:" + late.getAddress().getPort());
        try {
            MusicPickerActivity a = picker(new Intent());
            // The pause lets the background search reach the slow server and block there; idling
            // then applies any posted UI updates, so the loading state can be checked.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, a.findViewById(R.id.progress_bar).getVisibility());
            assertEquals(View.GONE, list(a).getVisibility());

            answer.countDown();
            waitFor(() -> listed(a, 3));
            assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
            assertEquals(View.VISIBLE, list(a).getVisibility());
        } finally {
            // Counting down again in finally releases a still-blocked handler thread even when an
            // assertion above failed.
            answer.countDown();
            late.stop(0);
        }
    }

    /** A track already saved is returned without the store; a failed download alerts and stays. */
    @Test
    public void downloadUsesSavedCopyAndReportsFailure() throws Exception {
        MusicPickerActivity a = picker(new Intent());
        waitFor(() -> listed(a, 3));
        // Stopping the store makes any real download fail, while the file written next stands in
        // as the saved copy of Alpha.
        server.stop(0);
        File saved = new File(AppConstants.musicDirectory, "Alpha.mp3");
        Files.write(saved.toPath(), new byte[]{1, 2, 3});

        row(a, "Gamma").findViewById(R.id.download_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog(); // until the failure replaces it
        // The progress dialog must close, and the latest alert must then be a different dialog:
        // the failure alert.
        waitFor(() -> !progress.isShowing() && ShadowAlertDialog.getLatestAlertDialog() != progress);
        assertEquals("Connection refused", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(a.isFinishing());
        // A failed download leaves no partial Gamma file behind.
        assertFalse(new File(AppConstants.musicDirectory, "Gamma.mp3").exists());

        // Alpha already has a file in the music directory, so the picker returns it even though
        // the store is down.
        row(a, "Alpha").findViewById(R.id.download_button).performClick();
        waitFor(a::isFinishing);
        assertEquals(saved.getPath(), shadowOf(a).getResultIntent().getStringExtra("track_path"));
        // The saved copy is returned as it is and is not overwritten.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
    }

    /** Tapping a row previews it; tapping it again stops; a track that can't play ends its preview. */
    @Test
    public void tapTogglesPreview() throws Exception {
        MusicPickerActivity a = picker(new Intent());
        waitFor(() -> listed(a, 3));
        View alpha = row(a, "Alpha");
        String url = ((app.music.Track) list(a).getAdapter().getItem(0)).getPlayablePath();
        // ShadowMediaPlayer plays only sources it knows; this one gets a 60000 ms duration and a
        // 100 ms preparation delay, so the idleFor(200 ms) below passes the end of preparation.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 100));
        ListView list = list(a);
        View progress = alpha.findViewById(R.id.item_progress);
        View indicator = alpha.findViewById(R.id.item_indicator);

        // The row shows its progress view while the player prepares.
        list.performItemClick(alpha, 0, 0);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // After 200 ms of looper time, the 100 ms preparation has finished, so progress hides and
        // the playing indicator shows.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, indicator.getVisibility());

        // A second tap on the same row stops playback and hides the indicator.
        list.performItemClick(alpha, 0, 0);
        assertEquals(View.GONE, indicator.getVisibility());

        View gamma = row(a, "Gamma"); // no media info: the player fails at once
        // The arguments are the row view, its position 2 and an id of 2.
        list.performItemClick(gamma, 2, 2);
        assertEquals(View.GONE, gamma.findViewById(R.id.item_progress).getVisibility());
        assertEquals(View.GONE, gamma.findViewById(R.id.item_indicator).getVisibility());
    }
}
