package com.drabevik.photoframe.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.drabevik.photoframe.controller.common.BaseActivity;
import com.drabevik.photoframe.view.screen.my_work.MyWorkView;
import com.worldnew_best_mobile_photo_frame.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Grid of the pictures saved by the editor, newest first. A tap opens the share screen, which
 * also offers Delete here.
 */
public class MyWorksActivity extends BaseActivity implements MyWorkView.Listener {

    private MyWorkView mMyWorkView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMyWorkView = getControllerCompositionRoot().getViewMvcFactory()
                .getMyWorkView(null, getControllerCompositionRoot().getAdapterFactory());
        setContentView(mMyWorkView.getRootView());
        setSupportActionBar(mMyWorkView.getToolbar());
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMyWorkView.registerListener(this);
        // Listed on every start, so a picture deleted from the share screen is gone on return.
        List<String> myWorks = getMyWorks();
        if (myWorks.isEmpty()) {
            mMyWorkView.bindEmptyItem();
        } else {
            mMyWorkView.bindMyWorks(myWorks);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMyWorkView.unregisterListener(this);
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
    public void onWorkItemClicked(String imageLocation) {
        Intent intent = new Intent(getContext(), ShareActivity.class);
        intent.putExtra("_image_location_", imageLocation);
        intent.putExtra("_show_delete_", true);
        startActivity(intent);
    }

    /**
     * The files in the folder the editor saves to, DCIM/<app_name>, newest first. A missing folder
     * gives an empty list.
     */
    private List<String> getMyWorks() {
        File parent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getResources().getString(R.string.app_name));
        File[] files = parent.listFiles();
        List<String> myWorks = new ArrayList<>();
        if (files == null) {
            return myWorks;
        }
        // Saved names are the save time in milliseconds, which breaks ties of the file time.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                int result = Long.compare(second.lastModified(), first.lastModified());
                return result != 0 ? result : second.getName().compareTo(first.getName());
            }
        });
        for (File file : files) {
            if (file.isFile()) {
                myWorks.add(file.getAbsolutePath());
            }
        }
        return myWorks;
    }
}
