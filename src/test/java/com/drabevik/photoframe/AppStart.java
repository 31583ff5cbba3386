/*
 * Boots the home screen under Robolectric with native graphics on a 360 by 640 dp screen while
 * StubBackend runs. It then dumps what the user would see, as text on standard output and as a
 * PNG.
 */
package com.drabevik.photoframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabevik.photoframe.controller.activity.HomeActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start command (see README): launches HomeActivity through GlobalApplication under
 * Robolectric with the stand-in backend running, prints the home screen's visible texts and writes
 * target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // try-with-resources shuts the backend after the screenshot, even when a step throws.
        try (StubBackend backend = StubBackend.start()) {
            // Set up before the activity is built, so the provider is in place when the home
            // screen starts.
            Robolectric.setupContentProvider(PicassoProvider.class);
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Runs the main looper's pending work so posted tasks and layout finish before the
            // screen is read.
            shadowOf(getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // Sized to the laid-out decor view, so drawing it captures the whole window.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A relative path, resolved against the working directory, whose target folder must
            // already exist.
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/home.png");
        }
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree, so texts inside gone containers are
        // not printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
