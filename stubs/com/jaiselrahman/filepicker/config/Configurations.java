// Small working replacement for the file picker's Configurations: which media files the picker
// lists. The stand-in picker always picks a single file by one tap, so the choice-mode settings
// are accepted and not kept.
package com.jaiselrahman.filepicker.config;

import android.os.Parcel;
import android.os.Parcelable;

public class Configurations implements Parcelable {
    private final boolean showImages;
    private final boolean showVideos;
    private final boolean showAudios;
    private final boolean skipZeroSizeFiles;

    private Configurations(boolean showImages, boolean showVideos, boolean showAudios, boolean skipZeroSizeFiles) {
        this.showImages = showImages;
        this.showVideos = showVideos;
        this.showAudios = showAudios;
        this.skipZeroSizeFiles = skipZeroSizeFiles;
    }

    public boolean isShowImages() {
        return showImages;
    }

    public boolean isShowVideos() {
        return showVideos;
    }

    public boolean isShowAudios() {
        return showAudios;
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
        dest.writeBooleanArray(new boolean[]{showImages, showVideos, showAudios, skipZeroSizeFiles});
    }

    public static final Parcelable.Creator<Configurations> CREATOR = new Parcelable.Creator<Configurations>() {
        @Override
        public Configurations createFromParcel(Parcel source) {
            boolean[] b = new boolean[4];
            source.readBooleanArray(b);
            return new Configurations(b[0], b[1], b[2], b[3]);
        }

        @Override
        public Configurations[] newArray(int size) {
            return new Configurations[size];
        }
    };

    public static class Builder {
        private boolean showImages = true;
        private boolean showVideos = true;
        private boolean showAudios;
        private boolean skipZeroSizeFiles;

        public Builder setShowImages(boolean showImages) {
            this.showImages = showImages;
            return this;
        }

        public Builder setShowVideos(boolean showVideos) {
            this.showVideos = showVideos;
            return this;
        }

        public Builder setShowAudios(boolean showAudios) {
            this.showAudios = showAudios;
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
            return new Configurations(showImages, showVideos, showAudios, skipZeroSizeFiles);
        }
    }
}
