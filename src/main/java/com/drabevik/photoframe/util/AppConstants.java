package com.drabevik.photoframe.util;

import com.drabevik.photoframe.model.pojo.Frame;

/**
 * Values shared across screens. SELECTED_FRAME is the frame the editor shows, and TEMP_FRAME the
 * one it was last asked to apply.
 */
public class AppConstants {
    public static Frame SELECTED_FRAME;
    public static Frame TEMP_FRAME;

    // Names the app's hidden root folder (see Utils.getRootFolder).
    public static final String AB_CONSTANT_TAG_1 = "photo_frame_root";
}
