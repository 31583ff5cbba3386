/*
 * Lets the user choose whether to take a photo with the camera or pick one from the gallery, or
 * discard the choice. All three buttons of the shared simple layout are used, each set up with a
 * label and a click handler. The camera and gallery buttons each close the dialog and then call
 * their own Listener method. Discard and cancelling only close it. The negative and positive
 * buttons swap background and text colour, so camera looks like the primary action and discard
 * like the secondary one. onDestroy dismisses the dialog and drops the Context and Listener.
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

public class ImagePickerDialog
        implements DialogViewMvc {

    public static interface Listener {
        void onCameraMenuClicked();
        void onGalleryMenuClicked();
    }

    /**
     * Replaced by each openDialog call. dismissDialog and onDestroy act only on the latest one.
     */
    private AlertDialog mAlertDialog;
    private Context mContext;
    private  Listener mListener;

    public ImagePickerDialog(Context context, Listener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void openDialog(View view) {

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_simple_view, null);

        // title
        ((TextView) dialogView.findViewById(R.id.labelTitle)).setText(mContext.getString(R.string.label_select_image));

        // negative button
        dialogView.findViewById(R.id.btnNegative).setBackgroundResource(R.drawable.bg_dialog_positive_btn);
        ((TextView) dialogView.findViewById(R.id.btnNegative)).setTextColor(mContext.getResources().getColor(R.color.color_btn_positive_text));
        ((TextView) dialogView.findViewById(R.id.btnNegative)).setText(mContext.getString(R.string.btn_camera));

        dialogView.findViewById(R.id.btnNegative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the Listener runs, so the dialog is closed by the time the
                // camera flow starts.
                dismissDialog();
                if (null != mListener) {
                    mListener.onCameraMenuClicked();
                }
            }
        });

        // neutral button
        ((TextView) dialogView.findViewById(R.id.btnNeutral)).setText(mContext.getString(R.string.btn_gallery));

        dialogView.findViewById(R.id.btnNeutral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the camera button: close first, then call onGalleryMenuClicked.
                dismissDialog();
                if (null != mListener) {
                    mListener.onGalleryMenuClicked();
                }
            }
        });

        // positive button
        dialogView.findViewById(R.id.btnPositive).setBackgroundResource(R.drawable.bg_dialog_negative_btn);
        ((TextView) dialogView.findViewById(R.id.btnPositive)).setTextColor(mContext.getResources().getColor(R.color.color_btn_negative_text));
        ((TextView) dialogView.findViewById(R.id.btnPositive)).setText(mContext.getString(R.string.btn_discard));

        dialogView.findViewById(R.id.btnPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // set message
        ((TextView) dialogView.findViewById(R.id.labelMessage)).setText(mContext.getString(R.string.label_select_image_message));

        // An exception from the ad step is ignored, and the dialog still opens with its three
        // buttons.
        try {
            AdmobNativeAdController admobNativeAdController = AdmobNativeAdController.getInstance();
            LinearLayout adFrameLayoutHolder = dialogView.findViewById(R.id.adFrameLayoutHolder);
            admobNativeAdController.populateAdmobNativeAd(mContext,adFrameLayoutHolder, AdmobNativeAdController.TYPE_SMALL_TEMPLATE_2);
        } catch (Exception e) {
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        // Cancelling, for example with the back key, closes the dialog with no Listener call, the
        // same as discard.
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
     * Afterwards openDialog fails on the null mContext, and dismissDialog does nothing because
     * mAlertDialog is null.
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
