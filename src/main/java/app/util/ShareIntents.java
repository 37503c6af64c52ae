package app.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds the chooser intent for sharing a clip.
 */
public class ShareIntents {

    /**
     * Sends the video at uri (video/mp4) with shareTitle as subject, granting read access to the
     * receiver, wrapped in a chooser titled chooserText.
     */
    public static Intent createShareIntent(String shareTitle, String chooserText, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Intent.createChooser(intent, chooserText);
    }
}
