/*
 * Shows a blocking dialog while an image for a Frame is downloaded, then lets the user continue.
 * openDialog shows the dialog with its only visible button disabled, creates an ImageDownloadTask,
 * registers a listener and starts the download. Both the success and the failure callbacks rewrite
 * the message and enable the button. Clicking the enabled button closes the dialog and passes the
 * frame to the Listener. onDestroy dismisses the dialog and unregisters the download listener
 * before clearing the Context.
 */
package com.drabevik.photoframe.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevik.photoframe.controller.ad.AdmobNativeAdController;
import com.drabevik.photoframe.model.ImageDownloadTask;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.common.DialogViewMvc;
import com.worldnew_best_mobile_photo_frame.R;

import java.io.IOException;

public class ImageDownloadDialog
        implements DialogViewMvc {

    public static interface Listener {
        public void onImageDownloadDialogDismissed(Frame frame);
    }

    private AlertDialog mAlertDialog;
    private Context mContext;
    private  Listener mListener;
    private Frame mFrame;
    /**
     * Created anew on each openDialog call. Only the latest task's listener is unregistered by
     * onDestroy.
     */
    private ImageDownloadTask mImageDownloadTask;
    /**
     * Kept so onDestroy can unregister the exact listener instance that was registered.
     */
    private ImageDownloadTask.Listener mImageDownloadListener;


    public ImageDownloadDialog(final Context context, final Listener listener, final Frame frame) {

        mContext = context;
        mListener = listener;
        mFrame = frame;
    }

    public void openDialog(View view) {

        final View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_simple_view, null);

        // title
        ((TextView) root.findViewById(R.id.labelTitle)).setText(mContext.getString(R.string.image_download_dialog_title));

        // negative button
        root.findViewById(R.id.btnNegativeHolder).setVisibility(View.INVISIBLE);

        // neutral button: not used here
        root.findViewById(R.id.btnNeutral).setVisibility(View.GONE);

        // positive button
        final TextView btn = root.findViewById(R.id.btnPositive);
        // Disabled until the download reports success or failure, so the user cannot leave before
        // a result arrives.
        btn.setEnabled(false);
        btn.setText(mContext.getString(R.string.label_continue));

        root.findViewById(R.id.btnPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while disabled returns early, so the Listener is never called before the
                // download has finished one way or the other.
                if (!btn.isEnabled()) {
                    return;
                }

                dismissDialog();
                if (null != mListener) {
                    // Called with the same frame after both success and failure, so the Listener
                    // cannot tell the outcome from this call alone.
                    mListener.onImageDownloadDialogDismissed(mFrame);
                }
            }
        });

        // set message
        ((TextView) root.findViewById(R.id.labelMessage)).setText(mContext.getString(R.string.image_download_dialog_message));

        try {
            AdmobNativeAdController admobNativeAdController = AdmobNativeAdController.getInstance();
            LinearLayout adFrameLayoutHolder = root.findViewById(R.id.adFrameLayoutHolder);
            admobNativeAdController.populateAdmobNativeAd(mContext,adFrameLayoutHolder, AdmobNativeAdController.TYPE_SMALL_TEMPLATE_2);
        } catch (Exception e) {
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        // Not cancelable, so the back key cannot close it, and the enabled button is the only
        // exit.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(root);

        mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.show();

        // The callbacks below change views, which Android allows only on the main thread. The task
        // is handed a Handler tied to the main looper.
        mImageDownloadTask = new ImageDownloadTask(new Handler(Looper.getMainLooper()));

        // Registered before downloadImage starts, so no result can arrive before a listener is
        // set; onDestroy unregisters it.
        mImageDownloadTask.registerListener(mImageDownloadListener = new ImageDownloadTask.Listener() {
            @Override
            public void onImageDownloaded(Frame frame) {
                // update dialog
                ((TextView) root.findViewById(R.id.labelMessage)).setText(mContext.getString(R.string.image_download_success_dialog_message));
                // After success the button keeps its continue label and only becomes clickable.
                btn.setText(mContext.getResources().getString(R.string.label_continue));
                btn.setEnabled(true);
            }

            @Override
            public void onImageDownloadingFailed(IOException e) {
                // update dialog
                ((TextView) root.findViewById(R.id.labelMessage)).setText(mContext.getString(R.string.image_download_failed_dialog_message));
                // After failure the label changes to dismiss, but clicking still calls the
                // Listener with the frame.
                btn.setText(mContext.getResources().getString(R.string.label_dismiss));
                btn.setEnabled(true);
            }
        });

        mImageDownloadTask.downloadImage(mContext, mFrame);
    }

    public void dismissDialog() {
        if (null != mAlertDialog) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        }
    }

    public void onDestroy() {

        if (null != mAlertDialog) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        }

        if (null != mImageDownloadTask) {
            // This must run before mContext is nulled below, because both callbacks call
            // mContext.getString.
            mImageDownloadTask.unregisterListener(mImageDownloadListener);
        }

        mAlertDialog = null;
        mContext = null;
        mListener = null;
    }
}
