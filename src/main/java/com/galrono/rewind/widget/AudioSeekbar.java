/*
 * Plays audio from a URL and lets an Android MediaController drive it, by serving as both the
 * controller's MediaPlayerControl and its anchor view. setup releases any earlier player and
 * controller, prepares a new MediaPlayer in the background, and when preparation finishes starts
 * playback and shows the controller. The control methods then forward straight to the player. The
 * control getters dereference the player field, so they work only between setup and release.
 */
package com.galrono.rewind.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;

public class AudioSeekbar extends View implements MediaController.MediaPlayerControl {

    MediaPlayer player;
    Context context;
    MediaController controller;

    public AudioSeekbar(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context=context;
    }

    /**
     * Each branch checks for null and then clears its field, so calling this twice in a row does
     * nothing the second time.
     */
    public void release() {
        if (player!=null) {
            player.stop();
            player.release();
            player = null;
        }
        if (controller!=null) {
            controller.hide();
            controller=null;
        }
    }
    public void setup(String url) {
        // Freeing the previous player first leaves at most one MediaPlayer and one controller held
        // by this view.
        release();
        player = new MediaPlayer();
        try {
            controller = new MediaController(context);

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            player.setDataSource(url);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player stays prepared at its start, so the controller can play or seek
                    // again.
                    player.pause();
                    player.seekTo(0);
                }

            });

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The controller is linked to this view only after preparation, so its first
                    // getDuration and getCurrentPosition calls reach a prepared player.
                    controller.setMediaPlayer(AudioSeekbar.this);
                    Toast.makeText(context, "Loading", 10);
                    controller.setAnchorView(AudioSeekbar.this);
                    mp.start();
                    // Showing is posted to the handler so it runs after this callback returns, and
                    // show(0) keeps the controller on screen with no timeout.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            controller.setEnabled(true);
                            controller.show(0);
                        }
                    });

                    Log.v("Player", "prepared done");

                }
            });
            // Preparation runs asynchronously, and nothing plays until onPrepared starts the
            // player.
            player.prepareAsync();
            Log.v("Player", "start prepared");



        } catch (Exception e) {

        }
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void pause() {
        player.pause();

    }

    @Override
    public void seekTo(int pos) {
        player.seekTo(pos);

    }

    @Override
    public void start() {
        player.start();

    }
}
