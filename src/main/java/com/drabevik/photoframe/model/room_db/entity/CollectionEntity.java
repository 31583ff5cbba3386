/*
 * Defines the collection row: one frame with its own local key, its catalogue id, the id of its
 * category, display fields, a thumb flag and settings. CollectionDao_Impl binds and reads these
 * fields in column order: primary_id, id, category_id, title, sort_weight, image_url, thumb,
 * settings.
 */
package com.drabevik.photoframe.model.room_db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.drabevik.photoframe.model.room_db.converter.SettingsEntityConverter;

/**
 * A row of the collection table: one frame of the category named by category_id. Field names are
 * the column names and the keys of the bundled catalogue JSON, which Gson reads into this class.
 */
@Entity(tableName = "collection")
@TypeConverters(SettingsEntityConverter.class)
public class CollectionEntity {
    /**
     * A value of 0 means the row is unsaved. The insert turns it into NULL through nullif, so
     * SQLite assigns the next key, while a nonzero value replaces the row holding that key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "primary_id")
    private int primary_id;
    /**
     * Catalogue id. updateSettings, getCollectionEntity and getSettingsEntity look rows up by this
     * value, not by primary_id.
     */
    private int id;
    /**
     * Compared with the category id that getCollectionEntities and getCollectionSize are given,
     * which select and count rows by it.
     */
    private int category_id;
    private String title;
    private int sort_weight;
    private String image_url;
    private boolean thumb;
    /**
     * Not null after a read from the table, because the converter substitutes a default. It may be
     * null before an insert, in which case SQL NULL is stored.
     */
    private SettingsEntity settings;

    public int getPrimary_id() {
        return primary_id;
    }

    public void setPrimary_id(int primary_id) {
        this.primary_id = primary_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSort_weight() {
        return sort_weight;
    }

    public void setSort_weight(int sort_weight) {
        this.sort_weight = sort_weight;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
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
}
