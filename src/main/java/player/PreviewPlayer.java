package player;

import android.media.MediaPlayer;

import app.music.Track;

/**
 * Plays one track preview at a time with a MediaPlayer, prepared asynchronously from the track's
 * playable path. The listener hears onPlaybackStarting, then onPlaybackReady once the preview is
 * prepared (or failed to be), then onPlaybackFinished when it ends or fails. stop() and release()
 * end a preview without calling the listener.
 */
public class PreviewPlayer {

    public interface PlaybackListener {
        void onPlaybackStarting();

        void onPlaybackReady();

        void onPlaybackFinished();
    }

    private MediaPlayer mediaPlayer;
    private Track currentTrack;
    private PlaybackListener listener;
    private boolean ready;

    public void play(Track track, PlaybackListener playbackListener) {
        stop();
        currentTrack = track;
        listener = playbackListener;
        ready = false;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        listener.onPlaybackStarting();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) return;
                mp.start();
                ready = true;
                listener.onPlaybackReady();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) finish();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) finish();
                return true;
            }
        });
        try {
            player.setDataSource(track.getPlayablePath());
            player.prepareAsync();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Ends the current preview and tells the listener: onPlaybackReady first if it was still
     * preparing, then onPlaybackFinished.
     */
    private void finish() {
        PlaybackListener finishedListener = listener;
        boolean wasReady = ready;
        stop();
        if (finishedListener != null) {
            if (!wasReady) finishedListener.onPlaybackReady();
            finishedListener.onPlaybackFinished();
        }
    }

    /**
     * Stops and frees the current preview, if any. The listener is not called.
     */
    public void stop() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        listener = null;
        ready = false;
        if (player != null) {
            player.release();
        }
    }

    public void release() {
        stop();
        currentTrack = null;
    }

    /**
     * True when the given track is the one last passed to play.
     */
    public boolean isCurrent(Track track) {
        return track != null && track == currentTrack;
    }

    /**
     * True while a preview is preparing or playing.
     */
    public boolean isPlaying() {
        return mediaPlayer != null;
    }
}
