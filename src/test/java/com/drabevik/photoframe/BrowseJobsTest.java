package com.drabevik.photoframe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.controller.activity.BrowseFrameActivity;
import com.drabevik.photoframe.controller.activity.FrameEditingActivity;
import com.drabevik.photoframe.controller.activity.HomeActivity;
import com.drabevik.photoframe.controller.ad.AdSetupController;
import com.drabevik.photoframe.util.AppConstants;
import com.drabevik.photoframe.util.AppSharedUtil;
import com.worldnew_best_mobile_photo_frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/** Jobs 3 to 5: browsing the catalogue, unlocking a frame, opening a frame. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    private static final String FRAME_TEXT = "Watch a short ad to unlock this frame.";
    private static final String CATEGORY_TEXT = "Watch a short ad to unlock this category.";

    private static final Map<BrowseFrameActivity, ActivityController<BrowseFrameActivity>> CONTROLLERS = new HashMap<>();

    /** Home (which imports the catalogue), then its Frames button: the root level. */
    private static BrowseFrameActivity root() {
        HomeActivity home = HomeJobsTest.startHome();
        home.findViewById(R.id.btnFrame).performClick();
        return open(shadowOf(home).getNextStartedActivity(), 4);
    }

    private static BrowseFrameActivity open(Intent intent, int count) {
        assertEquals(BrowseFrameActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BrowseFrameActivity> controller = Robolectric.buildActivity(BrowseFrameActivity.class, intent).setup();
        BrowseFrameActivity activity = controller.get();
        CONTROLLERS.put(activity, controller);
        RecyclerView list = activity.findViewById(R.id.listFrame);
        Waits.until(() -> list.getAdapter().getItemCount() == count
                && list.findViewHolderForAdapterPosition(count - 1) != null);
        return activity;
    }

    /** Taps the cell at a position; a level that opens is started and shown. */
    private static BrowseFrameActivity tap(Activity activity, int position, int count) {
        cell(activity, position).performClick();
        return count == 0 ? null : open(shadowOf(activity).getNextStartedActivity(), count);
    }

    private static View cell(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.listFrame);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The lock text of the cell, or null when the cell shows no lock overlay. */
    private static String lock(Activity activity, int position) {
        View cell = cell(activity, position);
        return cell.findViewById(R.id.lockedContainer).getVisibility() == View.VISIBLE
                ? ((TextView) cell.findViewById(R.id.labelLock)).getText().toString() : null;
    }

    private static TextView dialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    @Test
    public void browseLevelsAndStepBack() {
        BrowseFrameActivity root = root();
        assertEquals("Frames", root.getSupportActionBar().getTitle().toString());
        assertNull(lock(root, 0));
        assertNull(lock(root, 1));
        assertNull(lock(root, 2));
        assertEquals(CATEGORY_TEXT, lock(root, 3));

        BrowseFrameActivity seasons = tap(root, 1, 2); // subcategories Summer, Winter (a locked leaf)
        assertNull(lock(seasons, 0));
        assertEquals(FRAME_TEXT, lock(seasons, 1));
        BrowseFrameActivity classic = tap(root, 0, 3); // collections 101, 102, 103 (locked)
        assertEquals(FRAME_TEXT, lock(classic, 2));

        shadowOf(seasons).clickMenuItem(android.R.id.home);
        assertTrue(seasons.isFinishing());
        HomeJobsTest.pressBack(classic);
        assertTrue(classic.isFinishing());
        assertFalse(root.isFinishing());
        HomeJobsTest.pressBack(root);
        assertTrue(root.isFinishing());
    }

    @Test
    public void watchingTheRewardedAdUnlocks() {
        BrowseFrameActivity root = root();
        // Back to the root from a level and the editor, which took the shared reward ad meanwhile
        // and unlocked its locked frame 103 with it: the ad must be loaded anew.
        BrowseFrameActivity classic = tap(root, 0, 3);
        tap(classic, 0, 0);
        ActivityController<FrameEditingActivity> editor = Robolectric.buildActivity(FrameEditingActivity.class,
                shadowOf(classic).getNextStartedActivity()).setup();
        RecyclerView frames = editor.get().findViewById(R.id.listFrames);
        Waits.until(() -> frames.getChildCount() == 3);
        frames.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.container).performClick();
        dialogButton(R.id.btnNeutral).performClick();
        Waits.until(() -> AppConstants.SELECTED_FRAME.getId() == 103);
        editor.pause().stop().destroy();
        HomeJobsTest.pressBack(classic);
        CONTROLLERS.get(root).pause().stop().restart().resume();
        cell(root, 3).performClick();
        assertEquals(CATEGORY_TEXT, ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.labelMessage)).getText().toString());
        dialogButton(R.id.btnNeutral).performClick(); // Watch: the loaded stand-in ad rewards at once
        Waits.until(() -> lock(root, 3) == null);
        Waits.until(() -> !FrameDataRulesTest.inDb(db -> db.getCategoryDao().getSettingsEntity(4).isLocked()));
        assertEquals(Boolean.FALSE, root.getSharedPreferences("photo_frame_preferences", 0).getAll().get("category_4"));

        // An ad that fails to load: Watch says so and retries; Watch while that load runs says "loading".
        AdSetupController.getInstance().setAdmobRewardedAdId("");
        BrowseFrameActivity seasons = tap(root, 1, 2);
        cell(seasons, 1).performClick();
        dialogButton(R.id.btnNeutral).performClick();
        assertEquals("The ad could not be loaded. Try again later.", ShadowToast.getTextOfLatestToast());
        cell(seasons, 1).performClick();
        dialogButton(R.id.btnNeutral).performClick();
        assertEquals("The ad is still loading. Try again in a moment.", ShadowToast.getTextOfLatestToast());
        assertEquals(FRAME_TEXT, lock(seasons, 1));
    }

    /** Taps 102 in Classic: the one-button download dialog fails, Dismiss closes it, nothing opens. */
    private static void downloadOf102FailsAndStays(BrowseFrameActivity classic) {
        tap(classic, 1, 0);
        TextView button = dialogButton(R.id.btnPositive);
        assertEquals(View.GONE, dialogButton(R.id.btnNeutral).getVisibility());
        Waits.until(button::isEnabled);
        assertEquals("Dismiss", button.getText().toString());
        button.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(classic).getNextStartedActivity());
    }

    @Test
    public void openingAFrameDownloadsItWhenNeeded() throws Exception {
        BrowseFrameActivity root = root();
        tap(root, 2, 0); // Simple: a leaf category with an asset image
        assertEquals(FrameEditingActivity.class.getName(),
                shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, AppConstants.SELECTED_FRAME.getId());

        BrowseFrameActivity classic = tap(root, 0, 3);
        tap(classic, 0, 0); // 101: an asset collection frame
        assertEquals(FrameEditingActivity.class.getName(),
                shadowOf(classic).getNextStartedActivity().getComponent().getClassName());
        assertEquals(101, AppConstants.SELECTED_FRAME.getId());

        // 102 is a thumb: the full image comes from the frames backend. Server not running: Dismiss, stay.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            downloadOf102FailsAndStays(classic);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }

        // The backend answers the lookup with an empty body: Dismiss, stay.
        try (StubBackend backend = StubBackend.start("src/test/data/no-full-image")) {
            downloadOf102FailsAndStays(classic);
        }

        try (StubBackend backend = StubBackend.start()) {
            tap(classic, 1, 0);
            TextView button = dialogButton(R.id.btnPositive);
            Waits.until(button::isEnabled);
            assertEquals("Continue", button.getText().toString());
            button.performClick();
            assertEquals(FrameEditingActivity.class.getName(),
                    shadowOf(classic).getNextStartedActivity().getComponent().getClassName());
            assertEquals(102, AppConstants.SELECTED_FRAME.getId());
            assertTrue(AppConstants.SELECTED_FRAME.isCacheFileExist(classic));

            // The screen is closed while the frame downloads again; the download then completes.
            AppSharedUtil prefs = AppSharedUtil.getInstance(classic);
            prefs.setStringValue("collection_102_frame", "");
            tap(classic, 1, 0);
            CONTROLLERS.get(classic).pause().stop().destroy();
            Waits.until(() -> !prefs.getStringValue("collection_102_frame").isEmpty());
            Thread.sleep(200); // the result is posted just after the cache entry is written
            shadowOf(getMainLooper()).idle();
        }
    }
}
