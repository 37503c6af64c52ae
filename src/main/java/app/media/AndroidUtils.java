/*
 * Static Android helpers for switchable logging, stream and asset copying, file deletion, a
 * one-button alert dialog, a per-user temp directory in app-specific external storage, content-URI
 * path lookup, asset reading and JPEG saving. The methods are independent of one another.
 * DebugLog's fixed prefix and on/off switch are the only shared state.
 */
package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.galrono.rewind.R;

import app.util.FontCache;

public abstract class AndroidUtils {

    /**
     * Every method writes only while enabled is true, and each tag gets tagPrefix in front of it.
     */
    public static abstract class DebugLog {
        private static String tagPrefix = "SUNFLOWER::";
        private static boolean enabled = false;

        /**
         * The calling thread's id is put before the message, for example "tid:12 , loaded".
         */
        public static void debug(String tag, String message) {
            if (enabled) {
                Log.d(tagPrefix + tag,
                        String.format("tid:%d , %s", Thread.currentThread().getId(), message));
            }
        }

        /**
         * Writes at debug level like debug(), but without the thread id.
         */
        public static void info(String tag, String message) {
            if (enabled) {
                Log.d(tagPrefix + tag, message);
            }
        }

        public static void error(String tag, String message) {
            if (enabled) {
                Log.e(tagPrefix + tag, message);
            }
        }

        public static void warn(String tag, String message) {
            if (enabled) {
                Log.w(tagPrefix + tag, message);
            }
        }

    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns 0 or -1. It flushes the output but
     * closes neither stream, so the caller keeps ownership of both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024];
        int byteCount;

        while ((byteCount = input.read(buffer)) > 0) {
            output.write(buffer, 0, byteCount);
        }

        output.flush();
    }

    /**
     * Any missing parent directories of the destination are created first. Both streams are closed
     * in the finally block whether the copy succeeds or fails, and a close failure is only
     * printed. A copy IOException is printed and then rethrown to the caller.
     */
    public static void copyAsset(Context context, String assetName, String to) throws IOException {

        InputStream input = null;
        OutputStream output = null;

        try {
            input = context.getAssets().open(assetName);
            File desFile = new File(to);
            File parentFile = desFile.getParentFile();

            if(!parentFile.exists())
                parentFile.mkdirs();

            output = new FileOutputStream(desFile);
            copyStream(input, output);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }finally {

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes only the direct entries of the directory, and each delete result is ignored.
     * listFiles gives null when the path is not a readable directory, and then nothing is deleted.
     */
    public static void deleteFilesIn(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f: files) {
                f.delete();
            }
        }
    }

    public static void showSimpleDialog(Activity activity, String title, String message, boolean cancelable) {
        showDialog(activity, title, message, cancelable, null);
    }

    /**
     * Returns without building a dialog when the activity is finishing. Title and message are set
     * only when they are non-empty. The single button is the negative button, labelled with the ok
     * string, and it runs positiveRunnable when one is given.
     */
    public static void showDialog(final Activity activity, String title, String message, boolean cancelable, final Runnable positiveRunnable) {

        if (activity.isFinishing())
            return ;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(cancelable);

        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        if (message != null && message.length() > 0) {
            builder.setMessage(message);
        }

        builder.setNegativeButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveRunnable != null) {
                    positiveRunnable.run();
                }
            }
        });

        AlertDialog ad = builder.show();
        // The message view is looked up after show(), because the dialog's views exist only once
        // it is shown. It is then centred and given the app's default typeface.
        TextView textView = (TextView) ad.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setTypeface(FontCache.getDefaultTypeface(activity));
            textView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Throws IOException when external storage is not mounted or getExternalFilesDir returns null.
     * The folder is "temp", or "<username>_temp" for a non-empty username (u1 gives "u1_temp").
     * The mkdir result is not checked before the File is returned.
     */
    public static File getTempDir(Context context, String username) throws IOException {

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new IOException(context.getString(R.string.storage_not_mounted));
        }

        File destDir = context.getExternalFilesDir(null);
        if (destDir == null) {
            throw new IOException("Cannot get the external storage");
        }

        String dirName = "temp";
        if (username != null && !username.isEmpty()) {
            dirName = String.format("%s_temp", username);
        }

        File dir = new File(destDir.getAbsolutePath() + String.format("/%s/", dirName));
        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir;
    }

    /**
     * Returns the text after the last "/"; "a/b/c.mp4" gives "c.mp4", and a path with no slash is
     * returned whole. String.split drops trailing empty parts, so "a/b/" gives "b".
     */
    public static String getFileName(String path) {
        String[] split = path.split("/");
        return split[split.length - 1];
    }

    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor or no row.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String result = null;
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) result = cursor.getString(column_index);
            cursor.close();
        }
        return result;
    }

    /**
     * The buffer is sized from available() and filled by a single read call. The bytes are then
     * decoded as UTF-8.
     */
    public static String readAsset(Context context, String filename) throws IOException {
        InputStream lInputStream = context.getAssets().open(filename);
        int available = lInputStream.available();
        byte[] buffer = new byte[available];
        lInputStream.read(buffer);
        lInputStream.close();
        return new String(buffer,"UTF-8");
    }

    /**
     * Writes the bitmap as JPEG at the given quality (0 to 100 for Bitmap.compress), replacing any
     * existing file.
     */
    public static void saveBitmap(Bitmap photo, String fileName, int quality) throws IOException {
        File file = new File(  fileName);
        OutputStream outStream = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
        outStream.close();
    }
}
