// Stand-in for androidx.core.app.ActivityCompat: only requestPermissions, delegating to the framework.
package androidx.core.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public class ActivityCompat {

    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
            return;
        }
        // Before runtime permissions, report each permission as the package manager sees it.
        final int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = activity.checkPermission(permissions[i], Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Calls the activity's own callback directly; the library passes results only to
                // an activity implementing OnRequestPermissionsResultCallback.
                activity.onRequestPermissionsResult(requestCode, permissions, results);
            }
        });
    }
}
