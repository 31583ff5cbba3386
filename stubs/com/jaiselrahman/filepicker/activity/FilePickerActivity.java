// Small working replacement for the file picker's activity. It lists, newest first, the device's
// images (from the MediaStore) when the "CONFIGS" Configurations allow them, skipping empty ones
// when asked. It always picks a single file by one tap: a tap returns
// "MEDIA_FILES", an ArrayList<MediaFile> with that file, with RESULT_OK. Back cancels.
package com.jaiselrahman.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePickerActivity extends Activity {
    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configurations configs = getIntent().getParcelableExtra("CONFIGS");
        if (configs == null) {
            configs = new Configurations.Builder().build();
        }
        if (configs.isShowImages()) {
            addFiles(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, configs.isSkipZeroSizeFiles());
        }

        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<MediaFile> picked = new ArrayList<>();
                picked.add(new MediaFile(paths.get(position)));
                Intent result = new Intent();
                result.putParcelableArrayListExtra("MEDIA_FILES", picked);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        setContentView(list);
    }

    private void addFiles(Uri collection, boolean skipZeroSize) {
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE};
        Cursor cursor = getContentResolver().query(collection, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC, " + MediaStore.MediaColumns._ID + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // The size column may be unset until the media scanner fills it; the file then tells.
                long size = cursor.isNull(1) && path != null ? new File(path).length() : cursor.getLong(1);
                if (path != null && !(skipZeroSize && size <= 0)) {
                    paths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }
}
