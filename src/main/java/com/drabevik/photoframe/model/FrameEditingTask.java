package com.drabevik.photoframe.model;

import android.graphics.Bitmap;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the composed picture to a file on a worker thread. Listeners are called through the
 * handler, and only when the file was written.
 */
public class FrameEditingTask extends ObservableTask<FrameEditingTask.Listener> {

    public interface Listener {
        void onFileSaved(File savedFile);
    }

    private Handler mHandler;

    public FrameEditingTask(Handler handler) {
        mHandler = handler;
    }

    public void saveFile(@NonNull final File file, @NonNull final Bitmap content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveFileInThread(file, content);
            }
        }).start();
    }

    /**
     * A ".jpg" file gets JPEG, any other name PNG.
     */
    private synchronized void saveFileInThread(final File file, Bitmap content) {
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            content.compress(format, 100, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        for (final Listener listener : getListeners()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFileSaved(file);
                }
            });
        }
    }
}
