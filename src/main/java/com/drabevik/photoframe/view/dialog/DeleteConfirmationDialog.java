/*
 * Asks the user to confirm deleting an image in a dialog built from the shared simple layout.
 * openDialog inflates the view, labels the buttons, requests an ad for the ad holder and shows the
 * dialog. Confirming with the neutral button closes it and calls onDeleteMenuClicked. Discarding
 * or cancelling closes it silently. onDestroy ends its use.
 */
package com.drabevik.photoframe.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevik.photoframe.controller.ad.AdmobNativeAdController;
import com.drabevik.photoframe.view.common.DialogViewMvc;
import com.worldnew_best_mobile_photo_frame.R;

public class DeleteConfirmationDialog
        implements DialogViewMvc {

    public static interface Listener {
        public void onDeleteMenuClicked();
    }

    /**
     * Replaced on every openDialog call, so only the latest dialog can be closed through this
     * object.
     */
    private AlertDialog mAlertDialog;
    private Context mContext;
    private  Listener mListener;

    public DeleteConfirmationDialog(Context context,  Listener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void openDialog(View view) {

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_simple_view, null);

        // title
        ((TextView) dialogView.findViewById(R.id.labelTitle)).setText(mContext.getString(R.string.label_delete));

        // negative button
        dialogView.findViewById(R.id.btnNegativeHolder).setVisibility(View.INVISIBLE);

        // positive button
        ((TextView) dialogView.findViewById(R.id.btnPositive)).setText(mContext.getString(R.string.btn_discard));

        dialogView.findViewById(R.id.btnPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // neutral button
        ((TextView) dialogView.findViewById(R.id.btnNeutral)).setText(mContext.getString(R.string.btn_delete));

        dialogView.findViewById(R.id.btnNeutral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, so the delete callback always runs with the dialog
                // already gone.
                dismissDialog();
                if (null != mListener) {
                    mListener.onDeleteMenuClicked();
                }
            }
        });

        // set message
        ((TextView) dialogView.findViewById(R.id.labelMessage)).setText(mContext.getString(R.string.delete_image_confirm));

        // An exception from the ad step is caught and ignored. The dialog still opens, just
        // without an ad.
        try {
            AdmobNativeAdController admobNativeAdController = AdmobNativeAdController.getInstance();
            LinearLayout adFrameLayoutHolder = dialogView.findViewById(R.id.adFrameLayoutHolder);
            admobNativeAdController.populateAdmobNativeAd(mContext,adFrameLayoutHolder, AdmobNativeAdController.TYPE_SMALL_TEMPLATE_2);
        } catch (Exception e) {
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        // A cancelled dialog, for example one closed with the back key, never calls the Listener,
        // so the caller sees the same result as discard.
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setView(dialogView);

        mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.show();
    }

    public void dismissDialog() {
        if (null != mAlertDialog) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        }
    }

    /**
     * Dismisses a showing dialog, then clears all references. A later openDialog would fail on the
     * null mContext, and a later dismissDialog does nothing.
     */
    public void onDestroy() {

        if (null != mAlertDialog) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        }

        mAlertDialog = null;
        mContext = null;
        mListener = null;
    }
}
