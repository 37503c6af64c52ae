/*
 * Robolectric tests of the start activity. Each test first resets the static clip database and may
 * seed clips through saveClip. It then builds the activity with start(), which blocks until the
 * gallery's progress view stops showing. Taps go through click(), which reads back the intent the
 * shadow activity recorded. awaitTask turns the callback-based Clip tasks into a blocking wait by
 * idling the main looper through waitFor. install registers an app for an intent in the shadow
 * package manager, so the activity's lookups find one.
 */
package com.galrono.rewind;

import static com.galrono.rewind.TestSupport.waitFor;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.galrono.rewind.activity.BrowseActivity;
import com.galrono.rewind.activity.MoreappActivityV2;
import com.galrono.rewind.activity.SettingActivity;
import com.galrono.rewind.activity.StartActivity;
import com.galrono.rewind.activity.StoreActivity;
import com.galrono.rewind.activity.VideoFolderPickerActivity;
import com.galrono.rewind.activity.VideoTrimActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import app.clip.Clip;
import app.clip.ClipDatabase;
import app.task.TaskCallback;
import it.sephiroth.android.library.widget.HListView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * Runs before every test, so the strip counts below see only the clips that test saved and
     * none left over from an earlier test.
     */
    @Before
    public void freshClipDatabase() throws Exception {
        TestSupport.freshClipDatabase();
    }

    /**
     * Writes a blank 64x64 PNG into the app's files directory, so the thumbnail load has a
     * decodable file to read. It then saves a clip that points at that file and at
     * /sdcard/<title>.mp4, and blocks until the save completes. The returned object is the same
     * instance that was handed to Clip.saveClip.
     */
    static Clip saveClip(String title) throws Exception {
        File snapshot = new File(PGApp.getAppContext().getFilesDir(), title + ".png");
        try (FileOutputStream out = new FileOutputStream(snapshot)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Clip clip = new Clip(0, title, "/sdcard/" + title + ".mp4", snapshot.getPath(), 30, 1000, new Date());
        awaitTask(callback -> Clip.saveClip(clip, callback));
        return clip;
    }

    /**
     * The callback ignores start and progress and only marks completion. If the task never calls
     * onComplete, waitFor fails the test after 20 s.
     */
    static void awaitTask(java.util.function.Consumer<TaskCallback<Object>> task) throws Exception {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but still has to flip the flag.
        boolean[] done = {false};
        task.accept(new TaskCallback<Object>() {
            public void onStart() {}
            public void onProgress(Long... values) {}
            public void onComplete(Object result, String message) { done[0] = true; }
        });
        waitFor(() -> done[0]);
    }

    /**
     * setup() drives create, start and resume. The gallery loads afterwards, and the progress view
     * leaving VISIBLE is taken as the end of that load, so callers see the final strip.
     */
    static ActivityController<StartActivity> start() throws Exception {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        View progress = controller.get().findViewById(R.id.progress_gallery);
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
        return controller;
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue. It returns null when the
     * click started nothing, and the capture tests rely on that null.
     */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Registers an activity named packageName + ".Main" (e.g. "com.camera.Main") as the handler
     * for the intent, so a resolve or query for it finds an app.
     */
    static void install(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(PGApp.getAppContext().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void startScreenLaunchesWithItsButtonsAndNoStripWithoutClips() throws Exception {
        StartActivity activity = start().get();
        for (int id : new int[]{R.id.btn_capture, R.id.btn_select_video, R.id.btn_settings,
                R.id.btn_more_app, R.id.btn_store, R.id.btn_instagram, R.id.icon_capture, R.id.badge_store}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        ImageView background = activity.findViewById(R.id.image_background);
        waitFor(() -> background.getDrawable() != null);
        // INVISIBLE rather than GONE is what the activity uses for an empty strip.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.list_gallery).getVisibility());
    }

    @Test
    public void savedClipsShowAsThumbnailsAndOpenTheBrowserOnTheTappedClip() throws Exception {
        FakeMediaStore.install(); // a deletion also drops the file from the media store
        Clip deleted = saveClip("deleted"); // ids then differ from strip positions
        // The deletion finishes before the next saves start, so the later clips get ids that come
        // after it.
        awaitTask(callback -> Clip.deleteClip(deleted, callback));
        saveClip("first");
        Clip second = saveClip("second");
        StartActivity activity = start().get();
        HListView strip = activity.findViewById(R.id.list_gallery);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The adapter counts only clips, while the child count also includes the header and footer
        // views.
        assertEquals(2, strip.getAdapter().getCount());
        assertEquals(4, strip.getChildCount()); // header, two thumbnails, footer
        // Child 0 is the header, so child 2 is the second thumbnail, the clip saved as "second".
        ImageView thumb = strip.getChildAt(2).findViewById(R.id.image_thumbnail);
        waitFor(() -> thumb.getDrawable() != null);

        strip.getChildAt(2).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
        // The extra carries the tapped clip's id, not its adapter position 1, which is why the
        // test needs ids that differ from positions.
        assertEquals(second.getId(), browse.getLongExtra("pos", -1));
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        // Without a registered camera app, the capture button starts nothing (see the last test).
        install(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), "com.camera");
        StartActivity activity = start().get();
        ShadowActivity shadow = shadowOf(activity);

        Intent capture = click(activity, R.id.btn_capture);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri recorded = Uri.parse("content://media/external/video/media/7");
        // Delivers the camera's result to the activity, which must forward the returned content
        // uri to the trim screen as its data.
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent().setData(recorded));
        Intent trim = shadow.getNextStartedActivity();
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(recorded, trim.getData());

        assertEquals(VideoFolderPickerActivity.class.getName(), click(activity, R.id.btn_select_video).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), click(activity, R.id.btn_settings).getComponent().getClassName());
        assertEquals(MoreappActivityV2.class.getName(), click(activity, R.id.btn_more_app).getComponent().getClassName());
        // No app is registered for the profile intent in this test, so the button opens the plain
        // web uri.
        assertEquals(Uri.parse("http://instagram.com/demo.studio"), click(activity, R.id.btn_instagram).getData());
    }

    @Test
    public void storeBadgeShowsUntilTheStoreWasEntered() throws Exception {
        ActivityController<StartActivity> controller = start();
        StartActivity activity = controller.get();
        assertEquals(StoreActivity.class.getName(), click(activity, R.id.btn_store).getComponent().getClassName());
        // Pausing and resuming runs onResume again, where the badge state is reapplied after the
        // visit to the store.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.badge_store).getVisibility());
        // A brand-new instance also hides the badge, so the visit is remembered beyond a single
        // activity.
        assertEquals(View.INVISIBLE, start().get().findViewById(R.id.badge_store).getVisibility());
    }

    @Test
    public void captureAndInstagramFollowWhatIsInstalled() throws Exception {
        // The intent is bound to the app's package, so registering it makes the app count as
        // installed.
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/demo.studio")).setPackage("com.instagram.android");
        install(app, "com.instagram.android");
        StartActivity activity = start().get();
        // No camera handler is registered yet, so click() returns null.
        assertNull("no camera app, nothing to start", click(activity, R.id.btn_capture));
        assertEquals("com.instagram.android", click(activity, R.id.btn_instagram).getPackage());

        install(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), "com.camera");
        // A cancelled result with null data. The activity must neither crash nor start the trim
        // screen.
        shadowOf(activity).receiveResult(click(activity, R.id.btn_capture), Activity.RESULT_CANCELED, null);
        assertNull("a cancelled capture opens nothing", shadowOf(activity).getNextStartedActivity());
    }
}
