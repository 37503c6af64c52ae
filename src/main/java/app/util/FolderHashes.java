/*
 * Precomputes case-insensitive hashes of fixed folder paths under the external storage root. A
 * path can then be matched against them by comparing hashFolderPath results instead of strings.
 */
package app.util;

import android.os.Environment;

public abstract class FolderHashes {
    public static final int cameraFolderHash = hashFolderPath(Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera");
    public static final int downloadFolderHash = hashFolderPath(Environment.getExternalStorageDirectory().toString() + "/download");
    public static final int editedPhotosFolderHash = hashFolderPath(Environment.getExternalStorageDirectory().toString() + "/EditedOnlinePhotos");
    public static final int importedFolderHash = hashFolderPath(Environment.getExternalStorageDirectory().toString() + "/Imported");
    public static final int screenshotsFolderHash = hashFolderPath(Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots");

    // Case-insensitive hash of a folder path
    public static int hashFolderPath(String path) {
        // Different paths can share a hash, so equal hashes do not prove equal paths.
        return path.toLowerCase().hashCode();
    }
}
