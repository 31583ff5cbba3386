/*
 * Creates the app's dialogs as DialogViewMvc objects, each tied to the context given at
 * construction and to the caller's listener. The watch-ad and image-download dialogs also receive
 * the Frame they act on. Each call builds a new dialog and nothing is cached, so a caller keeps
 * the returned instance if it needs it later.
 */
package com.drabevik.photoframe.controller.common;

import android.content.Context;

import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.common.DialogViewMvc;
import com.drabevik.photoframe.view.dialog.AppSettingsDialog;
import com.drabevik.photoframe.view.dialog.DeleteConfirmationDialog;
import com.drabevik.photoframe.view.dialog.ExitDialog;
import com.drabevik.photoframe.view.dialog.ImageDownloadDialog;
import com.drabevik.photoframe.view.dialog.ImagePickerDialog;
import com.drabevik.photoframe.view.dialog.WatchAdDialog;

public class DialogFactory {

    /**
     * Context passed to every dialog; when ControllerCompositionRoot builds this factory, it is
     * the activity.
     */
    private Context mContext;

    public DialogFactory(Context context) {
        mContext = context;
    }

    public DialogViewMvc getImagePickerDialog(ImagePickerDialog.Listener listener) {
        return new ImagePickerDialog(mContext, listener);
    }

    public DialogViewMvc getWatchAdDialog(WatchAdDialog.Listener listener, Frame frame) {
        return new WatchAdDialog(mContext, listener, frame);
    }

    public DialogViewMvc getExitDialog(ExitDialog.Listener listener) {
        return new ExitDialog(mContext, listener);
    }

    public DialogViewMvc getDeleteConfirmationDialog(
            DeleteConfirmationDialog.Listener listener) {
        return new DeleteConfirmationDialog(mContext, listener);
    }

    public DialogViewMvc getAppSettingsDialog(AppSettingsDialog.Listener listener) {
        return new AppSettingsDialog(mContext, listener);
    }

    /**
     * The frame comes first here but last in the ImageDownloadDialog constructor call.
     */
    public DialogViewMvc getImageDownloadDialog(Frame frame,
                                                ImageDownloadDialog.Listener listener) {
        return new ImageDownloadDialog(mContext, listener, frame);
    }

}
