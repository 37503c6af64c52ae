/*
 * Deletes the file at a path, treating a file that does not exist as already deleted.
 */
package app.util;

import java.io.File;

public abstract class FileUtils {

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
