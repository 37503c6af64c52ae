/*
 * Checks both more-apps screens against the same three promo entries. The newer screen, opened
 * from the start screen's button, first shows progress and then a header row plus three rows with
 * icons, and tapping a title opens that entry's store page. The older screen lists the same three
 * titles once its ad load ends, and tapping a row opens the same store URL.
 */
package com.galrono.rewind;

import static com.galrono.rewind.StoreTest.text;
import static com.galrono.rewind.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.galrono.rewind.activity.MoreappActivity;
import com.galrono.rewind.activity.MoreappActivityV2;
import com.galrono.rewind.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;


/** The "more apps" screens over assets/promo/apps.json (three entries). */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * The store page expected for the second entry on both screens.
     */
    private static final String SLOWMO_URL = "https://play.google.com/store/apps/details?id=com.galrono.slowmo";

    @Test
    @Config(qualifiers = "ko")
    public void moreAppsButtonShowsHeaderAndLocalizedEntriesAfterTimeoutAndTapOpensStorePage() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_more_app).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        MoreappActivityV2 screen = Robolectric.buildActivity(MoreappActivityV2.class, intent).setup().get();
        ViewGroup list = screen.findViewById(R.id.recycler);
        // Right after setup the progress view shows and the list is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // Moves the looper clock on by one second, past the screen's wait; waitFor then covers
        // rows that are posted afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Four children: the header at index 0, then one row per entry.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        assertEquals(screen.getString(R.string.more_apps_header), text(list.getChildAt(0), R.id.header_title));
        assertEquals("루프 캠", text(list.getChildAt(1), R.id.title_text));
        assertEquals("슬로 모션 스튜디오", text(list.getChildAt(2), R.id.title_text));
        assertEquals("스톱 프레임", text(list.getChildAt(3), R.id.title_text));
        for (int i = 1; i <= 3; i++) { // each row shows its icon
            ImageView icon = list.getChildAt(i).findViewById(R.id.ad_choices_image);
            assertTrue(icon.isShown() && icon.getDrawable() != null);
        }

        // The title view of row 2, the second entry, takes the tap rather than the row itself.
        list.getChildAt(2).findViewById(R.id.title_text).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(SLOWMO_URL, view.getDataString());
    }

    /** The ad load ends in "no fill" at once, so the list shows well before the 8 s timeout, without ads. */
    @Test
    public void olderScreenShowsTheSameEntriesAfterNoFill() throws Exception {
        MoreappActivity screen = Robolectric.buildActivity(MoreappActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        // The adapter holds exactly the three entries, with no ad rows among them.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Loop Cam", text(list.getChildAt(0), R.id.headline));
        assertEquals("Slow Motion Studio", text(list.getChildAt(1), R.id.headline));
        assertEquals("Stop Frame", text(list.getChildAt(2), R.id.headline));

        // Here the whole row takes the tap and leads to the same store page as on the newer
        // screen.
        list.getChildAt(1).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(SLOWMO_URL, view.getDataString());
    }
}
