// Small working replacement for the image cropper's CropImageView: only its guideline setting,
// which the stand-in crop screen accepts but does not draw.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }
}
