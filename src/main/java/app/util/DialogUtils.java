/*
 * Shows feedback on an Activity, either as a long, screen-centered toast or as an alert dialog.
 * showAlert builds the dialog with an optional HTML title and message and a dismiss button. It
 * then passes the dialog to showDialog, which applies the default typeface from FontCache to the
 * message text.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.galrono.rewind.R;

public abstract class DialogUtils {
    public static void showToast(Activity activity, int toastMessageId) {
        Toast toast = Toast.makeText(activity, toastMessageId, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showDialog(Activity activity, AlertDialog dialog) {
        TextView tv = (TextView) dialog.findViewById(android.R.id.message);
        if (tv != null) {
            tv.setTypeface(FontCache.getDefaultTypeface(activity));
        }
        // A finishing activity's window may be going away, so showing the dialog then is skipped.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public static void showAlert(Activity activity, String mainMessage, String secondMessage) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Null or empty text leaves the title unset.
            if (mainMessage != null && mainMessage.length() > 0) {
                builder.setTitle(Html.fromHtml(mainMessage));
            }
            if (secondMessage != null && secondMessage.length() > 0) {
                builder.setMessage(Html.fromHtml(secondMessage));
            }
            // The listener does nothing, because the button closes the dialog on its own.
            builder.setNegativeButton(activity.getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            showDialog(activity, builder.show());
        }
    }
}
