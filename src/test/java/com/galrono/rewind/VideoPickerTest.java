/*
 * Robolectric tests of the two-step video picker: a folder list read from FakeMediaStore, then the
 * video grid of the chosen folder, then the trim screen. grant() gives the app the picker's media
 * permissions up front. openFolders builds the folder activity and waits for its progress bar to
 * become GONE, which marks the end of loading. The last test skips grant() and instead drives the
 * permission request and its result callback by hand.
 */
package com.galrono.rewind;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrono.rewind.activity.VideoFilePickerActivity;
import com.galrono.rewind.activity.VideoFolderPickerActivity;
import com.galrono.rewind.activity.VideoTrimActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;


import static com.galrono.rewind.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPickerTest {

    static void grant() {
        // Granting on the application shadow lets the activity's permission check pass, so it
        // loads right away instead of asking.
        shadowOf(PGApp.getInstance()).grantPermissions(VideoFolderPickerActivity.MEDIA_PERMISSIONS);
    }

    static VideoFolderPickerActivity openFolders() throws Exception {
        VideoFolderPickerActivity folders = Robolectric.buildActivity(VideoFolderPickerActivity.class).setup().get();
        View progress = folders.findViewById(R.id.progress_bar);
        // The progress bar goes GONE once loading ends, whether or not any folders were found.
        waitFor(() -> progress.getVisibility() == View.GONE);
        return folders;
    }

    @Test
    public void pickAFolderThenAVideoToReachTheTrimScreen() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        // Two videos in Camera and one in Movies, so the expected result is two folders with
        // counts 2 and 1.
        store.addVideo("/sdcard/DCIM/Camera/a.mp4", "101", "Camera", 4000);
        store.addVideo("/sdcard/DCIM/Camera/b.mp4", "101", "Camera", 65000);
        store.addVideo("/sdcard/Movies/c.mp4", "202", "Movies", 2000);
        ContentValues older = new ContentValues();
        older.put("datetaken", 1000);
        // Only a.mp4 matches the LIKE pattern, and its datetaken is set to 1000.
        store.update(null, older, "_data LIKE '%a.mp4'", null);
        grant();

        VideoFolderPickerActivity folders = openFolders();
        ListView list = folders.findViewById(R.id.folder_list);
        assertEquals(2, list.getAdapter().getCount());
        // A ListView creates no child rows until it is measured and laid out, and without them
        // getChildCount would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Rows are keyed by album name because the test does not fix the folder order.
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.album_name)).getText().toString(), row);
        }
        assertEquals("2", ((TextView) rows.get("Camera").findViewById(R.id.album_count)).getText().toString());
        assertEquals("1", ((TextView) rows.get("Movies").findViewById(R.id.album_count)).getText().toString());
        assertEquals(View.GONE, folders.findViewById(R.id.empty_view).getVisibility());

        rows.get("Camera").performClick();
        Intent open = shadowOf(folders).getNextStartedActivity();
        assertEquals(VideoFilePickerActivity.class.getName(), open.getComponent().getClassName());
        // The file picker is built from the started intent, so it receives the chosen folder.
        VideoFilePickerActivity videos = Robolectric.buildActivity(VideoFilePickerActivity.class, open).setup().get();
        assertEquals("Camera", videos.getTitle().toString());
        View progress = videos.findViewById(R.id.progress_videos);
        waitFor(() -> progress.getVisibility() == View.GONE);
        GridView grid = videos.findViewById(R.id.grid_videos);
        assertEquals(2, grid.getAdapter().getCount());

        // Clicks position 1 with id 1 and no view, which selects the second video in the grid.
        grid.performItemClick(null, 1, 1);
        Intent trim = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        // With newest first, a.mp4 (datetaken 1000) is expected after b.mp4, at position 1.
        assertEquals("newest first", "/sdcard/DCIM/Camera/a.mp4", trim.getStringExtra("PARAM_VIDEO_PATH"));
    }

    @Test
    public void emptyStoreShowsTheEmptyView() throws Exception {
        // A store with no videos, so the folder list stays empty.
        FakeMediaStore.install();
        grant();
        VideoFolderPickerActivity folders = openFolders();
        assertEquals(View.VISIBLE, folders.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, ((ListView) folders.findViewById(R.id.folder_list)).getAdapter().getCount());
    }

    @Test
    public void withoutPermissionThePickerAsksThenLoadsOrLeaves() throws Exception {
        // One video is present, so a successful load yields exactly one folder.
        FakeMediaStore.install().addVideo("/sdcard/Movies/c.mp4", "202", "Movies", 2000);
        VideoFolderPickerActivity denied = Robolectric.buildActivity(VideoFolderPickerActivity.class).setup().get();
        // The permissions were not granted, so creating the activity must request them.
        String[] asked = shadowOf(denied).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(VideoFolderPickerActivity.MEDIA_PERMISSIONS, asked);
        // Request code 100. Only the first result is denied, and the others are 0, which equals
        // PERMISSION_GRANTED. That single denial is enough to finish the activity.
        denied.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        assertTrue(denied.isFinishing());

        // A second instance also starts without permissions. The simulated grant in its callback
        // is what triggers loading.
        VideoFolderPickerActivity granted = Robolectric.buildActivity(VideoFolderPickerActivity.class).setup().get();
        granted.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, 0, 0});
        ListView list = granted.findViewById(R.id.folder_list);
        // The load after the grant is asynchronous, so the test waits for the single Movies folder
        // to appear.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertFalse(granted.isFinishing());
    }
}
