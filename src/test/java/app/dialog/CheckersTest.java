/*
 * Checks when the rating prompt appears, counting dialogs shown after status changes while the
 * test moves the clock.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import guard.ui.WbA;

/**
 * The rating prompt. Its packages are instrumented so that their clock is the host's, which the
 * test moves on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.dialog", "app.prefs"})
public class CheckersTest {

    private static int dialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void ratingAskedAfterEnoughChangesADayOnAndNotTwiceADay() {
        Activity activity = Robolectric.setupActivity(WbA.class);
        // The first status change makes no dialog on its own.
        RatingHelper.onStatusChanged(activity);
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        // a day on, but one change is not enough
        RatingHelper.maybeShow(activity);
        assertEquals(0, dialogs());
        RatingHelper.onStatusChanged(activity);
        // The second change, a day after the first, shows the first dialog.
        assertEquals(1, dialogs());

        ShadowSystemClock.advanceBy(Duration.ofHours(12));
        // Only twelve hours after the dialog, another change must not show a second one.
        RatingHelper.onStatusChanged(activity);
        assertEquals(1, dialogs());
        ShadowSystemClock.advanceBy(Duration.ofHours(13));
        RatingHelper.onStatusChanged(activity);
        // Twenty-five hours after the first dialog, a change shows the second one.
        assertEquals(2, dialogs());
    }
}
