/*
 * Builds background task objects, and gives each new task its own Handler on the main thread's
 * Looper.
 */
package com.drabevik.photoframe.controller.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.drabevik.photoframe.model.FrameEditingTask;
import com.drabevik.photoframe.model.FrameTask;
import com.drabevik.photoframe.model.JsonParseTask;

public class TaskFactory {

    private Activity mActivity;

    public TaskFactory(Activity activity) {
        mActivity = activity;
    }

    public JsonParseTask getJsonParseTask() {
        // Looper.getMainLooper() works from any calling thread, because the Handler doesn't depend
        // on the caller having a looper of its own.
        return new JsonParseTask(new Handler(Looper.getMainLooper()));
    }

    public FrameEditingTask getFrameEditingTask() {
        return new FrameEditingTask(new Handler(Looper.getMainLooper()));
    }

    public FrameTask getFrameTask() {
        return new FrameTask(new Handler(Looper.getMainLooper()));
    }

}
