/*
 * Lets the user choose a trim range of one video and passes it to AudioActivity. The video comes
 * from a path extra or from the intent's content Uri. Once it is prepared, the two-handle seekbar
 * spans its duration. Dragging a handle seeks the VideoView to that spot. A tap plays from the
 * left handle, and PlaybackHandler polls every 30 ms until the right handle is reached. The Next
 * menu item sends the path, the duration and both handle positions onward.
 */
package com.galrono.rewind.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrono.rewind.PGApp;
import com.galrono.rewind.widget.VideoCutSeekbar;
import com.galrono.rewind.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.galrono.rewind.R;
import base.BaseActivity;
import app.ads.AdManager;
import app.media.AndroidUtils;

public class VideoTrimActivity extends BaseActivity {
    private VideoView videoView;
    private VideoCutSeekbar cutSeekbar;
    private ImageView playIcon;
    private TextView leftTimeText;
    private TextView hintText;

    /**
     * Last handle positions seen by the change listener, in milliseconds; comparing against them
     * shows which handle moved.
     */
    private int lastLeft = 0;
    private int lastRight = 0;

    private PlaybackHandler playbackHandler = new PlaybackHandler();

    /**
     * Formats a millisecond count as minutes, seconds and milliseconds; formatTime trims the
     * result.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss:SSS");
    { timeFormat.setTimeZone(TimeZone.getTimeZone("UTC")); } // a duration, not a time of day

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_video_trim);
        initViews();
    }

    private void hideHint() {
        if (hintText != null && hintText.getVisibility() != View.GONE) {
            hintText.setVisibility(View.GONE);
        }
    }

    /**
     * Treats millis as an offset from the epoch in UTC, so 65250 becomes 01:05:250. The first 8
     * characters are kept, giving 01:05:25, which is down to hundredths of a second.
     */
    private String formatTime(int millis) {
        String formatted = timeFormat.format(new Date(millis));
        return formatted.substring(0, formatted.length() < 8 ? formatted.length() : 8);
    }

    /**
     * A tap while playing pauses and frees the handles. A tap while stopped restarts from the left
     * handle, locks the handles and starts the tick loop that stops playback at the right handle.
     */
    private void togglePlayback() {
        hideHint();
        if (videoView.isPlaying()) {
            videoView.pausePlayback();
            cutSeekbar.setSliceBlocked(false);
            cutSeekbar.clearPlayPosition();
        } else {
            videoView.seekTo(cutSeekbar.getLeftProgress());
            videoView.startPlayback();
            cutSeekbar.setSliceBlocked(true);
            cutSeekbar.setPlayPosition(cutSeekbar.getLeftProgress());
            playbackHandler.scheduleTick();
        }
    }

    private void initViews() {
        videoView = findViewById(R.id.video_view);

        String videoPath = getIntent().getStringExtra("PARAM_VIDEO_PATH");
        Uri videoUri = getIntent().getData();

        if (videoPath != null) {
            videoView.setVideoPathOnly(videoPath);
        } else {
            videoView.setVideoUriOnly(videoUri);
        }

        videoView.setPrepareListener(new VideoView.PrepareListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Both handles start at the ends of the video and must stay at least a tenth of
                // its length apart, e.g. 6000 ms for a 60000 ms clip. lastRight is synced here,
                // otherwise the first left-handle drag would also see a changed right value, and
                // the seek would jump to the end.
                cutSeekbar.setMaxValue(mp.getDuration());
                cutSeekbar.setLeftProgress(0);
                cutSeekbar.setRightProgress(mp.getDuration());
                lastRight = mp.getDuration();
                cutSeekbar.setProgressMinDiff(mp.getDuration()/10);
                mp.seekTo(0);
            }
        });
        videoView.setCompleteListener(new VideoView.CompleteListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoView.setPlayFirstFrameAfterPrepared(true);
        }
        videoView.openVideo();
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });

        cutSeekbar = findViewById(R.id.cut_seekbar);
        cutSeekbar.setSeekBarUserChangeListener(new VideoCutSeekbar.OnSeekBarUserChangeListener() {
            @Override
            public void onUserProgressChanged(int leftProgress, int rightProgress, boolean isTouched) {
                // seek to whichever handle moved; the right one wins if both did
                int videoTime = -1;
                if (VideoTrimActivity.this.lastLeft != leftProgress) {
                    VideoTrimActivity.this.lastLeft = leftProgress;
                    videoTime = leftProgress;
                }
                if (VideoTrimActivity.this.lastRight != rightProgress) {
                    VideoTrimActivity.this.lastRight = rightProgress;
                    videoTime = rightProgress;
                }
                // A value of -1 means neither handle changed, e.g. only the touch state did, so no
                // seek happens.
                if (VideoTrimActivity.this.videoView != null && videoTime != -1) {
                    VideoTrimActivity.this.videoView.seekTo(videoTime);
                    if (VideoTrimActivity.this.leftTimeText != null) {
                        VideoTrimActivity.this.leftTimeText.setText(formatTime(videoTime));
                    }
                }
                // The label shows the last seek target; it is hidden while a handle is touched and
                // shown again on release.
                if (VideoTrimActivity.this.leftTimeText != null) {
                    VideoTrimActivity.this.leftTimeText.setVisibility(isTouched ? View.GONE : View.VISIBLE);
                }
                hideHint();
            }
        });
        playIcon = findViewById(R.id.play_icon);
        leftTimeText = findViewById(R.id.time_text);
        hintText = findViewById(R.id.hint_text);
        setTitle(getString(R.string.title_video_trim));
        PGApp.getAdManager().getFacebookAdLoader(AdManager.AdPlacement.PRODUCTION).loadAds(true, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_trim, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_next) {
            String videoPath = getIntent().getStringExtra("PARAM_VIDEO_PATH");

            if (videoPath == null) {
                // resolve the content Uri to a file path
                videoPath = AndroidUtils.getPathFromUri(this, getIntent().getData());
            }
            // All three values are in milliseconds and are sent as longs, so AudioActivity
            // receives the exact cut range alongside the source file.
            long sourceDurationMillis = videoView.getDuration();
            long trimStartMillis = cutSeekbar.getLeftProgress();
            long trimEndMillis = cutSeekbar.getRightProgress();

            Intent intent = new Intent(this, AudioActivity.class);
            intent.putExtra("PARAM_VIDEO_PATH", videoPath);
            intent.putExtra("PARAM_SOURCE_DURATION_MILLIS", sourceDurationMillis);
            intent.putExtra("PARAM_TRIM_START_MILLIS", trimStartMillis);
            intent.putExtra("PARAM_TRIM_END_MILLIS", trimEndMillis);
            launchForResult(intent, 2);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This also ends the tick loop: its next message finds the video stopped, so it unlocks
        // the handles and clears the play marker.
        if (this.videoView != null) {
            this.videoView.pausePlayback();
        }
    }

    /**
     * Runs on the looper of the thread that built it, the UI thread, since the field is set while
     * the activity is constructed. Each message moves the seekbar's play marker. While the video
     * plays short of the right handle, the handler re-arms itself after 30 ms; otherwise it pauses
     * playback and restores the handles.
     */
    private class PlaybackHandler extends Handler {
        /**
         * Set when a message is queued and cleared when it is handled, so repeated scheduleTick
         * calls in between queue only one message.
         */
        private boolean isScheduled = false;

        private PlaybackHandler() {}

        @Override
        public void handleMessage(Message msg) {
            isScheduled = false;
            cutSeekbar.setPlayPosition(videoView.getCurrentPosition());
            if (videoView.isPlaying() && videoView.getCurrentPosition() < cutSeekbar.getRightProgress()) {
                postDelayed(this.tickRunnable, 30);
                return;
            }
            if (videoView.isPlaying()) {
                videoView.pausePlayback();
            }
            cutSeekbar.setSliceBlocked(false);
            cutSeekbar.clearPlayPosition();
        }

        /**
         * Goes back through scheduleTick instead of calling handleMessage, so the 30 ms repeat
         * also respects isScheduled.
         */
        private Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                PlaybackHandler.this.scheduleTick();
            }
        };

        private void scheduleTick() {
            if (!this.isScheduled) {
                this.isScheduled = true;
                sendEmptyMessage(0);
            }
        }
    }
}
