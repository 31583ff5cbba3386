/*
 * Shows one level of a frame catalogue: each time the activity starts, FrameTask loads the
 * children of tempFrame, and the results are bound into BrowseFrameView. A tap on a frame leads
 * one of four ways: a watch-ad dialog if it is locked, a new BrowseFrameActivity for non-editable
 * frames, a download dialog if its file is not cached, or FrameEditingActivity. mFrame records the
 * last chosen frame, and the rewarded-ad callback unlocks that frame. View and task listeners are
 * registered in onStart and removed in onStop.
 */
package com.drabevik.photoframe.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.drabevik.photoframe.controller.ad.AdSetupController;
import com.drabevik.photoframe.controller.ad.AdmobRewardAdController;
import com.drabevik.photoframe.controller.common.BaseActivity;
import com.drabevik.photoframe.model.FrameTask;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.util.AppConstants;
import com.drabevik.photoframe.view.common.DialogViewMvc;
import com.drabevik.photoframe.view.dialog.ImageDownloadDialog;
import com.drabevik.photoframe.view.dialog.WatchAdDialog;
import com.drabevik.photoframe.view.screen.browse_frame.BrowseFrameView;
import com.worldnew_best_mobile_photo_frame.R;

import java.util.List;

public class BrowseFrameActivity extends BaseActivity implements BrowseFrameView.Listener, FrameTask.Listener,
        AdmobRewardAdController.OnRewardedAdListener, WatchAdDialog.Listener, ImageDownloadDialog.Listener {

    private BrowseFrameView mBrowseFrameView;
    private DialogViewMvc mDialogViewMvc;
    private FrameTask mFrameTask;
    /**
     * Last frame the user chose. onRewarded unlocks this frame, so every path that opens a
     * watch-ad dialog sets it first.
     */
    private Frame mFrame;
    /**
     * Frame whose children this screen lists. It survives activity recreation under the "frame"
     * key in the saved state.
     */
    private Frame tempFrame;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // A fresh start reads the frame from the launching Intent; a recreation reads the copy
        // written by onSaveInstanceState under the same key.
        if(savedInstanceState == null){
            tempFrame = getIntent().getParcelableExtra("frame");
        }else{
            tempFrame = savedInstanceState.getParcelable("frame");
        }
        // With no frame supplied, loadFrames receives a frame with id 0 and parent id 0 instead of
        // null.
        if (tempFrame == null) {
            tempFrame = new Frame();
            tempFrame.setParentId(0);
            tempFrame.setId(0);
        }
        // The built controller is not kept here; everything after this point reaches it through
        // AdmobRewardAdController.getInstance().
        AdmobRewardAdController.Builder builder = new AdmobRewardAdController.Builder(getContext());
        builder.setAdmobRewardedId(AdSetupController.getInstance().getAdmobRewardedAdId());
        builder.setOnRewardedAdListener(this);
        builder.build();

        // Any exception from the ad controller is swallowed, so ad problems cannot stop the screen
        // from opening.
        try {
            AdmobRewardAdController.getInstance().initAndLoadAdmobRewardAds();
        } catch (Exception e) {
        }

        mBrowseFrameView = getControllerCompositionRoot().getViewMvcFactory()
                .getBrowseFrameView(null, getControllerCompositionRoot().getAdapterFactory());
        mFrameTask = new FrameTask(new Handler(Looper.getMainLooper()));

        setContentView(mBrowseFrameView.getRootView());
        setSupportActionBar(mBrowseFrameView.getToolbar());
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDefaultDisplayHomeAsUpEnabled(true);
        // The up arrow is routed through onOptionsItemSelected to onBackPressed.
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(getResources().getString(R.string.menu_frame));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saving tempFrame makes a recreated activity reload the same level rather than relying on
        // the Intent.
        outState.putParcelable("frame", tempFrame);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mBrowseFrameView.registerListener(this);
        // The editor or another level may have taken the shared reward ad controller meanwhile.
        try {
            AdmobRewardAdController.getInstance().setCurrentContext(this);
            AdmobRewardAdController.getInstance().setOnRewardedAdListener(this);
        } catch (Exception e) {
        }
        mFrameTask.registerListener(this);
        // Loading runs on every onStart, so returning from a child level or the editor reloads the
        // list. The progress bar stays until onFramesLoaded or onFramesEmpty binds a result.
        mBrowseFrameView.showProgressBar();
        mFrameTask.loadFrames(tempFrame,-1);
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Results arriving while the activity is stopped are not delivered here; the reload in
        // onStart covers them.
        mBrowseFrameView.unregisterListener(this);
        mFrameTask.unregisterListener(this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // mDialogViewMvc only ever holds the most recent dialog, because each earlier one is
        // dismissed before it is replaced.
        if (mDialogViewMvc != null) {
            mDialogViewMvc.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        // FrameTask decides the outcome. True finishes the activity; false calls popDataAndNotify
        // and keeps this screen open.
        if (mFrameTask.onBackPressed()){
            finish();
        }else {
            mFrameTask.popDataAndNotify();
        }
    }

    @Override
    public void onFrameItemClicked(@NonNull Frame frame, int position) {
        mFrame = frame;
        // Editable frames take the same path as collection clicks. Other frames either need an ad
        // unlock or open a new BrowseFrameActivity with the frame as its "frame" extra, so each
        // level becomes its own activity on the back stack.
        if (frame.isEditable()) {
            onFrameCollectionItemClicked(frame);
        } else {
            if (frame.getSettings().isLocked()) {
                if (mDialogViewMvc != null) {
                    // The old dialog is dismissed first, so only one dialog shows and the field
                    // always refers to the visible one.
                    mDialogViewMvc.dismissDialog();
                }
                mDialogViewMvc = getControllerCompositionRoot().getDialogFactory().getWatchAdDialog(this, frame);
                mDialogViewMvc.openDialog(null);
            }else {
                Intent intent = new Intent(getContext(), BrowseFrameActivity.class);
                intent.putExtra("frame", frame);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onFramesLoaded(@NonNull List<Frame> frameList) {
        mBrowseFrameView.bindFrames(frameList);
    }

    @Override
    public void onFramesEmpty() {
        mBrowseFrameView.bindEmptyView();
    }

    @Override
    public void onFrameCollectionItemClicked(@NonNull Frame frame) {
        mFrame = frame;
        if(frame.getSettings().isLocked()) {
            if (mDialogViewMvc != null) {
                mDialogViewMvc.dismissDialog();
            }
            mDialogViewMvc = getControllerCompositionRoot().getDialogFactory().getWatchAdDialog(this, frame);
            mDialogViewMvc.openDialog(null);
        }else{
            // Asset frames open at once. Other frames need a cached file; if it is missing, the
            // download dialog opens, and onImageDownloadDialogDismissed retries the open.
            if(frame.isAssetFile()){
                openFrameEditingActivity(frame);
            }else if(frame.isCacheFileExist(getContext())){
                openFrameEditingActivity(frame);
            }else{
                if (mDialogViewMvc != null) {
                    mDialogViewMvc.dismissDialog();
                }
                mDialogViewMvc = getControllerCompositionRoot().getDialogFactory().getImageDownloadDialog(frame, this);
                mDialogViewMvc.openDialog(null);
            }
        }
    }

    /* -------------------------------------------------------------------------------
                                RewardAdListener Methods START
     -------------------------------------------------------------------------------*/
    @Override
    public void onAdLoaded() {}

    @Override
    public void onAdLoadFailed() {}

    @Override
    public void onRewarded() {
        // The unlock is stored as false under the frame's identifier, then applied to the
        // in-memory settings, to FrameTask and to the view.
        getAppSharedUtil().setBoolValue(mFrame.getIdentifier(), false);
        mFrame.getSettings().setLocked(false);
        mFrameTask.unlockFrameItem(mFrame);
        mBrowseFrameView.notifyDatasetChanged();
    }

    @Override
    public void onAdClosed() {
        try {
            // Loading again after the ad closes means another ad can be requested for the next
            // locked frame.
            AdmobRewardAdController.getInstance().initAndLoadAdmobRewardAds();
        } catch (Exception e) {
        }
    }
    /* -------------------------------------------------------------------------------
                                RewardAdListener Methods END
     -------------------------------------------------------------------------------*/



    /* -------------------------------------------------------------------------------
                                    WatchAdDialog Listener START
     -------------------------------------------------------------------------------*/
    @Override
    public void onWatchMenuClicked() {
    try {
        // Three cases apply. If the ad is loaded, it is shown. If loading failed, loading is
        // retried and the user is told the ad is not ready. Otherwise loading is still in
        // progress, and the user is asked to wait.
        if (AdmobRewardAdController.getInstance().isLoaded()) {
            AdmobRewardAdController.getInstance().show();
        } else if (AdmobRewardAdController.getInstance().isLoadFailed()) {
            AdmobRewardAdController.getInstance().initAndLoadAdmobRewardAds();
            Toast.makeText(getContext(), getResources().getString(R.string.toast_reward_ad_not_loaded),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.toast_reward_ad_loading),
                    Toast.LENGTH_LONG).show();
        }
   }catch (Exception e) {
   }
    }
    /* -------------------------------------------------------------------------------
                                        WatchAdDialog Listener END
     -------------------------------------------------------------------------------*/






    /* -------------------------------------------------------------------------------
                                       DownloadDialog Listener START
     -------------------------------------------------------------------------------*/
    @Override
    public void onImageDownloadDialogDismissed(Frame frame) {
        mFrame = frame;
        // Dismissal alone does not mean the download succeeded; the editor opens only if the
        // cached file now exists, and otherwise nothing happens.
        if(frame.isCacheFileExist(getContext())){
            openFrameEditingActivity(frame);
        }
    }
    /* -------------------------------------------------------------------------------
                                        DownloadDialog Listener END
     -------------------------------------------------------------------------------*/







    /* -------------------- Private Methods START --------------------*/
    private void openFrameEditingActivity(Frame frame) {
        mFrame = frame;
        // FrameEditingActivity gets the frame through the static AppConstants.SELECTED_FRAME
        // rather than the Intent, so this must be set before startActivity.
        AppConstants.SELECTED_FRAME = mFrame;
        startActivity(new Intent(getContext(), FrameEditingActivity.class));
    }
    /* -------------------- Private Methods END --------------------*/
}
