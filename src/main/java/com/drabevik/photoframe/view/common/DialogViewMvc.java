package com.drabevik.photoframe.view.common;

import android.view.View;

/**
 * A dialog the controllers open, close and release.
 */
public interface DialogViewMvc {

    void openDialog(View view);

    void dismissDialog();

    void onDestroy();
}
