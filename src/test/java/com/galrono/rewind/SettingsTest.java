/*
 * Drives the settings screen and the screens its items open, reading and tapping the preference
 * list through its ListView adapter. settings() builds the activity and idles the looper so the
 * fragment has bound its preferences. items() collects the listed titles, and click() finds an
 * item by key and performs an item click as a tap would, failing the test if no listed item has
 * that key. The tests cover reaching settings from the start screen, the credits page, the
 * feedback mail, the rating prompt and how the ad-consent item follows isAdConsentRequired.
 */
package com.galrono.rewind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galrono.rewind.activity.CreditWebActivity;
import com.galrono.rewind.activity.SettingActivity;
import com.galrono.rewind.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import config.AppConstants;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static void idle() {
        // Runs everything already queued on the main looper, so posted work such as dialog
        // callbacks has taken effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SettingActivity settings(Intent intent) {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        idle(); // the fragment binds its preferences to the list from the looper
        return a;
    }

    static SettingActivity settings() {
        // An explicit intent for SettingActivity, as the start screen would send.
        return settings(new Intent(PGApp.getAppContext(), SettingActivity.class));
    }

    /** Titles of the items listed on screen. */
    static List<String> items(Activity a) {
        ListAdapter adapter = ((ListView) a.findViewById(android.R.id.list)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf turns a null title into the text "null" instead of throwing, so an
            // untitled item shows up in the list as "null".
            titles.add(String.valueOf(((Preference) adapter.getItem(i)).getTitle()));
        }
        return titles;
    }

    /** Taps the listed item with this key, as the user does. */
    static void click(Activity a, String key) {
        ListView list = a.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                // getView with a null convertView builds a fresh row view, which is passed with
                // its position and id as the list itself would pass them.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // Reached only when no listed item has the key, for example when the consent item is
        // hidden.
        fail("no item " + key);
    }

    @Test
    public void settingsFromStartListItsItems() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Idling lets StartActivity's consent request complete before the settings button is
        // tapped.
        idle(); // the consent request StartActivity makes is answered
        start.findViewById(R.id.btn_settings).performClick();
        SettingActivity a = settings(shadowOf(start).getNextStartedActivity());
        assertEquals("Settings", a.getTitle().toString());
        // The titles must appear in this exact order, including the consent item.
        assertEquals(Arrays.asList("Information", "Credits", "Rate the app", "Send feedback", "Ad consent"), items(a));
    }

    @Test
    public void creditsOpensAndLoadsItsPage() throws Exception {
        SettingActivity a = settings();
        click(a, "preferenceInformationShare");
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(CreditWebActivity.class.getName(), intent.getComponent().getClassName());
        CreditWebActivity credits = Robolectric.buildActivity(CreditWebActivity.class, intent).setup().get();
        assertEquals("Credits", credits.getTitle().toString());
        String url = shadowOf((WebView) credits.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("file:///android_asset/credits.html", url);
        // Stripping the asset URL prefix leaves the asset path, which the test opens to confirm
        // the page exists and contains HTML.
        try (InputStream in = credits.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes()).contains("<html"));
        }
    }

    @Test
    public void feedbackStartsMailChooserWithVersionDeviceAndOs() {
        SettingActivity a = settings();
        click(a, "preferenceInformationHelp");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // Exactly one recipient address is set on the mail intent.
        assertArrayEquals(new String[] {"support@galrono.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("App version: 1.0\n"));
        // The device line joins the manufacturer and model, followed by an opening parenthesis.
        assertTrue(body, body.contains("Device: " + Build.MANUFACTURER + " " + Build.MODEL + " ("));
        assertTrue(body, body.contains("OS version: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"));
    }

    @Test
    public void rateOpensStorePageOnlyAfterYes() {
        SettingActivity a = settings();
        click(a, "preferenceInformationRate");
        // Declining opens nothing and leaves the prompt still due, which the next lines check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(AppConstants.RatePromptHelper.shouldShow(a));

        click(a, "preferenceInformationRate");
        // Accepting opens the store URL with ACTION_VIEW, after which the prompt is no longer due.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(AppConstants.STORE_URL), store.getData());
        assertFalse(AppConstants.RatePromptHelper.shouldShow(a));
    }

    @Test
    public void consentItemFollowsIsAdConsentRequired() {
        // No consent request answered yet: not required, no item.
        assertFalse(PGApp.getInstance().isAdConsentRequired());
        assertFalse(items(settings()).contains("Ad consent"));

        // Answered: the item is there, and tapping it clears the stored choice and asks again.
        PreferenceManager.getDefaultSharedPreferences(PGApp.getAppContext()).edit().putString("consent_status", "PERSONALIZED").commit();
        PGApp.getInstance().requestAdConsent(Robolectric.buildActivity(Activity.class).setup().get(), false);
        idle();
        assertTrue(PGApp.getInstance().isAdConsentRequired());
        SettingActivity a = settings();
        assertTrue(items(a).contains("Ad consent"));
        click(a, "preferenceInformationAdConsent");
        // Tapping the item removes the stored choice, while consent stays required.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).contains("consent_status"));
        assertTrue(PGApp.getInstance().isAdConsentRequired());

        // With ads bought off, consent is never required.
        AppConstants.PurchaseStore.save("remove_ads", true);
        assertFalse(PGApp.getInstance().isAdConsentRequired());
        assertFalse(items(settings()).contains("Ad consent"));
    }
}
