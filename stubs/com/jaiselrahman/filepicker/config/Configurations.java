// Small working replacement for the file picker's Configurations: whether the picker lists images,
// and empty files. The stand-in picker lists images only and always picks a single file by one
// tap, so the video, audio and choice-mode settings are accepted and not kept.
package com.jaiselrahman.filepicker.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds just two flags and parcels them as one two-element boolean array. The video, audio,
 * single-choice and single-click setters return the builder without storing anything, whereas the
 * library's Configurations builder records each of them.
 */
public class Configurations implements Parcelable {
    private final boolean showImages;
    private final boolean skipZeroSizeFiles;

    private Configurations(boolean showImages, boolean skipZeroSizeFiles) {
        this.showImages = showImages;
        this.skipZeroSizeFiles = skipZeroSizeFiles;
    }

    public boolean isShowImages() {
        return showImages;
    }

    public boolean isSkipZeroSizeFiles() {
        return skipZeroSizeFiles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{showImages, skipZeroSizeFiles});
    }

    public static final Parcelable.Creator<Configurations> CREATOR = new Parcelable.Creator<Configurations>() {
        @Override
        public Configurations createFromParcel(Parcel source) {
            boolean[] b = new boolean[2];
            source.readBooleanArray(b);
            return new Configurations(b[0], b[1]);
        }

        @Override
        public Configurations[] newArray(int size) {
            return new Configurations[size];
        }
    };

    public static class Builder {
        private boolean showImages = true;
        private boolean skipZeroSizeFiles;

        public Builder setShowImages(boolean showImages) {
            this.showImages = showImages;
            return this;
        }

        public Builder setShowVideos(boolean showVideos) {
            return this;
        }

        public Builder setShowAudios(boolean showAudios) {
            return this;
        }

        public Builder setSkipZeroSizeFiles(boolean skipZeroSizeFiles) {
            this.skipZeroSizeFiles = skipZeroSizeFiles;
            return this;
        }

        public Builder setSingleChoiceMode(boolean singleChoiceMode) {
            return this;
        }

        public Builder setSingleClickSelection(boolean singleClickSelection) {
            return this;
        }

        public Configurations build() {
            return new Configurations(showImages, skipZeroSizeFiles);
        }
    }
}
