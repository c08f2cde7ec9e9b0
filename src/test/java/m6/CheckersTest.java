package m6;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.data.UpdateInfo;
import guard.ui.WbA;
import strings.StringDecoder;
import util.AppStorage;

/**
 * The rating and update prompts; their stored values are seeded under the names they are read by.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckersTest {

    private Activity activity;
    private final AppStorage store = AppStorage.getInstance();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(WbA.class);
    }

    private static int dialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void ratingAskedAfterEnoughChangesOnceADayUnlessRated() {
        RatingHelper.maybeShow(activity);
        assertEquals(0, dialogs());
        store.putLong(StringDecoder.decode(-10556622830549L), System.currentTimeMillis() - 2 * 86400000L);
        store.putInt(StringDecoder.decode(-10251680152533L), 1);
        RatingHelper.maybeShow(activity);
        assertEquals(0, dialogs());
        store.putInt(StringDecoder.decode(-10251680152533L), 2);
        RatingHelper.maybeShow(activity);
        assertEquals(1, dialogs());
        store.putBoolean(StringDecoder.decode(-10152895904725L), true);
        RatingHelper.maybeShow(activity);
        store.putBoolean(StringDecoder.decode(-10152895904725L), false);
        store.putBoolean(StringDecoder.decode(-6570893179861L) + StringDecoder.decode(-7301037620181L) + StringDecoder.decode(-6519353572309L), true);
        RatingHelper.maybeShow(activity);
        assertEquals(1, dialogs());
    }

    @Test
    public void updateOfferedOnlyForNewerVersionAndMaintenanceTold() {
        String key = StringDecoder.decode(-11458565962709L) + StringDecoder.decode(-11587414981589L) + StringDecoder.decode(-6519353572309L);
        new UpdateChecker(activity).check();
        new StoreChecker(activity).check();
        assertEquals(0, dialogs());
        UpdateInfo notice = new UpdateInfo();
        notice.setVersion(3858);
        notice.setMaintain(1);
        store.putObject(key, notice);
        new UpdateChecker(activity).check();
        new StoreChecker(activity).check();
        assertEquals(2, dialogs());
    }
}
