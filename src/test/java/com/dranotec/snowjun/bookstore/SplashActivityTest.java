/*
 * Tests SplashActivity's start button. With no choice made, a tap starts nothing and the stored
 * sex stays -1. After the female option is chosen, a tap stores 2 and the fixed book-type JSON,
 * starts MainActivity and finishes the splash. The preferences are reset before each test.
 */
package com.dranotec.snowjun.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reading preference picked on the sex screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() throws Exception {
        FreshInstall.reset();
    }

    @Test
    public void startDoesNothingBeforeAChoiceThenSavesTheFemalePreference() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.activity_splash_start).performClick();
        // A null next intent means the first tap started no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(-1, CommenTag.Companion.getCheckSex(app));

        splash.findViewById(R.id.activity_splash_female).performClick();
        splash.findViewById(R.id.activity_splash_start).performClick();
        assertEquals(2, CommenTag.Companion.getCheckSex(app));
        // The stored book types must match this exact JSON string, including key order.
        assertEquals("{\"type_one\":1,\"type_two\":1}", CommenTag.Companion.getBookTypes(app));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
