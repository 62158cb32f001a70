/*
 * Drives the timer screen built from the intent the entry screen starts. The tests press buttons
 * and move the clock, then read the views and the "TimerSigaretteActivity" shared preferences.
 * They seed or check the keys "number", "pref_start_time" and "costoPerSig". click and passSeconds
 * both idle the main looper, so work the screen has posted and that is now due runs before
 * anything is asserted.
 */
package com.raltetec.cigarettetimers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The timer screen's jobs, opened from the app's start. The app's own classes are instrumented
 * so that their System.currentTimeMillis follows the looper's clock, which the tests move.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.raltetec.cigarettetimers")
public class TimerSigaretteActivityTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("TimerSigaretteActivity", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new entry screen and a new timer screen, so a second call acts as coming
     * back to the app.
     */
    private static ActivityController<TimerSigaretteActivity> open() {
        return Robolectric.buildActivity(TimerSigaretteActivity.class,
                AppStartTest.nextStarted(AppStartTest.launch())).setup();
    }

    private static String text(TimerSigaretteActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the listener at once; the idle then runs any updates the listener posted.
     */
    private static void click(TimerSigaretteActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void passSeconds(long seconds) {
        // This moves the main looper's clock, so delayed work becomes due and the idle on the next
        // line runs it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordCopiesTimerCountsAndRestarts() {
        TimerSigaretteActivity activity = open().get();
        click(activity, R.id.bottoneRosso);
        passSeconds(65);
        TextView central = activity.findViewById(R.id.textView20timercentrale);
        assertEquals("00:01:05", central.getText().toString());
        // The text has 8 characters, "hh:mm:ss". A span starting at 6 means the seconds "05" are
        // drawn at a different size.
        RelativeSizeSpan[] small = ((Spanned) central.getText()).getSpans(0, 8, RelativeSizeSpan.class);
        assertEquals(6, ((Spanned) central.getText()).getSpanStart(small[0]));

        click(activity, R.id.bottoneRosso);
        assertEquals("00:01:05", text(activity, R.id.textView20timerbasso));
        // The count is 2 after two presses, so the press that started the timer also counted.
        assertEquals("2", text(activity, R.id.totalnumbertextview));
        assertEquals("00:00:00", central.getText().toString());
        assertEquals(2, prefs().getInt("number", 0));
    }

    @Test
    public void arrowsShiftElapsedTimeByAMinute() {
        TimerSigaretteActivity activity = open().get();
        click(activity, R.id.bottoneRosso);
        long start = prefs().getLong("pref_start_time", 0);
        passSeconds(90);
        // At 90 s elapsed, moving the stored start 60000 ms later leaves 30 s, so one more second
        // shows 00:00:31.
        click(activity, R.id.frecciasinistra);
        assertEquals(start + 60_000, prefs().getLong("pref_start_time", 0));
        passSeconds(1);
        assertEquals("00:00:31", text(activity, R.id.textView20timercentrale));

        // At 31 s elapsed, a minute cannot be taken off without going below zero, so the start
        // stays put and the timer shows 32 s.
        click(activity, R.id.frecciasinistra);
        assertEquals(start + 60_000, prefs().getLong("pref_start_time", 0));
        passSeconds(1);
        assertEquals("00:00:32", text(activity, R.id.textView20timercentrale));

        // Moving the start back a minute gives 32 + 60 = 92 s, plus one second gives 00:01:33.
        click(activity, R.id.frecciadestra);
        assertEquals(start, prefs().getLong("pref_start_time", 0));
        passSeconds(1);
        assertEquals("00:01:33", text(activity, R.id.textView20timercentrale));
    }

    @Test
    public void costIsCountTimesPriceAndSaved() {
        // commit writes synchronously, so the screen built next reads 15.
        prefs().edit().putInt("number", 15).commit();
        TimerSigaretteActivity activity = open().get();
        ((TextView) activity.findViewById(R.id.editTextCostPerSig)).setText("0.20");
        click(activity, R.id.buttonCalcola);
        // 15 cigarettes at 0.20 each give 3.00, shown with two decimals and a dollar sign.
        assertEquals("Total cost: 3.00 $", text(activity, R.id.textView3costototale));
        // The saved price is shown again as 0.2, not as the typed "0.20".
        assertEquals("0.2", text(open().get(), R.id.editTextCostPerSig));
    }

    @Test
    public void badCostShowsMessageAndSavesNothing() {
        TimerSigaretteActivity activity = open().get();
        String[][] cases = {
                {"", "Please enter all values"},
                {"0", "The cost per cigarette must be between 0.01 and 9999.99"},
                {"abc", "Please enter valid values"},
        };
        for (String[] c : cases) {
            ((TextView) activity.findViewById(R.id.editTextCostPerSig)).setText(c[0]);
            click(activity, R.id.buttonCalcola);
            // getTextOfLatestToast reads only the most recent toast, so each case is checked right
            // after its own click.
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("", text(activity, R.id.textView3costototale));
        // None of the three inputs may store a price, and "0" is rejected as below 0.01.
        assertFalse(prefs().contains("costoPerSig"));
    }

    @Test
    public void leavingAndComingBackKeepsEverything() {
        ActivityController<TimerSigaretteActivity> first = open();
        TimerSigaretteActivity activity = first.get();
        click(activity, R.id.bottoneRosso);
        passSeconds(5);
        click(activity, R.id.bottoneRosso);
        ((TextView) activity.findViewById(R.id.editTextCostPerSig)).setText("0.5");
        click(activity, R.id.buttonCalcola);
        passSeconds(7);
        // The 7 s run on the restarted timer before the screen is fully torn down.
        first.pause().stop().destroy();

        // No timer screen exists during this minute, so the elapsed time shown later must come
        // from the stored start.
        passSeconds(60);
        TimerSigaretteActivity again = open().get();
        assertEquals("2", text(again, R.id.totalnumbertextview));
        assertEquals("00:00:05", text(again, R.id.textView20timerbasso));
        assertEquals("0.5", text(again, R.id.editTextCostPerSig));
        // The timer was restarted by the second press at 5 s, so 7 + 60 = 67 s have passed, shown
        // as 00:01:07.
        assertEquals("00:01:07", text(again, R.id.textView20timercentrale));
    }
}
