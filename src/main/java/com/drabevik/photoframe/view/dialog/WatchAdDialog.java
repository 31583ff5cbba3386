/*
 * Offers to unlock premium content for a Frame by watching an ad. openDialog shows the shared
 * simple dialog with a discard button and a watch button. It picks the message text from the
 * frame's flags. Watch closes the dialog and then calls onWatchMenuClicked with no arguments, so
 * the caller must already know which frame is meant. Discard and cancelling just close the dialog.
 * onDestroy dismisses it and drops the Context and Listener but keeps mFrame.
 */
package com.drabevik.photoframe.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevik.photoframe.controller.ad.AdmobNativeAdController;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.common.DialogViewMvc;
import com.worldnew_best_mobile_photo_frame.R;

public class WatchAdDialog
        implements DialogViewMvc {

    public static interface Listener {
        public void onWatchMenuClicked();
    }

    /**
     * Reassigned on each openDialog call, so only the most recent dialog is reachable from
     * dismissDialog and onDestroy.
     */
    private AlertDialog mAlertDialog;
    private Context mContext;
    private  Listener mListener;
    /**
     * Read only to choose the message text. It must be non-null when openDialog runs, since its
     * methods are called there.
     */
    private Frame mFrame;

    public WatchAdDialog(Context context, Listener listener, Frame frame) {
        this.mContext = context;
        this.mListener = listener;
        this.mFrame = frame;
    }

    public void openDialog(View view) {

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_simple_view, null);

        // title
        ((TextView) dialogView.findViewById(R.id.labelTitle)).setText(mContext.getString(R.string.label_watch_ad));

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
        ((TextView) dialogView.findViewById(R.id.btnNeutral)).setText(mContext.getString(R.string.btn_watch));

        dialogView.findViewById(R.id.btnNeutral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means the dialog is already gone when the caller starts showing
                // the ad.
                dismissDialog();
                if (null != mListener) {
                    mListener.onWatchMenuClicked();
                }
            }
        });

        // set message
        if(mFrame.isCategoryEntity() && !mFrame.isEditable()){
            ((TextView) dialogView.findViewById(R.id.labelMessage)).setText(mContext.getString(R.string.unlock_category_premium_text));
        } else{
            ((TextView) dialogView.findViewById(R.id.labelMessage)).setText(mContext.getString(R.string.unlock_premium_text));
        }

        // An exception while filling the ad holder is caught and dropped, and the dialog is shown
        // anyway.
        try {
            AdmobNativeAdController admobNativeAdController = AdmobNativeAdController.getInstance();
            LinearLayout adFrameLayoutHolder = dialogView.findViewById(R.id.adFrameLayoutHolder);
            admobNativeAdController.populateAdmobNativeAd(mContext,adFrameLayoutHolder, AdmobNativeAdController.TYPE_SMALL_TEMPLATE_2);
        } catch (Exception e) {
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        // The back key can cancel the dialog. That closes it without the watch callback, like
        // discard.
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
     * mFrame is not cleared here. openDialog still cannot be reused afterwards because mContext is
     * null.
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
