/*
 * Shows a grid of the videos in one album. The album arrives as the "album" parcelable extra, its
 * path becomes the screen title, and AlbumLoader loads the album's videos by name into a
 * VideoAdapter. Tapping a video opens the trim screen with that video's path under request code 2.
 */
package com.galrono.rewind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import base.BaseActivity;

import com.galrono.rewind.service.video.Album;

import gallery.VideoAdapter;

import java.util.ArrayList;

import app.media.AlbumLoader;
import app.media.VideoItem;

import com.galrono.rewind.R;

import app.task.TaskCallback;

public class VideoFilePickerActivity extends BaseActivity {
	@Override
	protected boolean isAdsEnabled() {
		return false ;
	}

	private GridView videoGrid;
	private ProgressBar loadingBar;
	private RelativeLayout emptyContainer;
	private VideoAdapter adapter;

	private Album album;
	private String albumTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_video_picker);

		album = getIntent().getParcelableExtra("album");

		// albumTitle must be read before setupGrid runs, because setupGrid sets the title from it.
		albumTitle = album.getPath();

		setupGrid();

		loadVideos();
	}


	private void loadVideos() {
		// onStart shows the spinner. onComplete swaps to the grid, and shows the empty panel when
		// the result is null or has no items.
		AlbumLoader.loadBucketVideos(new TaskCallback<ArrayList<VideoItem>>() {
			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onComplete(final ArrayList<VideoItem> videoItems, final String output) {
				showGrid();

				if(videoItems != null && videoItems.size() > 0) {

					adapter.setItems(videoItems);
					// Notified here so the GridView redraws with the new items.
					adapter.notifyDataSetChanged();

					setEmptyVisible(false);
				} else {
					setEmptyVisible(true);
				}
			}

			@Override
			public void onProgress(Long... values) {

			}
		}, album.getName());
	}


	private void setupGrid() {
		// Views are looked up here, so setupGrid must run after setContentView.
		emptyContainer = findViewById(R.id.layout_no_videos);
		loadingBar = findViewById(R.id.progress_videos);

		videoGrid = findViewById(R.id.grid_videos);

		videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final Intent intent = new Intent(VideoFilePickerActivity.this, VideoTrimActivity.class);
				// The tapped VideoItem's path is sent as PARAM_VIDEO_PATH.
				intent.putExtra("PARAM_VIDEO_PATH", adapter.getItem(position).getVideoPath());
				launchForResult(intent, 2);
			}
		});

		adapter = new VideoAdapter(this);
		videoGrid.setAdapter(adapter);

		setTitle(albumTitle);
	}

	private void setEmptyVisible(final boolean visible) {
		if (emptyContainer != null) {
			emptyContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	void showGrid() {
		loadingBar.setVisibility(View.GONE);
		videoGrid.setVisibility(View.VISIBLE);
	}

	void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
		videoGrid.setVisibility(View.GONE);
		setEmptyVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				// Returning true marks the Up press as handled, so super is not consulted.
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
