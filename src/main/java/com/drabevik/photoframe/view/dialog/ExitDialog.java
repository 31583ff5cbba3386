/*
 * Asks the user to confirm leaving the app. The positive button is labelled no and only closes the
 * dialog. The neutral button is labelled yes, closes the dialog and then calls onExitClicked. The
 * dialog uses the shared simple layout with its negative button hidden. openDialog builds and
 * shows a new dialog on each call, and onDestroy dismisses it and releases the Context and
 * Listener.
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

public class ExitDialog
        implements DialogViewMvc {

    public static interface Listener {
        public void onExitClicked();
    }

    /**
     * Holds only the dialog from the most recent openDialog call.
     */
    private AlertDialog mAlertDialog;
    private Context mContext;
    private  Listener mListener;

    public ExitDialog(Context context, Listener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void openDialog(View view) {

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_simple_view, null);

        // title
        ((TextView) dialogView.findViewById(R.id.labelTitle)).setText(mContext.getString(R.string.exit_dialog_title));

        // negative button
        dialogView.findViewById(R.id.btnNegativeHolder).setVisibility(View.INVISIBLE);

        // positive button
        ((TextView) dialogView.findViewById(R.id.btnPositive)).setText(mContext.getString(R.string.no));

        dialogView.findViewById(R.id.btnPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // neutral button
        ((TextView) dialogView.findViewById(R.id.btnNeutral)).setText(mContext.getString(R.string.yes));

        dialogView.findViewById(R.id.btnNeutral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing before notifying means the dialog is not left on screen while the
                // Listener handles the exit.
                dismissDialog();
                if (null != mListener) {
                    mListener.onExitClicked();
                }
            }
        });

        // set message
        ((TextView) dialogView.findViewById(R.id.labelMessage)).setText(mContext.getString(R.string.exit_dialog_message));

        // Whatever the ad controller throws is swallowed, and the dialog is still shown.
        try {
            AdmobNativeAdController admobNativeAdController = AdmobNativeAdController.getInstance();
            LinearLayout adFrameLayoutHolder = dialogView.findViewById(R.id.adFrameLayoutHolder);
            admobNativeAdController.populateAdmobNativeAd(mContext,adFrameLayoutHolder, AdmobNativeAdController.TYPE_SMALL_TEMPLATE_2);
        } catch (Exception e) {
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        // The back key can cancel the dialog. That path is the same as pressing no: no Listener
        // call.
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
     * Safe to call whether or not openDialog ran, thanks to the null and isShowing checks.
     * openDialog cannot be used afterwards because mContext is null.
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
