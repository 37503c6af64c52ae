/*
 * Robolectric tests of the store screen. openStore taps Store on a fresh start screen and builds
 * the store activity from the intent that tap produced. It then waits until the product list is
 * visible with its two rows. The billing behaviour of each test is selected by @Config, which
 * shadows the billing library with TestBilling.Paid or TestBilling.Unavailable; the first test
 * uses neither. The tests check row texts, the buy and owned views, PGApp's premium and ads flags,
 * and log lines gathered through ShadowLog.
 */
package com.galrono.rewind;

import static com.galrono.rewind.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.TestBilling;
import com.galrono.rewind.activity.StartActivity;
import com.galrono.rewind.activity.StoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;



/** The store, opened from the start screen, over the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if no such view exists under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps Store on the start screen and starts what it launched. */
    private static Activity openStore() throws InterruptedException {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_store).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        // The store is built from the launched intent, so whatever extras the start screen put on
        // it reach the store.
        Activity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        View list = store.findViewById(R.id.list_products);
        // Products load asynchronously. Requiring both visibility and two children avoids reading
        // rows before the second product is bound.
        waitFor(() -> list.getVisibility() == View.VISIBLE && ((ViewGroup) list).getChildCount() == 2);
        return store;
    }

    @Test
    public void listsProductsWithPricesAndPurchaseFlowLeavesThemUnbought() throws Exception {
        Activity store = openStore();
        ViewGroup list = store.findViewById(R.id.list_products);
        View first = list.getChildAt(0);
        // Trimmed, so whitespace around the label text does not affect the match.
        assertEquals("Premium", text(first, R.id.text_product_name).trim());
        assertEquals("Remove Ads", text(list.getChildAt(1), R.id.text_product_name).trim());
        assertEquals("$1.99", text(first, R.id.text_product_price));
        assertEquals("Premium for Rewind", text(first, R.id.text_product_subtitle));
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_buy).getVisibility());

        for (int tap = 0; tap < 2; tap++) { // the flow's end clears the pending flag, so a second tap runs again
            first.performClick();
            // Five rounds of a 50 ms sleep followed by an idle give work on other threads about
            // 250 ms to post back to the main looper before the next tap.
            for (int i = 0; i < 5; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Counts the "user cancelled" lines logged under the StoreActivity tag. Two taps must
        // yield 2, which proves both taps ran a full flow.
        long cancelled = ShadowLog.getLogsForTag("StoreActivity").stream().filter(l -> l.msg.contains("user cancelled")).count();
        assertEquals(2, cancelled);
        assertFalse(PGApp.getInstance().isPremium());
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_buy).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.badge_owned).getVisibility());
    }

    @Test
    @Config(shadows = TestBilling.Paid.class, instrumentedPackages = "com.android.billingclient.api")
    public void paidProductIsShownOwnedAndMakesThePremium() throws Exception {
        Activity store = openStore();
        View second = ((ViewGroup) store.findViewById(R.id.list_products)).getChildAt(1);
        // The purchase state arrives asynchronously, so the test waits for the owned badge on the
        // second row ("Remove Ads") before checking the other effects.
        waitFor(() -> second.findViewById(R.id.badge_owned).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, second.findViewById(R.id.btn_buy).getVisibility());
        assertTrue(PGApp.getInstance().isPremium());
        assertFalse(PGApp.getInstance().isAdsActive());
    }

    @Test
    @Config(shadows = TestBilling.Unavailable.class, instrumentedPackages = "com.android.billingclient.api")
    public void billingThatFailsToSetUpShowsTheUnavailableMessage() throws Exception {
        // Built directly, without going through the start screen, because only billing setup is
        // under test here.
        Activity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        waitFor(() -> store.findViewById(R.id.layout_store_empty).getVisibility() == View.VISIBLE);
        // The message is read through the decor view, since text() needs a root view.
        assertEquals(store.getString(R.string.store_unavailable), text(store.getWindow().getDecorView(), R.id.text_store_message));
        assertEquals(View.GONE, store.findViewById(R.id.list_products).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.progress_store).getVisibility());
    }
}
