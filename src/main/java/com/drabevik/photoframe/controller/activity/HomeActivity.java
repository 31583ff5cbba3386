/*
 * Sets up the home screen from a view built through the composition root, fills its slider from
 * the asset images and starts the frame catalogue import from the bundled JSON asset. The activity
 * hears the view only between onStart and onStop, and turns menu clicks into screen launches or
 * store links. The back key opens an exit dialog, and only that dialog's Exit choice finishes the
 * activity. mDialogViewMvc tracks at most one dialog: it is dismissed before a new one replaces
 * it, and it is released in onDestroy.
 */
package com.drabevik.photoframe.controller.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.drabevik.photoframe.controller.common.BaseActivity;
import com.drabevik.photoframe.view.common.DialogViewMvc;
import com.drabevik.photoframe.view.dialog.ExitDialog;
import com.drabevik.photoframe.view.screen.home.HomeView;
import com.worldnew_best_mobile_photo_frame.R;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Launcher screen. It imports the bundled frame catalogue on start and opens the other screens.
 */
public class HomeActivity extends BaseActivity implements HomeView.Listener, ExitDialog.Listener {

    private HomeView mHomeView;
    /**
     * The exit dialog last opened; it stays null until back is first pressed.
     */
    private DialogViewMvc mDialogViewMvc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeView = getControllerCompositionRoot().getViewMvcFactory().getHomeView(null);
        setContentView(mHomeView.getRootView());
        setSupportActionBar(mHomeView.getToolbar());
        mHomeView.bindSliderImages(getSliderImages());

        // The task skips the import once it is done, so it is safe to start on every launch.
        try {
            // An IOException from opening the asset is only logged, so parseJson is never reached
            // and the home screen still opens without an import.
            getControllerCompositionRoot().getTaskFactory().getJsonParseTask()
                    .parseJson(new InputStreamReader(getAssets().open("frames.json")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so menu clicks reach the activity only while it
        // is visible.
        mHomeView.registerListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHomeView.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialogViewMvc != null) {
            mDialogViewMvc.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it never leaves the screen directly; dismissing first keeps
        // repeated presses from stacking exit dialogs.
        if (mDialogViewMvc != null) {
            mDialogViewMvc.dismissDialog();
        }
        mDialogViewMvc = getControllerCompositionRoot().getDialogFactory().getExitDialog(this);
        mDialogViewMvc.openDialog(null);
    }

    @Override
    public void onExitClicked() {
        finish();
    }

    @Override
    public void onBrowseFrameMenuClicked() {
        startActivity(new Intent(getContext(), BrowseFrameActivity.class));
    }

    @Override
    public void onMyWorksMenuClicked() {
        startActivity(new Intent(getContext(), MyWorksActivity.class));
    }

    @Override
    public void onRateUsMenuClicked() {
        // The market form opens the store app; openStorePage uses the https form only when no app
        // handles market links.
        openStorePage("market://details?id=" + getPackageName(),
                "https://play.google.com/store/apps/details?id=" + getPackageName());
    }

    @Override
    public void onMoreAppsMenuClicked() {
        // Encoded so a name with spaces or symbols stays one query value in both URLs.
        String developer = Uri.encode(getResources().getString(R.string.developer_name));
        openStorePage("market://search?q=pub:" + developer,
                "https://play.google.com/store/apps/developer?id=" + developer);
    }

    /**
     * Opens the store app, or the store web page in a browser when no store app is installed.
     */
    private void openStorePage(String marketUrl, String webUrl) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }

    /**
     * The slider shows every image in the assets slider folder, in listing order.
     */
    private String[] getSliderImages() {
        try {
            String[] files = getAssets().list("slider");
            String[] imageUrls = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                imageUrls[i] = "assets://slider/" + files[i];
            }
            return imageUrls;
        } catch (IOException e) {
            // A failed listing leaves the slider empty instead of ending the activity.
            return new String[0];
        }
    }
}
