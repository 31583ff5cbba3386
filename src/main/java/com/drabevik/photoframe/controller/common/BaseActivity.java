/*
 * Gives each activity that extends it a ControllerCompositionRoot, created on first request and
 * then kept for that activity, and access to the AppSharedUtil instance for this context.
 */
package com.drabevik.photoframe.controller.common;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.drabevik.photoframe.util.AppSharedUtil;

public class BaseActivity extends AppCompatActivity {

    private ControllerCompositionRoot mControllerCompositionRoot;

    /**
     * Get controller composition root instance.
     * @return Instance of controller composition root
     */
    public ControllerCompositionRoot getControllerCompositionRoot() {
        // Created only on the first call, so later calls from fragments and views reuse the same
        // root, bound to this activity.
        if (mControllerCompositionRoot == null) {
            mControllerCompositionRoot = new ControllerCompositionRoot(this);
        }
        return mControllerCompositionRoot;
    }

    protected final AppSharedUtil getAppSharedUtil() {
        return AppSharedUtil.getInstance(getContext());
    }

    protected final Context getContext() {
        return this;
    }

}
