/*
 * Describes one playable track, local or online, and derives the paths on disk for its audio and
 * artwork. Paths are computed lazily: getFilePath and getArtworkPath build file names from the
 * title and keep them in fields, and generateArtwork fills customArtworkPath, which then decides
 * what the artwork getters return. For local tracks the file path is the media path given at
 * construction.
 */
package app.music;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.VLog;
import com.galrono.rewind.R;
import config.AppConstants;

public class Track {
	private static final String TAG;

	static {
	    TAG = "Track";
    }

	private String artist;       
	private String title;
	private String album;
	private String customArtworkPath;
	private String dataPath;
	private String artworkUrl;
	private boolean local;
	private String filePath;
	private String artworkPath;

    public Track(String trackTitle, String dataPath, String album, String artist, String customArtworkPath, String artworkUrl) {
        this(trackTitle, dataPath, album, artist, customArtworkPath, artworkUrl, false);
    }

	/**
	 * Reuses an artwork file already on disk; otherwise extracts the picture embedded in the audio
	 * file, re-encodes it as JPEG and saves it. Returns whether customArtworkPath was set.
	 */
	public static boolean generateArtwork(Track track) {
        String artworkPath = track.getArtworkPath();
		File artworkFile = new File(artworkPath);
		if (artworkFile.isFile() && artworkFile.exists()) {
            track.setCustomArtworkPath(artworkPath);
			return true;
		}
		
		MediaMetadataRetriever artworkRetriever = new MediaMetadataRetriever();
		try {
			artworkRetriever.setDataSource(track.getFilePath());
		} catch (Exception e) {
            VLog.debug(TAG, "Gen artwork failure : " + e);
            release(artworkRetriever);
		    return false;
        }
		byte[] artworkData = artworkRetriever.getEmbeddedPicture();
		// Released before decoding, so the retriever is freed on every path past setDataSource.
		release(artworkRetriever);
		if(artworkData != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(artworkData, 0, artworkData.length);
			if (bitmap == null) {
				return false;
			}
			try (FileOutputStream fileOutputStream = new FileOutputStream(new File(artworkPath))) {
				// Quality 100 is the top of the 0 to 100 scale, the least lossy JPEG setting.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				fileOutputStream.flush();
                track.setCustomArtworkPath(artworkPath);
				return true;
			} catch (IOException e) {
                VLog.debug(TAG, "Gen artwork failure : " + e);
			}
		}
        return false;
	}

	private static void release(MediaMetadataRetriever retriever) {
		try {
			retriever.release();
		} catch (IOException e) {
			VLog.debug(TAG, "Gen artwork failure : " + e);
		}
	}
	
	protected String getArtworkPath() {
		// Recomputed on each call for a local track without custom artwork, e.g. title A/B gives
		// the artwork directory plus A_B.jpg; otherwise the stored field is returned as it is.
		if (local && (customArtworkPath == null || customArtworkPath.length() == 0)) {
			artworkPath = AppConstants.artworkDirectory() + fileNameOf(getTitle()) + ".jpg";
		}
		return artworkPath;
	}
	
	public boolean fileExists() {
		File playableFile = new File(getFilePath());
		return playableFile.isFile() && playableFile.exists();
	}
	
	public String getArtworkUri() {
		if (customArtworkPath != null && customArtworkPath.length() != 0) {
			return customArtworkPath;
		}
		if(local) {
		    return "drawable://" + R.drawable.music_local;
		}
        return "drawable://" + R.drawable.music_online;
	}

	public int getArtworkResId() {
        if (customArtworkPath != null && customArtworkPath.length() != 0) {
            // 0 means no drawable, since a custom artwork path takes precedence.
            return 0;
        }
        if(local) {
            return R.drawable.music_local;
        }
        return R.drawable.music_online;
    }

	public String getFilePath() {
		if (filePath == null || filePath.length() == 0) {
			// Computed once and kept; a null title yields null.mp3 through String.valueOf.
			filePath = AppConstants.musicDirectory + fileNameOf(title) + ".mp3";
		}
		return filePath;
	}

	private static String fileNameOf(String name) {
		// Replaces both path separators with underscores, so a title cannot add directory levels.
		return String.valueOf(name).replace('/', '_').replace('\\', '_');
	}
	
	public String getPlayablePath() {
		// Prefers a downloaded copy over the source location in dataPath.
		if (fileExists()) {
		    return getFilePath();
		}
		return dataPath;
	}

	public Track(String trackTitle, String dataFilePath, String trackAlbum, String trackArtistName, String customArtworkPath, String artworkUrl, boolean local) {
		this.title = trackTitle;
		this.dataPath = dataFilePath;
		this.artist = trackArtistName;
		this.album = trackAlbum;
		this.customArtworkPath = customArtworkPath;
		this.local = local;
		this.artworkUrl = artworkUrl;
		// Local tracks already live on the device, so their file path is their data path and no
		// .mp3 name is generated.
		if (local) {
			this.filePath = dataFilePath;
		}
	}
	
	public String getArtist() {
		return artist;
	}

	public String getAlbum() {
		return album;
	}
	
	public String getArtworkUrl() {
		return artworkUrl;
	}

	public boolean hasNoCustomArtwork() {
		return customArtworkPath == null || customArtworkPath.length() == 0;
	}
	
	public void setCustomArtworkPath(String path) {
		customArtworkPath = path;
	}

	public String getTitle() {
		return title;
	}
}
