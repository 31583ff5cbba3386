package com.drabevik.photoframe.model.pojo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drabevik.photoframe.model.room_db.converter.SettingsEntityConverter;
import com.drabevik.photoframe.model.room_db.entity.SettingsEntity;
import com.drabevik.photoframe.util.AppSharedUtil;

import java.io.File;

/**
 * One frame on screen, made from a category row or a collection row. Only collection frames have
 * a category id, which is how the two kinds are told apart.
 */
public class Frame implements Parcelable {
    private int primaryId;
    private int id;
    private int parentId;
    private int categoryId;
    private String imageUrl;
    private boolean thumb;
    private SettingsEntity settings;
    private boolean editable;

    public Frame() {
    }

    protected Frame(Parcel in) {
        primaryId = in.readInt();
        id = in.readInt();
        parentId = in.readInt();
        categoryId = in.readInt();
        imageUrl = in.readString();
        thumb = in.readByte() != 0;
        settings = SettingsEntityConverter.fromString(in.readString());
        editable = in.readByte() != 0;
    }

    public static final Creator<Frame> CREATOR = new Creator<Frame>() {
        @Override
        public Frame createFromParcel(Parcel in) {
            return new Frame(in);
        }

        @Override
        public Frame[] newArray(int size) {
            return new Frame[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(primaryId);
        dest.writeInt(id);
        dest.writeInt(parentId);
        dest.writeInt(categoryId);
        dest.writeString(imageUrl);
        dest.writeByte((byte) (thumb ? 1 : 0));
        dest.writeString(SettingsEntityConverter.fromObject(settings));
        dest.writeByte((byte) (editable ? 1 : 0));
    }

    /**
     * True for a category frame, including a bare frame with nothing set, which stands for the
     * root level.
     */
    public boolean isCategoryEntity() {
        return categoryId == 0;
    }

    /**
     * A preference key that differs between a category and a collection with the same id.
     */
    public String getIdentifier() {
        return (isCategoryEntity() ? "category_" : "collection_") + id;
    }

    /**
     * True when the frame's image is in the app's assets. A thumb frame's image is the full one
     * from the backend, even when its thumb is an asset.
     */
    public boolean isAssetFile() {
        return !thumb && imageUrl != null && imageUrl.startsWith("assets://");
    }

    /**
     * The image loader's disk-cache file of the full image. A thumb frame's full URL is the one
     * ImageDownloadTask stored under the identifier plus "_frame".
     */
    public File getCacheFile(Context context) {
        String url = thumb ? AppSharedUtil.getInstance(context).getStringValue(getIdentifier() + "_frame") : imageUrl;
        if (url == null || url.length() == 0)
            return null;
        return ImageLoader.getInstance().getDiskCache().get(url);
    }

    public boolean isCacheFileExist(Context context) {
        File file = getCacheFile(context);
        return file != null && file.exists();
    }

    public void setPrimaryId(int primaryId) {
        this.primaryId = primaryId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isThumb() {
        return thumb;
    }

    public void setThumb(boolean thumb) {
        this.thumb = thumb;
    }

    public SettingsEntity getSettings() {
        return settings;
    }

    public void setSettings(SettingsEntity settings) {
        this.settings = settings;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
