package com.galrono.rewind;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.clip.Clip;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: waiting for work that posts back to the main looper, and a clip database
 * of the test's own app.
 */
final class TestSupport {
    /** Lets the main looper run until the condition holds, for at most 20 s. */
    static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean(); ) {
            assertTrue("condition not met in 20 s", System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clip keeps its database in a static field, which outlives the app of an earlier test. */
    static void freshClipDatabase() throws Exception {
        Field database = Clip.class.getDeclaredField("database");
        database.setAccessible(true);
        database.set(null, null);
        Clip.initDatabase();
    }

    private TestSupport() {
    }
}
