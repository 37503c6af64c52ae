/*
 * Gives every screen a fixed lifecycle: subclass hooks for the activity type and default layout
 * run before the platform onCreate, and the ad banner is created after onCreate when the screen
 * shows ads. An analytics session spans onStart to onStop. A destroyed flag set in onDestroy backs
 * the state queries, and the launch helpers wrap startActivity and startActivityForResult.
 */
package base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galrono.rewind.PGApp;

import app.util.AnalyticsTracker;

/**
 * Base of every screen: the activity type and layout mode set before the content, the banner for
 * screens with ads, an analytics session while started, and the launch helpers.
 */
public abstract class BaseActivity extends Activity {
    private int activityType = 0;
    private boolean destroyed = false;

    protected boolean isAdsEnabled() {
        return true;
    }

    protected boolean showsAds() {
        return isAdsEnabled();
    }

    protected boolean isBackNavigationEnabled() {
        return true;
    }

    protected void initActivityType() {
    }

    protected void setActivityType(int type) {
        activityType = type;
    }

    protected void applyDefaultLayout() {
    }

    /**
     * The mode is the screen orientation the activity asks for.
     */
    protected void setLayoutMode(int mode) {
        setRequestedOrientation(mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both hooks run before super.onCreate, so the type and layout are in place before a
        // subclass sets its content.
        initActivityType();
        applyDefaultLayout();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // showsAds follows isAdsEnabled, which returns true, so a subclass turns the banner off by
        // overriding either one.
        if (showsAds()) {
            PGApp.getAdManager().createBanner(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.startSession(this);
    }

    @Override
    protected void onStop() {
        // The session ends before super.onStop, the reverse of onStart, so each started session is
        // closed.
        AnalyticsTracker.endSession(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    public boolean isDestroyedCompat() {
        // Also asks the platform, so it is true once the platform reports the activity destroyed.
        return destroyed || isDestroyed();
    }

    public boolean isActivityClosed() {
        return isFinishing() || destroyed;
    }

    public boolean isActivityGone() {
        return isActivityClosed();
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    public void launchActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void launchActivityWithAnim(Intent intent, int enterAnim) {
        startActivity(intent);
        overridePendingTransition(enterAnim, 0);
    }
}
