/*
 * Robolectric tests that start the home activity with its full lifecycle and check what it shows
 * and how back is handled. Both tests go through startHome, which registers Picasso's provider,
 * builds and sets up the activity, then blocks until the stored data date is non-empty, so every
 * later check reads a finished import. pressBack sends a down and then an up key event for back,
 * and the exit test calls it twice, once for each dialog button.
 */
package com.drabevik.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.drabevik.photoframe.controller.activity.HomeActivity;
import com.drabevik.photoframe.util.AppSharedUtil;
import com.squareup.picasso.PicassoProvider;
import com.worldnew_best_mobile_photo_frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: the home screen and its exit prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Home, once the catalogue import it starts has written its data date, its last write: an
     * import left running would write into the next test's database and settings.
     */
    static HomeActivity startHome() {
        // Picasso's provider is registered before the activity is built, because the activity
        // loads images through Picasso while it sets up.
        Robolectric.setupContentProvider(PicassoProvider.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Returning before the data date is written would let the counts checked in the first test
        // read a partial import.
        Waits.until(() -> !AppSharedUtil.getInstance(home).getStringValue("_key_app_data_date_time_").isEmpty());
        return home;
    }

    /**
     * Both halves of the key press are sent because the activity's default back handling acts on
     * the up event of a tracked down.
     */
    static void pressBack(android.app.Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startShowsHomeAndImportsTheCatalogue() {
        HomeActivity home = startHome();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertTrue(toolbar.isShown());
        assertEquals("Photo Frame", toolbar.getTitle().toString()); // set as the action bar
        ViewGroup slider = home.findViewById(R.id.imageSlider);
        assertTrue(slider.isShown());
        assertEquals(1, slider.getChildCount());
        // The buttons and labels arrays run in parallel, so index i pairs each button id with the
        // text it must show.
        int[] buttons = {R.id.btnFrame, R.id.btnMyWorks, R.id.btnRateUs, R.id.btnMoreApps};
        String[] labels = {"Frames", "My Works", "Rate Us", "More Apps"};
        for (int i = 0; i < buttons.length; i++) {
            TextView button = home.findViewById(buttons[i]);
            assertTrue(button.isShown());
            assertEquals(labels[i], button.getText().toString());
        }
        assertTrue(home.findViewById(R.id.adHolder).isShown());

        // Version 1 under the app version key and the counts below show that the import ran: 6
        // categories, 4 collections and 3 items in collection 1, each read by
        // FrameDataRulesTest.inDb against the app database.
        assertEquals(1, AppSharedUtil.getInstance(home).getIntValue("_key_app_version_", 0));
        assertEquals(6, (int) FrameDataRulesTest.inDb(db -> db.getCategoryDao().count()));
        assertEquals(4, (int) FrameDataRulesTest.inDb(db -> db.getCollectionDao().count()));
        assertEquals(3, (int) FrameDataRulesTest.inDb(db -> db.getCollectionDao().getCollectionSize(1)));
    }

    @Test
    public void backAsksBeforeLeaving() {
        HomeActivity home = startHome();
        // The first back press only opens the prompt, so the activity must still be running
        // afterwards.
        pressBack(home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to leave the app?",
                ((TextView) dialog.findViewById(R.id.labelMessage)).getText().toString());
        TextView no = dialog.findViewById(R.id.btnPositive);
        assertEquals("No", no.getText().toString());
        // The button labelled No carries the positive id, and clicking it dismisses the prompt
        // without finishing home.
        no.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        pressBack(home);
        // The prompt is read again after the second press, since the one then showing is the
        // latest dialog.
        Dialog again = ShadowDialog.getLatestDialog();
        TextView yes = again.findViewById(R.id.btnNeutral);
        assertEquals("Yes", yes.getText().toString());
        // Yes carries the neutral id, and clicking it closes the prompt and finishes home.
        yes.performClick();
        assertFalse(again.isShowing());
        assertTrue(home.isFinishing());
    }
}
