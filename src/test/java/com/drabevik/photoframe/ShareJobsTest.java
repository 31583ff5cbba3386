/*
 * Robolectric tests of the share screen and the My Works grid, using pictures written to the app's
 * folder under the public DCIM directory. setUp points external storage at DCIM's parent and calls
 * the editor test's clearFileProviderRoots before choosing the folder. picture writes a small JPEG
 * named by a millis value with a chosen file time, and install registers an app that accepts image
 * sends. clickAndGetStarted idles the main looper after a click so the started intent is queued
 * before it is read.
 */
package com.drabevik.photoframe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.controller.activity.MyWorksActivity;
import com.drabevik.photoframe.controller.activity.ShareActivity;
import com.squareup.picasso.PicassoProvider;
import com.worldnew_best_mobile_photo_frame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;

/** Share screen (job 11) and My Works (job 12). */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File folder;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The storage root is set to DCIM's parent so the app's external paths and this test's
        // folder match.
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        EditorJobsTest.clearFileProviderRoots();
        folder = new File(dcim, app.getString(R.string.app_name));
    }

    /** A saved picture as the editor names it, with the given file time. */
    private File picture(long millis, long modified) throws Exception {
        folder.mkdirs();
        // The name comes from millis, for example 1000.jpg, while the file time is set separately,
        // so name order and time order can differ.
        File file = new File(folder, millis + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is 40 by 30, and the preview check below waits for width 40.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }

    private void install(String packageName) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private Intent clickAndGetStarted(android.app.Activity activity, View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    // Job 11: the preview shows the picture; each app button sends it to that app when installed,
    // else to a chooser; Share always offers the chooser; no Delete when opened from the editor.
    @Test
    public void shareButtonsSendThePictureToTheAppOrAChooser() throws Exception {
        File picture = picture(1000, 1000000);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class).putExtra("_image_location_", picture.getPath())).setup().get();
        ImageView preview = share.findViewById(R.id.preview);
        // Picasso's dispatcher batches its results after 200 ms of the (paused) clock.
        Waits.until(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            return ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() == 40;
        });
        // Opened without _show_delete_, the screen hides Delete.
        assertEquals(View.GONE, share.findViewById(R.id.btnDelete).getVisibility());

        // With no Facebook app installed, the button opens a chooser that wraps a send intent
        // carrying the content URI and a read grant.
        Intent chooser = clickAndGetStarted(share, share.findViewById(R.id.btnFacebook));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(FileProvider.getUriForFile(app, "com.worldnew_best_mobile_photo_frame.provider", picture),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        int[] buttons = {R.id.btnFacebook, R.id.btnInstagram, R.id.btnWhatsapp};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.whatsapp"};
        // After each install, that button sends straight to the installed package.
        for (int i = 0; i < apps.length; i++) {
            install(apps[i]);
            send = clickAndGetStarted(share, share.findViewById(buttons[i]));
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(apps[i], send.getPackage());
            assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        assertEquals(Intent.ACTION_CHOOSER, clickAndGetStarted(share, share.findViewById(R.id.btnShare)).getAction());
    }

    // Job 12 with job 11's Delete: the grid lists the saved pictures newest first (or the empty
    // view), again on every start; a tap opens the share screen with Delete, whose confirmation
    // deletes the picture and closes it (Discard keeps it).
    @Test
    public void myWorksListsNewestFirstAndDeletesFromTheShareScreen() throws Exception {
        ActivityController<MyWorksActivity> controller = Robolectric.buildActivity(MyWorksActivity.class).setup();
        MyWorksActivity works = controller.get();
        RecyclerView list = works.findViewById(R.id.listMyWorks);
        View empty = works.findViewById(R.id.emptyContainer);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        File oldest = picture(1000, 1000000);
        // tie and newest share a file time, yet newest must be listed first, so an equal time puts
        // 3000.jpg ahead of 2000.jpg.
        File tie = picture(2000, 3000000);
        File newest = picture(3000, 3000000);
        // The full restart cycle is what makes the grid list the files written after it was
        // created.
        controller.pause().stop().start().resume();
        assertEquals(View.GONE, empty.getVisibility());
        Waits.until(() -> list.getChildCount() == 3);
        File[] expected = {newest, tie, oldest};
        Intent open = null;
        // The loop clicks from the end, so the last intent kept is for position 0, the newest
        // picture, which is the one deleted next.
        for (int i = 2; i >= 0; i--) {
            open = clickAndGetStarted(works, list.findViewHolderForAdapterPosition(i).itemView);
            assertEquals(expected[i].getPath(), open.getStringExtra("_image_location_"));
        }
        assertTrue(open.getBooleanExtra("_show_delete_", false));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        share.findViewById(R.id.btnDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.label_delete), ((TextView) dialog.findViewById(R.id.labelTitle)).getText().toString());
        // btnPositive is the keep choice: the file stays and the screen stays open. btnNeutral
        // below deletes the file and finishes the screen.
        dialog.findViewById(R.id.btnPositive).performClick();
        assertTrue(newest.exists());
        assertFalse(share.isFinishing());
        share.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNeutral).performClick();
        assertFalse(newest.exists());
        assertTrue(share.isFinishing());

        // After another restart the grid drops the deleted file, leaving 2 rows.
        controller.pause().stop().start().resume();
        Waits.until(() -> list.getChildCount() == 2);
    }
}
