/*
 * Tests that resolve the package's launcher intent, check that it names FullScreenActivity, and
 * build that screen through Robolectric. They then check that a visible AdView is the first child
 * of the screen's ad layout and that the screen started TimerSigaretteActivity. The helpers are
 * static so TimerSigaretteActivityTest can reach the timer screen the same way. nextStarted takes
 * one intent off the queue of started activities, so each call needs its own start.
 */
package com.raltetec.cigarettetimers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The entry screen, as the launcher starts it, and the timer screen that it opens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * setup() runs the screen through create, start and resume, so whatever it starts on opening
     * is already queued when this returns.
     */
    static FullScreenActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // A package without a launcher activity gets null here, and the next line then fails with
        // a NullPointerException rather than an assertion.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FullScreenActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(FullScreenActivity.class, launcher).setup().get();
    }

    static Intent nextStarted(FullScreenActivity activity) {
        // getNextStartedActivity removes the intent it returns and gives null when none is queued,
        // which fails at the next line.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimerSigaretteActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    static void assertAdShown(Activity activity) {
        LinearLayout layAd = activity.findViewById(R.id.layad);
        View ad = layAd.getChildAt(0);
        assertTrue(ad instanceof AdView);
        // isShown is true only when the view and every ancestor are visible and attached, so a
        // loaded ad inside a hidden layout still fails.
        assertTrue(ad.isShown());
    }

    @Test
    public void launchShowsAdAndOpensTimer() {
        FullScreenActivity activity = launch();
        assertAdShown(activity);
        nextStarted(activity);
    }

    @Test
    public void recreatedEntryScreenOpensNoSecondTimer() {
        // This is built without the launcher intent, so the check runs on the plain activity.
        ActivityController<FullScreenActivity> controller = Robolectric.buildActivity(FullScreenActivity.class).setup();
        nextStarted(controller.get());
        controller.recreate();
        assertAdShown(controller.get());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void button2OpensTimerAgain() {
        FullScreenActivity activity = launch();
        nextStarted(activity);
        activity.findViewById(R.id.button2).performClick();
        nextStarted(activity);
    }

    @Test
    public void timerScreenOpensEmpty() {
        // The timer is built from the intent the entry screen really started, so it gets whatever
        // extras that intent carries.
        TimerSigaretteActivity timer = Robolectric
                .buildActivity(TimerSigaretteActivity.class, nextStarted(launch())).setup().get();
        // Robolectric gives each test a fresh application, so these are the values the screen
        // shows with nothing stored.
        assertEquals("0", ((TextView) timer.findViewById(R.id.totalnumbertextview)).getText().toString());
        assertEquals("00:00:00", ((TextView) timer.findViewById(R.id.textView20timerbasso)).getText().toString());
        assertEquals("0.2", ((TextView) timer.findViewById(R.id.editTextCostPerSig)).getText().toString());
        assertAdShown(timer);
    }
}
