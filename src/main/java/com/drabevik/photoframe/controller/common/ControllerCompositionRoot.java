package com.drabevik.photoframe.controller.common;

import android.app.Activity;
import android.view.LayoutInflater;

/**
 * Controller composition root to define some instances.
 */
public class ControllerCompositionRoot {

    private Activity mActivity;
    private LayoutInflater mLayoutInflater;

    /**
     * The inflater is built once from the activity and shared by every ViewMvcFactory this root
     * hands out.
     */
    public ControllerCompositionRoot(Activity activity) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    // for controller
    /**
     * @return Instance of views factory
     */
    public ViewMvcFactory getViewMvcFactory() {
        // Each getter returns a new factory on each call; callers should keep the instance they
        // need.
        return new ViewMvcFactory(mLayoutInflater);
    }

    /**
     * @return Instance of adapter factory
     */
    public AdapterFactory getAdapterFactory() {
        return new AdapterFactory(mActivity);
    }

    public DialogFactory getDialogFactory() {
        return new DialogFactory(mActivity);
    }

    public TaskFactory getTaskFactory() {
        return new TaskFactory(mActivity);
    }

}
