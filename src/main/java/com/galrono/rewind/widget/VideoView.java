package com.galrono.rewind.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.io.IOException;

import app.util.VLog;

/** 
 * VideoView plays a video from a URI or file path on a TextureView,
 * measuring itself to keep the video's aspect ratio.
 */
public class VideoView extends TextureView
{
	// All possible internal states
	private static final int STATE_ERROR              = -1; 
	private static final int STATE_IDLE               = 0;
	private static final int STATE_PREPARING          = 1;
	private static final int STATE_PREPARED           = 2;
	private static final int STATE_PLAYING            = 3;
	private static final int STATE_COMPLETED          = 5;
	
	// Used for general debugging
	private static final String TAG = "VideoView";
	
	private int             frameCount        = -1;
	private Uri             videoUri;                  // to play from
	private int             bufferPercent;              // current percent buffered
	private CompleteListener completeListener;          // listener for video completion
	private Context         context;                    // context in which we're created
	private PrepareListener prepareListener;            // listener for MediaPlayer to prepareAsync
	private boolean         looping;                    // whether we should loop the video
	private boolean         playFirstFrameAfterPrepared; // Whether to show the first frame once prepared
	private boolean         pendingResume;               // Whether playback was already paused on the first frame
	private MediaPlayer     mediaPlayer;                // underlying mediaplayer, where the magic happens
	private int             playState         = STATE_IDLE;         // state we're in
	private int             targetState       = STATE_IDLE;         // state we want to go to
	
	private int             surfaceWidth;
	private int             surfaceHeight;
	
	private SurfaceTexture  surfaceTexture;
	private Surface         surface;
	private int             videoWidth;
	private int             videoHeight;
	
	public int              viewNumber;
	
	AlphaAnimation          fadeInAnimation      = new AlphaAnimation(0.0f, 1.0f);
	AlphaAnimation          fadeOutAnimation     = new AlphaAnimation(1.0f, 0.0f);
	
	int maxWidth                    = 0;
	
	public interface CompleteListener
	{
		void onCompletion(MediaPlayer mp);
	}

	public interface PrepareListener
	{
		void onPrepared(MediaPlayer mp);
	}
	
	/**
	 * Listener for video buffering
	 */
	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener()
	{
		public void onBufferingUpdate(MediaPlayer mp, int percent)
		{
			bufferPercent = percent;
		}
	};
	
	/**
	 * Listener for video completion
	 */
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
	{
		public void onCompletion(MediaPlayer mp)
		{
			playState = STATE_COMPLETED;
			targetState = STATE_COMPLETED;
			
			VLog.debug(TAG, "Video completed number " + viewNumber);
			
			// Notify any listeners of completion
			if (completeListener != null)
			{
				completeListener.onCompletion(mp);
			}
		}
	};
	
	/**
	 * Listener for video preparation
	 */
	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener()
	{
		public void onPrepared(MediaPlayer mp)
		{
			playState = STATE_PREPARED;

			VLog.debug(TAG, "Video prepared for " + viewNumber);
			
			// Grab size of the video we're playing
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			
			requestLayout();
			invalidate();
			
			// Hidden until onSurfaceTextureUpdated sees the first frame, so no blank or partial
			// frame is shown.
			if (playFirstFrameAfterPrepared)
				setAlpha(0.0f);

			if (prepareListener != null)
				prepareListener.onPrepared(mp);

			if (videoWidth != 0 && videoHeight != 0)
			{
				VLog.debug(TAG, "Video size for number " + viewNumber + ": " + videoWidth + "/" + videoHeight);
				
				// A startPlayback call made before preparation finished is honoured here.
				// Otherwise, in first-frame mode the player runs muted until
				// onSurfaceTextureUpdated pauses it.
				if (targetState == STATE_PLAYING)
				{
					// Already resumed: the first frame must not pause the playback asked for.
					pendingResume = true;
					mediaPlayer.start();
				}
				else if (playFirstFrameAfterPrepared)
				{
					// Play muted until the first frame is rendered
					setMuted(true);
					pendingResume = false;
					mediaPlayer.start();
					
				}
			}
			else
			{
				if (targetState == STATE_PLAYING)
				{
					// Already resumed: the first frame must not pause the playback asked for.
					pendingResume = true;
					mediaPlayer.start();
				}
				else if (playFirstFrameAfterPrepared)
				{
					// Play muted until the first frame is rendered
					setMuted(true);
					pendingResume = false;
					mediaPlayer.start();
					
				}
			}
		}
	};
	
	/**
	 * Listener for video dimensions changing, could happen dynamically
	 */
	private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener()
	{
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
		{
			VLog.debug(TAG, "Video size changed " + width + "/" + height + " number " + viewNumber);
		}
	};
	
	/**
	 * Listener for playback error
	 */
	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener()
	{
		public boolean onError(MediaPlayer mp, int what, int extra)
		{
			playState = STATE_ERROR;
			targetState = STATE_ERROR;
			
			VLog.error(TAG, "There was an error during video playback.");
			
			// Returning true marks the error as handled, so MediaPlayer does not also call the
			// completion listener.
			return true;
		}
	};
	
	/**
	 * Android boilerplate constructor
	 * @param context
	 * @param attrs
	 */
	public VideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.context = context;
		
		initialize();
	}
	
	/**
	 * Android boilerplate constructor
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public VideoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		this.context = context;
		
		initialize();
	}
	
	/**
	 * Helper method for sending back proper playback state
	 */
	private boolean isInPlaybackState()
	{
		// Only PREPARED, PLAYING and COMPLETED count. Seek, position and duration queries are
		// ignored outside these states.
		return (mediaPlayer != null &&
				playState != STATE_ERROR &&
				playState != STATE_IDLE &&
				playState != STATE_PREPARING);
	}

	private void releasePlayer(boolean clearTargetState)
	{
		VLog.debug(TAG, "Releasing media player.");
		
		if (mediaPlayer != null)
		{
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			playState = STATE_IDLE;
			
			if (clearTargetState)
			{
				targetState = STATE_IDLE;
			}
			
			VLog.debug(TAG, "Released media player.");
		}
		else
		{
			VLog.debug(TAG, "Media player was null, did not release.");
		}
	}
	
	/**
	 * Sets the video and opens the file for playback
	 */
	public void openVideo()
	{
		// Ensure we have both a video and a surface to play on
		if (videoUri == null || surfaceTexture == null)
		{
			VLog.debug(TAG, "Cannot open video, uri or surface is null number " + viewNumber);
			return;
		}

		// Asks the system music service to pause, so its audio does not play over the video.
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		context.sendBroadcast(i);
	    
		VLog.debug(TAG, "Opening video.");
		
		// Be sure there is no current player prepared or playing
		releasePlayer(false);
		
		try
		{
			// Restarts the first-frame count used by onSurfaceTextureUpdated.
			frameCount = -1;
			
			nudgeScale();
			
			// The player bound to the previous Surface was released above.
			if (surface != null)
				surface.release();
			surface = new Surface(surfaceTexture);
			
			VLog.debug(TAG, "Creating media player number " + viewNumber);
			mediaPlayer = new MediaPlayer();
			
			VLog.debug(TAG, "Setting surface.");
			mediaPlayer.setSurface(surface);
			
			VLog.debug(TAG, "Setting data source.");
			mediaPlayer.setDataSource(context, videoUri);

			VLog.debug(TAG, "Setting media player listeners.");

			mediaPlayer.setLooping(looping);
			
		    mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
		    mediaPlayer.setOnCompletionListener(completionListener);
		    mediaPlayer.setOnPreparedListener(preparedListener);
		    mediaPlayer.setOnErrorListener(errorListener);
		    mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
		   
		    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		    
		    VLog.debug(TAG, "Preparing media player.");
		    
		    // The prepared listener must be set before this call; it runs once preparation ends.
		    mediaPlayer.prepareAsync();
		    
		    playState = STATE_PREPARING;
		}
		catch (IllegalStateException e)
		{
			playState = STATE_ERROR;
			targetState = STATE_ERROR;
			
			VLog.debug(TAG, e.getMessage());
		}
		catch (IOException e)
		{
			playState = STATE_ERROR;
			targetState = STATE_ERROR;
			
			VLog.debug(TAG, e.getMessage());
		}
	}
	
	public void pausePlayback()
	{
		if (mediaPlayer != null)
			mediaPlayer.pause();
	}
	
	public void seekTo(int msec)
	{
		if (isInPlaybackState())
		{
			mediaPlayer.seekTo(msec);
		}
	}
	
	public void setupAnimations()
	{
		fadeInAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation animation)
			{
				
			}
			
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			
			public void onAnimationEnd(Animation animation)
			{
				setVisibility(VideoView.VISIBLE);
	        }
		});
	
		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation animation)
			{
				
			}
			
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			
			public void onAnimationEnd(Animation animation)
			{
				setVisibility(VideoView.INVISIBLE);
	        }
		});
	}
	
	/**
	 * Starts video playback
	 */
	public void startPlayback()
	{
		if (isInPlaybackState())
		{
			
			VLog.debug(TAG, "Starting media player for number " + viewNumber);
			mediaPlayer.start();
			playState = STATE_PLAYING;
		}
		else
		{
			VLog.debug(TAG, "Could not start. Current state " + playState);
		}
		// Set even when the player is not ready, so onPrepared can start playback later.
		targetState = STATE_PLAYING;
	}
	
	/**
	 * Stops the current playing video
	 */
	public void stopPlayback()
	{
		// Leaves playState unchanged, but with mediaPlayer null isInPlaybackState is false until
		// the next open.
		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			surface.release();
		}
	}
	
	public String getCachedVideoPath()
	{
		// Returns only the path part of the URI, or an empty string when no video is set.
		if (videoUri != null)
			return videoUri.getPath();
		else
			return "";
	}
	
	/**
	 * Returns the current position in the video
	 */
	public int getCurrentPosition()
	{
		if (isInPlaybackState())
			return mediaPlayer.getCurrentPosition();
		else
			return 0;
	}
	
	/**
	 * Returns the duration of the video
	 */
	public int getDuration()
	{
		// -1 means no prepared player. getCurrentPosition returns 0 in the same case.
		if (isInPlaybackState())
			return mediaPlayer.getDuration();
		else
			return -1;
	}

	/**
	 * Returns whether or not the video is playing
	 */
	public boolean isPlaying()
	{
		return (isInPlaybackState() && mediaPlayer.isPlaying());
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		VLog.debug(TAG, "onMeasure number " + viewNumber);

		// Fit according to the video decoded dimensions
		int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
		int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
		
		// Ensure that our video dimensions were given.. if not use defaults
		if (videoWidth > 0 && videoHeight > 0)
		{
			// Ensure aspect ratio for a center fit
			if (videoWidth * height > width * videoHeight)
			{
				VLog.debug(TAG, "Image too tall, correcting.");
				height = videoHeight * width / videoWidth;
			}
			else if (videoWidth * height < videoHeight * width)
			{
				VLog.debug(TAG, "Image too wide, correcting.");
				width = videoWidth * height / videoHeight;
			}
			else
			{
				VLog.debug(TAG, "Aspect ratio is correct.");
			}
		}
		
		VLog.debug(TAG, "Setting size: " + width + "/" + height + " for number " + viewNumber);
	
		// Records the widest size ever measured. It is never lowered.
		if (maxWidth < width)
			maxWidth = width;
		
		setMeasuredDimension(width, height);
	}
	
	/**
	 * Sets the video path. (See setVideoURI)
	 * @param videoPath
	 */
	public void setVideoPath(String videoPath)
	{
		VLog.debug(TAG, "Setting video path to: " + videoPath);
		setVideoURI(Uri.parse(videoPath));
	}
	
	/**
	 * Sets the video URI and attempts to load it
	 * @param videoUri
	 */
	public void setVideoURI(Uri videoUri)
	{
		this.videoUri = videoUri;
		requestLayout();
		invalidate();
		
		openVideo();
	}
	
	/**
	 * Initialize class variables and constants
	 */
	public void initialize()
	{
		VLog.debug(TAG, "Initializing video view.");
		
		videoHeight = 0;
		videoWidth = 0;
		setFocusable(false);
		
		setSurfaceTextureListener(surfaceTextureListener);
		
		setupAnimations();
	}
	
	public void setMuted(boolean mute)
	{
		float volume = 0.0f;
		
		if (!mute)
			volume = 1.0f;
		
		// Has no effect until a player exists. Both channels get the same volume.
		if (mediaPlayer != null)
			mediaPlayer.setVolume(volume, volume);
	}
	
	// Slightly changes the scale so the view is redrawn
	protected void nudgeScale()
	{
		// Any value off 1.0 forces a redraw. This one is too small to show.
		setScaleX(1.00001f);
	}
	
	public void reload()
	{
		setVideoURI(videoUri);
	}
	
	public void setCompleteListener(CompleteListener completeListener)
	{
		this.completeListener = completeListener;
	}
	
	/**
	 * Read only in openVideo, so it must be set before the video is opened.
	 */
	public void setLooping(boolean looping)
	{
		this.looping = looping;
	}
	
	public void setPlayFirstFrameAfterPrepared(boolean playFirstFrameAfterPrepared)
	{
		this.playFirstFrameAfterPrepared = playFirstFrameAfterPrepared;
	}
	
	public void setPrepareListener(PrepareListener prepareListener)
	{
		this.prepareListener = prepareListener;
	}
	
	@Override
	public void setSurfaceTexture(SurfaceTexture surfaceTexture)
	{
		// Only records the texture for openVideo. The superclass is not called.
		this.surfaceTexture = surfaceTexture;
	}
	
	/**
	 * Stores the path without opening. Playback starts on reload or when the surface becomes
	 * available.
	 */
	public void setVideoPathOnly(String videoPath)
	{
		videoUri = Uri.parse(videoPath);
	}
	
	public void setVideoUriOnly(Uri videoUri)
	{
		this.videoUri = videoUri;
	}
	
	private SurfaceTextureListener surfaceTextureListener = new SurfaceTextureListener()
	{
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
		{
			VLog.debug(TAG, "surface texture now available.");
			
			surfaceTexture = surface;
			// openVideo needs both a URI and a surface, so whichever of this and setVideoURI comes
			// second actually opens the video.
			openVideo();
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
		{
			VLog.debug(TAG, "Resized surface texture: " + width + "/" + height);

			surfaceWidth = width;
			surfaceHeight = height;
			
			// Restarts only when playback is wanted and the surface exactly matches the video's
			// pixel size.
			boolean isPlaying = (targetState == STATE_PLAYING);
			boolean isValidState = (videoWidth == width && videoHeight == height);
			
			if (mediaPlayer != null && isPlaying && isValidState)
				startPlayback();
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
		{
			VLog.info(TAG, "Destroyed surface number " + viewNumber);
			
			// Returning false leaves releasing the SurfaceTexture to its owner rather than the
			// view.
			return false;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface)
		{
			frameCount += 1;
			
			if (frameCount == 1)
			{
				VLog.info(TAG, "surface update ");
				
				// Finishes the first-frame preview that onPrepared began: pause on that frame and
				// restore volume. Setting pendingResume first keeps this from running again for
				// the same open.
				if (playFirstFrameAfterPrepared && !pendingResume)
				{
					pendingResume = true;
					
					pausePlayback();
					
					setMuted(false);
				}
				
				// Reveals the view, which onPrepared hid with alpha 0 when
				// playFirstFrameAfterPrepared is set.
				setAlpha(1.0f);
			}
		}
	};
}
