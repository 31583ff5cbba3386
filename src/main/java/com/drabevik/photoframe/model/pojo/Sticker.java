/*
 * Describes one sticker image by numeric id, asset-relative path and file name, and passes it
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel handle the
 * three fields in one fixed order. getFullFilePath turns the relative path into an android_asset
 * file URI.
 */
package com.drabevik.photoframe.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sticker image in the app's assets. filePath is relative to the assets folder.
 */
public class Sticker implements Parcelable {
    private int id;
    private String filePath;
    private String fileName;

    public Sticker() {
    }

    /**
     * Reads id, then filePath, then fileName. This must stay the exact order of writeToParcel, or
     * each field takes its neighbour's value.
     */
    protected Sticker(Parcel in) {
        id = in.readInt();
        filePath = in.readString();
        fileName = in.readString();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must also be read at the same position in the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(filePath);
        dest.writeString(fileName);
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The asset as a URI that Picasso loads.
     */
    public String getFullFilePath() {
        return "file:///android_asset/" + filePath;
    }
}
