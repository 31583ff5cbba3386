/*
 * Shows a dialog asking whether to open the app settings, using the shared simple dialog layout.
 * The caller builds it with a Context and a Listener, calls openDialog to fill in and show the
 * view, and calls onDestroy when finished. dismissDialog only closes the dialog and keeps its
 * state. Only the neutral button reaches the Listener. The positive button and cancelling just
 * close the dialog.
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

public class AppSettingsDialog
        implements DialogViewMvc {

    public static interface Listener {
        public void onOpenAppSettingsMenuClicked();
    }

    /**
     * Set by openDialog. Each call replaces it, so dismissDialog and onDestroy reach only the most
     * recently shown dialog.
     */
    private AlertDialog mAlertDialog;
    private Context mContext;
    private  Listener mListener;

    public AppSettingsDialog(Context context, Listener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void openDialog(View view) {

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_simple_view, null);

        // title
        ((TextView) dialogView.findViewById(R.id.labelTitle)).setText(mContext.getString(R.string.label_app_settings));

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
        ((TextView) dialogView.findViewById(R.id.btnNeutral)).setText(mContext.getString(R.string.btn_settings));

        dialogView.findViewById(R.id.btnNeutral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already closed when the
                // Listener does its work.
                dismissDialog();
                if (null != mListener) {
                    mListener.onOpenAppSettingsMenuClicked();
                }
            }
        });

        // set message
        ((TextView) dialogView.findViewById(R.id.labelMessage)).setText(mContext.getString(R.string.open_app_settings));

        // Any exception from getting the controller or filling the ad holder is swallowed, so the
        // dialog is still built and shown without the ad.
        try {
            AdmobNativeAdController admobNativeAdController = AdmobNativeAdController.getInstance();
            LinearLayout adFrameLayoutHolder = dialogView.findViewById(R.id.adFrameLayoutHolder);
            admobNativeAdController.populateAdmobNativeAd(mContext,adFrameLayoutHolder, AdmobNativeAdController.TYPE_SMALL_TEMPLATE_2);
        } catch (Exception e) {
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        // Cancelling, for example with the back key, closes the dialog without any Listener call.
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
     * After this, openDialog must not be called because it reads mContext, which is now null.
     * dismissDialog becomes a no-op because mAlertDialog is null.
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
