/*
 * Runs the frame-editing screen, where the user puts a photo inside a frame and adds stickers and
 * text. It then saves the result to DCIM and opens ShareActivity. Photos come from the camera or a
 * file picker, behind runtime permissions, and then go through a crop screen before the view shows
 * them. A frame is chosen through AppConstants.TEMP_FRAME and AppConstants.SELECTED_FRAME: a
 * locked frame first needs a rewarded ad, and a frame with no cached file first needs the download
 * dialog. Before each new dialog opens, the one held in mDialogViewMvc is dismissed. View and task
 * callbacks are registered in onStart and removed in onStop.
 */
package com.drabevik.photoframe.controller.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.drabevik.photoframe.controller.ad.AdmobRewardAdController;
import com.drabevik.photoframe.controller.common.BaseActivity;
import com.drabevik.photoframe.controller.fragment.StickerBottomSheetFragment;
import com.drabevik.photoframe.controller.fragment.TextEditingFragment;
import com.drabevik.photoframe.model.FrameEditingTask;
import com.drabevik.photoframe.model.FrameTask;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.model.pojo.Sticker;
import com.drabevik.photoframe.util.AppConstants;
import com.drabevik.photoframe.util.BitmapUtil;
import com.drabevik.photoframe.view.common.DialogViewMvc;
import com.drabevik.photoframe.view.dialog.AppSettingsDialog;
import com.drabevik.photoframe.view.dialog.ImageDownloadDialog;
import com.drabevik.photoframe.view.dialog.ImagePickerDialog;
import com.drabevik.photoframe.view.dialog.WatchAdDialog;
import com.drabevik.photoframe.view.screen.frame_editing.FrameEditingView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.worldnew_best_mobile_photo_frame.R;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.TextDrawableSticker;
import com.xiaopo.flying.sticker.TextEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FrameEditingActivity extends BaseActivity implements StickerBottomSheetFragment.Listener, FrameEditingView.Listener,
        FrameEditingTask.Listener, FrameTask.Listener, ImagePickerDialog.Listener, AdmobRewardAdController.OnRewardedAdListener,
        WatchAdDialog.Listener, AppSettingsDialog.Listener, TextEditingFragment.Listener, ImageDownloadDialog.Listener{
	
	/**
	 * The orientation this instance was locked to. newFrameItemClicked compares it with the
	 * orientation a new frame needs to decide whether the screen must be restarted.
	 */
	private int mCurrentOrientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	private FrameEditingView mFrameEditingView;
    private FrameEditingTask mFrameEditingTask;
    private FrameTask mFrameTask;
    private DialogViewMvc mDialogViewMvc;
    /**
     * Holds the camera's output URI, then the picked gallery file's URI, then the cropped image's
     * URI. Each step overwrites it, and openCropIntent reads whatever it holds at that moment.
     */
    private Uri mImageUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's output file, kept across a process death while the camera app runs.
        if (savedInstanceState != null)
            mImageUri = savedInstanceState.getParcelable("_image_uri_");
        // The orientation_mode resource fixes portrait or landscape. Any other value derives the
        // orientation from the selected frame's cached image. For example, a pair of (1080, 1920)
        // gives portrait, while (1920, 1080) or a square (1000, 1000) gives landscape, since only
        // a strictly smaller first value picks portrait.
        if (getResources().getInteger(R.integer.orientation_mode) == getResources().getInteger(R.integer.portrait_mode))
            mCurrentOrientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        else if (getResources().getInteger(R.integer.orientation_mode) == getResources().getInteger(R.integer.landscape_mode))
            mCurrentOrientationMode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        else {
            if (AppConstants.SELECTED_FRAME != null) {
                Pair<Integer, Integer> pair = BitmapUtil.originalSizeOfImage(getContext(), AppConstants.SELECTED_FRAME.getCacheFile(getContext()));
                if (pair.first < pair.second)
                    mCurrentOrientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                else
                    mCurrentOrientationMode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else
                mCurrentOrientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        setRequestedOrientation(mCurrentOrientationMode);
        // The ad controller is a shared instance that gets this activity as its context and reward
        // listener. Any exception from it is dropped, so an ad failure does not stop the screen
        // from being built.
        try {
            AdmobRewardAdController.getInstance().setCurrentContext(this);
            AdmobRewardAdController.getInstance().setOnRewardedAdListener(this);
            AdmobRewardAdController.getInstance().initAndLoadAdmobRewardAds();
        } catch (Exception ex) {
        }
        mFrameEditingView = getControllerCompositionRoot().getViewMvcFactory().getFrameEditingView(null, getControllerCompositionRoot().getAdapterFactory());
        mFrameEditingTask = getControllerCompositionRoot().getTaskFactory().getFrameEditingTask();
        mFrameTask = getControllerCompositionRoot().getTaskFactory().getFrameTask();
        setContentView(mFrameEditingView.getRootView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode != RESULT_OK){
            return;
        }
        
        if (2 == requestCode) {
            // The picker is opened in single-choice mode, so only the first entry is read. Its
            // path is wrapped in a FileProvider URI with the same authority that the camera path
            // uses.
            ArrayList<MediaFile> mediaFiles = data.getParcelableArrayListExtra("MEDIA_FILES");
            mImageUri = FileProvider.getUriForFile(FrameEditingActivity.this, "com.worldnew_best_mobile_photo_frame.provider", new File(mediaFiles.get(0).getPath() ));
        }

        // Camera and gallery results both go to the crop screen. For the camera, mImageUri was set
        // before launch, possibly restored from the saved bundle.
        if (2 == requestCode || 1 == requestCode) {
            openCropIntent();
        } else if (CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE == requestCode) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            mImageUri = result.getUri();
            mFrameEditingView.bindImage(mImageUri);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, or a camera result after process death
        // would crop a null URI.
        outState.putParcelable("_image_uri_", mImageUri);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFrameEditingView.registerListener(this);
        mFrameEditingTask.registerListener(this);
        mFrameTask.registerListener(this);
        // This runs on every start, so the frame strip is reloaded each time the screen returns,
        // for example from crop or share.
        mFrameTask.loadFramesForFrameEditingActivity(AppConstants.SELECTED_FRAME);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFrameEditingView.unregisterListener(this);
        mFrameEditingTask.unregisterListener(this);
        mFrameTask.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the latest dialog is released, since each new dialog dismisses the one before it.
        if (mDialogViewMvc != null)
            mDialogViewMvc.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The view decides whether back was consumed by its own state. The activity finishes only
        // when it returns true.
        if (mFrameEditingView.onBackPressed())
            finish();
    }

    private void requestCameraPermission() {
        // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. The capture intent starts only
        // when both are granted, and the settings dialog opens when either is permanently denied.
        // The rationale callback just continues the request without explaining anything.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            dispatchTakePictureIntent();
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            openAppSettingsDialog();
                        }
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).onSameThread().check();
    }

    private void requestStorageReadPermission() {
        // Granting read access opens the picker. A denial does nothing unless it is permanent, in
        // which case the settings dialog is offered.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        openGalleryIntent();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            openAppSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).onSameThread().check();
    }

    private void requestStorageWritePermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                        // The target is DCIM/<app_name>/<current millis><saved_image_format>; for
                        // example, millis 123 gives the file name 123 followed by that suffix.
                        // Failures in mkdirs and createNewFile are ignored, and the task is handed
                        // the file and the view's image either way. The task reports back through
                        // onFileSaved.
                        File parent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getResources().getString(R.string.app_name));
                        try {
                            parent.mkdirs();
                        } catch (Exception ex) {
                        }
                        File child = new File(parent, System.currentTimeMillis() + getResources().getString(R.string.saved_image_format));
                        try {
                            child.createNewFile();
                        } catch (Exception ex) {
                        }
                        mFrameEditingTask.saveFile(child, mFrameEditingView.getImageContent());
                    }

                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            openAppSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).onSameThread().check();
    }

    /**
     * The frame is bound only when one was selected before this screen opened. Otherwise the view
     * stays empty until the user picks one.
     */
    public void onGlobalLayoutFinished() {
        if(AppConstants.SELECTED_FRAME != null){
            mFrameEditingView.bindFrame(AppConstants.SELECTED_FRAME);
        }
    }

    @Override
    public void onFramesLoaded(List<Frame> frameList) {
        mFrameEditingView.bindFrames(frameList);
    }

    @Override
    public void onFramesEmpty() {
    }

    @Override
    public void onAddTextMenuClicked(TextEntity text) {
        TextEditingFragment.show(getSupportFragmentManager(), text);
    }

    @Override
    public void onFrameItemSelected(Frame frame, int position) {
        // A pick from the editing strip goes through the same lock, download and orientation
        // checks as a pick from the collection.
        onFrameCollectionItemClicked(frame);
    }

    @Override
    public void onAddTextBitmap(Bitmap textBitmap, TextEntity textEntity, boolean doEdit) {
        // The text is already rendered to a bitmap, which is wrapped in a drawable sticker. The
        // TextEntity is attached so that the sticker carries its text settings. With doEdit the
        // view swaps the sticker being edited instead of adding a new one.
        TextDrawableSticker drawableSticker = new TextDrawableSticker(new BitmapDrawable(getResources(), textBitmap));
        drawableSticker.setTextEntity(textEntity);
        if(doEdit){
            mFrameEditingView.replaceSticker(drawableSticker);
        }else{
            mFrameEditingView.addSticker(drawableSticker);
        }
    }

    @Override
    public void onOpenAppSettingsMenuClicked() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package name here is hard-coded to the same value that prefixes the FileProvider
        // authority.
        Uri uri = Uri.fromParts("package", "com.worldnew_best_mobile_photo_frame", null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void openAppSettingsDialog(){
        if (mDialogViewMvc != null)
            mDialogViewMvc.dismissDialog();
        mDialogViewMvc = getControllerCompositionRoot().getDialogFactory().getAppSettingsDialog(this);
        mDialogViewMvc.openDialog(null);
    }

    @Override
    public void onFileSaved(File savedFile) {
        // ShareActivity receives the saved image's absolute path under "_image_location_".
        Intent intent = new Intent(getContext(), ShareActivity.class);
        intent.putExtra("_image_location_", savedFile.getAbsolutePath());
        startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The view sees every touch first, and its result is ignored. Normal dispatch then
        // continues, so child views still get the event.
        mFrameEditingView.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFrameCollectionItemClicked(Frame frame) {
        // TEMP_FRAME is stored before any dialog opens, because onRewarded and onAdClosed read it
        // to know which frame the ad was for. The checks run in order: locked goes to the ad
        // dialog, not cached goes to the download dialog, otherwise the frame is applied.
        AppConstants.TEMP_FRAME = frame;
        if(AppConstants.TEMP_FRAME.getSettings().isLocked()){
            if (mDialogViewMvc != null)
                mDialogViewMvc.dismissDialog();
            mDialogViewMvc = getControllerCompositionRoot().getDialogFactory().getWatchAdDialog(this, frame);
            mDialogViewMvc.openDialog(null);
            return;
        }
        if (!frame.isCacheFileExist(getContext())) {
            if (mDialogViewMvc != null)
                mDialogViewMvc.dismissDialog();
            mDialogViewMvc = getControllerCompositionRoot().getDialogFactory().getImageDownloadDialog(frame, this);
            mDialogViewMvc.openDialog(null);
        } else {
            newFrameItemClicked(frame);
        }
    }

    @Override
    public void onCameraMenuClicked() {
        requestCameraPermission();
    }

    @Override
    public void onImagePickMenuClicked() {
        if (mDialogViewMvc != null)
            mDialogViewMvc.dismissDialog();
        mDialogViewMvc = getControllerCompositionRoot().getDialogFactory().getImagePickerDialog(this);
        mDialogViewMvc.openDialog(null);

    }

    @Override
    public void onStickerPickMenuClicked() {
        // The sticker list is rebuilt from assets each time the sheet opens.
        StickerBottomSheetFragment.getInstance(getStickers()).show(getSupportFragmentManager(), "_tag_sticker_bottom_nav_");
    }

    @Override
    public void onSaveMenuClicked() {
        requestStorageWritePermission();
    }

    @Override
    public void onGalleryMenuClicked() {
        requestStorageReadPermission();
    }

    /**
     * Each asset file in the sticker folder becomes a Sticker whose id is its index and whose path
     * is the folder, a slash and the file name. For a folder holding a.png and b.png, that gives
     * ids 0 and 1 and paths folder/a.png and folder/b.png. The return in finally overrides the one
     * in catch and also discards any other exception from the try, so the caller gets whatever was
     * collected, possibly an empty array.
     */
    private Sticker[] getStickers(){
        List<Sticker> list = new ArrayList<>();
        try {
            String[] files = getContext().getAssets().list(getContext().getResources().getString(R.string.assets_sticker_folder));
            String[] stickerPaths = new String[files.length];
            for(int index = 0; index < files.length; index++){
                stickerPaths[index] = getContext().getResources().getString(R.string.assets_sticker_folder) + "/" + files[index];
                Sticker sticker = new Sticker();
                sticker.setId(index);
                sticker.setFilePath(stickerPaths[index]);
                sticker.setFileName(files[index]);
                list.add(sticker);
            }
        } catch (IOException exception) {
            Sticker[] stickers = new Sticker[list.size()];
            list.toArray(stickers);
            return stickers;
        } finally {
            Sticker[] stickers = new Sticker[list.size()];
            list.toArray(stickers);
            return stickers;
        }
    }
    
    @Override
    public void onStickerItemClicked(Sticker sticker, int position) {
        // try-with-resources closes the asset stream. If the stream cannot be opened or read, no
        // sticker is added.
        try (InputStream stream = getContext().getAssets().open(sticker.getFilePath())) {
            mFrameEditingView.addSticker(new DrawableSticker(Drawable.createFromStream(stream, null)));
        } catch (IOException exception) {}
    }

    @Override
    public void onWatchMenuClicked() {
        try {
            // A loaded ad is shown. After a failed load a new load starts and the user is told the
            // ad is not ready. Otherwise the user is told the ad is still loading. Exceptions from
            // the controller are swallowed.
            if(AdmobRewardAdController.getInstance().isLoaded()){
                AdmobRewardAdController.getInstance().show();
            } else {
                if(AdmobRewardAdController.getInstance().isLoadFailed()){
                    AdmobRewardAdController.getInstance().initAndLoadAdmobRewardAds();
                    Toast.makeText(getContext(), getResources().getString(R.string.toast_reward_ad_not_loaded), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.toast_reward_ad_loading), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex){}
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture starts only when some app handles ACTION_IMAGE_CAPTURE and the temp file
        // could be created. Otherwise the camera menu does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                // mImageUri must be set before launch because the camera returns no URI. It writes
                // the full image to EXTRA_OUTPUT, and onActivityResult then crops from this field.
                mImageUri = FileProvider.getUriForFile(this, "com.worldnew_best_mobile_photo_frame.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    private void openGalleryIntent(){
        Intent intent = new Intent(FrameEditingActivity.this, FilePickerActivity.class);
        // The picker shows images only, in single-choice mode, skips empty files, and returns its
        // result under request code 2.
        intent.putExtra("CONFIGS", new Configurations.Builder()
                .setShowImages(true)
                .setSingleChoiceMode(true)
                .setSingleClickSelection(true)
                .setSkipZeroSizeFiles(true)
                .setShowVideos(false)
                .setShowAudios(false)
                .build()
        );
        startActivityForResult(intent, 2);
    }

    private File createImageFile() throws IOException {
        // The name is "JPEG_" plus the timestamp and an underscore. createTempFile adds generated
        // characters before the saved_image_format suffix, so two captures in the same second
        // still get different files in the app's own Pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, getResources().getString(R.string.saved_image_format), storageDir);
        return image;
    }

    private void openCropIntent(){
        // Cropping allows rotation and a free aspect ratio. The result returns to onActivityResult
        // under CROP_IMAGE_ACTIVITY_REQUEST_CODE and replaces mImageUri.
        CropImage.activity(mImageUri)
                .setAllowRotation(true)
                .setAutoZoomEnabled(true)
                .setFixAspectRatio(false)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    private void newFrameItemClicked(Frame frame){
        // Both statics are set so that a restarted activity's onCreate and onStart read this frame
        // from SELECTED_FRAME.
        AppConstants.TEMP_FRAME = frame;
        AppConstants.SELECTED_FRAME = AppConstants.TEMP_FRAME;
        if (getResources().getInteger(R.integer.orientation_mode) == getResources().getInteger(R.integer.portrait_mode)
        || getResources().getInteger(R.integer.orientation_mode) == getResources().getInteger(R.integer.landscape_mode)) {
            mFrameEditingView.bindFrame(frame);
        } else {
            // Every caller reaches this only after checking that the cache file exists, so the
            // size can be read from it.
            Pair<Integer, Integer> pair = BitmapUtil.originalSizeOfImage(getContext(), AppConstants.SELECTED_FRAME.getCacheFile(getContext()));
            int orientationMode;
            if (pair.first < pair.second)
                orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            else
                orientationMode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            // Restart the screen when the new frame needs the other orientation
            if (mCurrentOrientationMode == orientationMode) {
                mFrameEditingView.bindFrame(frame);
            } else {
                finish();
                startActivity(new Intent(getApplicationContext(), FrameEditingActivity.class));
            }
        }
    }

    @Override
    public void onRewarded() {
        // Unlocking is stored in shared preferences as false under the frame's identifier and also
        // set on the in-memory settings. The list is refreshed and the task is told, so the change
        // both persists and shows at once.
        if(AppConstants.TEMP_FRAME == null){
            return;
        }
        getAppSharedUtil().setBoolValue(AppConstants.TEMP_FRAME.getIdentifier(), false);
        AppConstants.TEMP_FRAME.getSettings().setLocked(false);
        mFrameEditingView.notifyDatasetChanged();
        mFrameTask.unlockFrameItem(AppConstants.TEMP_FRAME);
    }

    @Override
    public void onAdClosed() {
        try {
            // The next ad is requested on every close, whether or not a reward was earned.
            AdmobRewardAdController.getInstance().initAndLoadAdmobRewardAds();
        } catch (Exception e) {
        }
        // A frame that is still locked means the ad closed without a reward, so nothing more
        // happens. Otherwise the choice the ad interrupted continues through the download or apply
        // path.
        if(AppConstants.TEMP_FRAME == null || AppConstants.TEMP_FRAME.getSettings().isLocked()){
            return;
        }
        if(!AppConstants.TEMP_FRAME.isCacheFileExist(getContext())){
            if (mDialogViewMvc != null)
                mDialogViewMvc.dismissDialog();
            mDialogViewMvc = getControllerCompositionRoot().getDialogFactory().getImageDownloadDialog(AppConstants.TEMP_FRAME, this);
            mDialogViewMvc.openDialog(null);
        } else {
            newFrameItemClicked(AppConstants.TEMP_FRAME);
        }
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdLoadFailed() {
    }

    @Override
    public void onImageDownloadDialogDismissed(Frame frame) {
        // Only a download that left a cache file applies the frame. A cancelled or failed download
        // leaves the current frame in place.
        if(frame.isCacheFileExist(getContext())){
            newFrameItemClicked(frame);
        }
    }
}
