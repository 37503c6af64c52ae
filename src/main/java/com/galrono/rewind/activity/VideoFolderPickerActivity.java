/*
 * Lists the device's video albums and opens VideoFilePickerActivity for the album the user taps.
 * onCreate connects the AlbumAdapter to the list, then either loads albums at once or first asks
 * for permission; the permission result then either loads them or leaves the screen. AlbumLoader's
 * callback switches between the progress bar, the list and the empty view, and stores loaded
 * albums both in Album and in the adapter.
 */
package com.galrono.rewind.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.galrono.rewind.service.video.Album;

import java.util.ArrayList;

import com.galrono.rewind.R;
import base.BaseActivity;
import gallery.AlbumAdapter;
import app.task.TaskCallback;
import app.media.AlbumLoader;

public class VideoFolderPickerActivity extends BaseActivity implements AlbumAdapter.OnAlbumClickListener {
    /**
     * Requested below TIRAMISU; MEDIA_PERMISSIONS holds the per-media-type permissions requested
     * from TIRAMISU on.
     */
    public static String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static String[] MEDIA_PERMISSIONS = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};



    private String[] getRequiredPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? MEDIA_PERMISSIONS : STORAGE_PERMISSIONS;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, getRequiredPermissions(), 100);
    }

    /**
     * Does nothing while emptyView is still null, e.g. before onCreate has looked it up.
     */
    private void setEmptyViewVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    private ListView listView;
    private AlbumAdapter adapter;
    private ProgressBar progressBar;
    private RelativeLayout emptyView;

    /**
     * Below Marshmallow permissions are granted at install, so this returns true. Otherwise one
     * permission stands for the whole requested set: WRITE_EXTERNAL_STORAGE before TIRAMISU,
     * READ_MEDIA_IMAGES from TIRAMISU on.
     */
    private boolean hasPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
    }

    void showList() {
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * The album travels as an intent extra, so Album must be Parcelable or Serializable; the
     * picker is started with request code 2.
     */
    @Override
    public void onAlbumClick(Album album) {
        if (album == null) return;
        Intent intent = new Intent(this, VideoFilePickerActivity.class);
        intent.putExtra("album", album);
        launchForResult(intent, 2);
    }

    void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        setEmptyViewVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_video_folder_picker);
        emptyView = findViewById(R.id.empty_view);
        progressBar = findViewById(R.id.progress_bar);


        adapter = new AlbumAdapter(this);
        adapter.setOnAlbumClickListener(this);
        listView = findViewById(R.id.folder_list);
        listView.setAdapter(adapter);
        setTitle(getString(R.string.title_video_folders));

        if (!hasPermissions()) {
            requestPermissions();
        } else {
            loadVideoFolders();
        }
    }

    @Override
    protected boolean isBackNavigationEnabled() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] decides, which is the first permission of the array that
        // getRequiredPermissions returns.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // an interrupted permission request delivers no results
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideoFolders();
        } else {
            // A denial or an empty result closes the screen through onBackPressed.
            onBackPressed();
        }
    }

    /**
     * AlbumLoader drives the callback: onStart shows the spinner, and onComplete casts its result
     * to a list of Album and passes it to onAlbumsLoaded.
     */
    protected void loadVideoFolders() {
        AlbumLoader.loadAlbums(new TaskCallback() {
            @Override
            public void onStart() {
                showProgress();
            }


            // The list is always revealed. A null or empty result only shows the empty view and
            // leaves the adapter's earlier items in place; a non-empty one is stored and then
            // drawn through notifyDataSetChanged.
            public void onAlbumsLoaded(ArrayList<Album> albums, String message) {
                showList();
                if (albums != null && albums.size() > 0) {
                    Album.setAlbums(albums);
                    adapter.setItems(albums);
                    adapter.notifyDataSetChanged();
                    setEmptyViewVisible(false);
                } else {
                    setEmptyViewVisible(true);
                }
            }

            @Override
            public void onComplete(Object result, String message) {
                onAlbumsLoaded((ArrayList<Album>) result, message);
            }

            @Override
            public void onProgress(Long... values) {
            }
        });
    }
}
