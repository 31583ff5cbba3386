/*
 * Reads the image path and the delete flag from the launching intent, binds them to the share view
 * and handles its events while started. Sharing wraps the file in a FileProvider content URI and
 * grants the receiver read access. Deleting goes through a confirmation dialog, then removes the
 * file and closes the screen, and My Works lists its folder again in onStart.
 */
package com.drabevik.photoframe.controller.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.drabevik.photoframe.controller.common.BaseActivity;
import com.drabevik.photoframe.util.Utils;
import com.drabevik.photoframe.view.common.DialogViewMvc;
import com.drabevik.photoframe.view.dialog.DeleteConfirmationDialog;
import com.drabevik.photoframe.view.screen.share.ShareView;

import java.io.File;

/**
 * Shows a saved picture and sends it to other apps. Opened from My Works it can also delete it.
 */
public class ShareActivity extends BaseActivity implements ShareView.Listener, DeleteConfirmationDialog.Listener {

    private ShareView mShareView;
    private DialogViewMvc mDialogViewMvc;
    private String mImageLocation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used as a file path: both onImageShare and onDeleteMenuClicked build a File from it.
        mImageLocation = getIntent().getStringExtra("_image_location_");
        mShareView = getControllerCompositionRoot().getViewMvcFactory().getShareView(null);
        setContentView(mShareView.getRootView());
        mShareView.bindImage(mImageLocation, getIntent().getBooleanExtra("_show_delete_", false));
    }

    @Override
    protected void onStart() {
        super.onStart();
        mShareView.registerListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mShareView.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mShareView.onDestroy();
        if (mDialogViewMvc != null) {
            mDialogViewMvc.onDestroy();
        }
    }

    /**
     * "all", or a target app that is not installed, opens the system chooser.
     */
    @Override
    public void onImageShare(String target) {
        // The authority must match a provider declared for this app and the file must lie under
        // its configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getContext(), "com.worldnew_best_mobile_photo_frame.provider", new File(mImageLocation));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!"all".equals(target) && Utils.filterByPackageName(getContext(), intent, target)) {
            startActivity(intent);
        } else {
            startActivity(Intent.createChooser(intent, null));
        }
    }

    @Override
    public void onImageDeleteMenuClicked(String imageLocation) {
        // Replaces any earlier dialog so only one confirmation is on screen.
        if (mDialogViewMvc != null) {
            mDialogViewMvc.dismissDialog();
        }
        mDialogViewMvc = getControllerCompositionRoot().getDialogFactory().getDeleteConfirmationDialog(this);
        mDialogViewMvc.openDialog(null);
    }

    @Override
    public void onDeleteMenuClicked() {
        // Removes the path this screen was opened with, not the imageLocation passed to
        // onImageDeleteMenuClicked.
        new File(mImageLocation).delete();
        finish();
    }
}
