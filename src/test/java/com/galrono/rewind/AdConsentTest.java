/*
 * Drives the start screen under Robolectric and checks that the app-wide consent flag it sets
 * decides whether the settings screen lists the ad-consent item. The first test waits for the
 * start screen to raise the flag, while the second saves the premium purchase first and expects
 * the flag to stay off and the item to be gone. Both read the flag through PGApp's shared
 * instance, which the first test expects to start out false.
 */
package com.galrono.rewind;

import static com.galrono.rewind.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceFragment;

import com.galrono.rewind.activity.SettingActivity;
import com.galrono.rewind.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.AppConstants;

/** The start screen's ad code (interstitial "no fill", consent request) and the settings' consent item. */
@RunWith(RobolectricTestRunner.class)
public class AdConsentTest {
    /**
     * Builds a full settings activity, then idles the main looper so work posted during setup runs
     * before the PreferenceFragment is looked up in the content container.
     */
    private static PreferenceFragment settings() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void startScreenRecordsConsentStatusThatSettingsFollow() throws Exception {
        assertFalse(PGApp.getInstance().isAdConsentRequired());
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> PGApp.getInstance().isAdConsentRequired());
        assertFalse(start.isFinishing()); // the interstitial's "no fill" left the screen running
        assertNotNull(settings().findPreference("preferenceInformationAdConsent"));
    }

    @Test
    public void premiumAsksNoConsentAndSettingsDropTheItem() throws Exception {
        // Premium must be saved before the start screen is built; with no event to wait for when
        // the flag has to stay false, the loop gives background work five rounds of 50 ms, idling
        // the main looper after each.
        AppConstants.PurchaseStore.save("premium", true);
        Robolectric.buildActivity(StartActivity.class).setup();
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(PGApp.getInstance().isAdConsentRequired());
        assertNull(settings().findPreference("preferenceInformationAdConsent"));
    }
}
