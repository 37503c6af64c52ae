package com.galrono.rewind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrono.rewind.widget.AudioSeekbar;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FrameGrabber;

import base.BaseActivity;
import com.galrono.rewind.R;

/**
 * Lets the user choose no music, a local track or a store track for the trimmed video, hear it,
 * then starts ProductionActivity with the trim extras it received and the picked track.
 */
public class AudioActivity extends BaseActivity {
	private TextView trackNameText;
	private AudioSeekbar audioSeekbar;
	private String trackPath;
	private long trackLength;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio);

		trackNameText = findViewById(R.id.audio_track_name);
		// Tapping the track name plays the picked track again.
		trackNameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (trackPath != null) {
					audioSeekbar.setup(trackPath);
				}
			}
		});
		// The seekbar has no two-argument constructor, so it is made here rather than inflated.
		audioSeekbar = new AudioSeekbar(this, null, 0);
		((ViewGroup) findViewById(R.id.audio_player)).addView(audioSeekbar);

		findViewById(R.id.audio_no_music).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				audioSeekbar.release();
				trackPath = null;
				trackNameText.setText(null);
			}
		});
		findViewById(R.id.audio_local_music).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickMusic(true);
			}
		});
		findViewById(R.id.audio_store_music).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickMusic(false);
			}
		});
		findViewById(R.id.audio_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startProduction();
			}
		});
	}

	private void pickMusic(boolean localMusic) {
		Intent intent = new Intent(this, MusicPickerActivity.class);
		intent.putExtra("local_music", localMusic);
		launchForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 1 || resultCode != RESULT_OK || data == null)
			return;

		trackPath = data.getStringExtra("track_path");
		trackLength = measureLength(trackPath);
		trackNameText.setText(data.getStringExtra("track_name"));
		audioSeekbar.setup(trackPath);
	}

	/** The track's length in ms, read with FFmpeg as the production does; 0 if unreadable. */
	private long measureLength(String path) {
		FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(path);
		try {
			grabber.start();
			long length = grabber.getLengthInTime() / 1000;
			grabber.release();
			return length;
		} catch (FrameGrabber.Exception e) {
			return 0;
		}
	}

	private void startProduction() {
		// The extras received from VideoTrimActivity are the trim extras.
		Intent intent = new Intent(this, ProductionActivity.class);
		intent.putExtras(getIntent());
		if (trackPath != null) {
			intent.putExtra("PARAM_AUDIO_MUSIC_FILE", trackPath);
			intent.putExtra("PARAM_AUDIO_MUSIC_TOTAL_LENGTH", trackLength);
			// AudioSeekbar offers no start of its own choosing: the music starts at its beginning.
			intent.putExtra("PARAM_AUDIO_MUSIC_STARTMILLIS", 0L);
		}
		launchActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		audioSeekbar.release();
	}
}
