package com.drabevik.photoframe.model.room_db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.drabevik.photoframe.model.room_db.converter.SettingsEntityConverter;

/**
 * A row of the category table. parent_id 0 marks a root category. Field names are the column
 * names and the keys of the bundled catalogue JSON, which Gson reads into this class.
 */
@Entity(tableName = "category")
@TypeConverters(SettingsEntityConverter.class)
public class CategoryEntity {
    /**
     * Local row key. Room treats a value of 0 as unset and lets the insert assign one, so this key
     * is distinct from the catalogue id below.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "primary_id")
    private int primary_id;
    /**
     * Catalogue id from the JSON. The table puts no unique constraint on it.
     */
    private int id;
    private int parent_id;
    private String title;
    private int sort_weight;
    private String image_url;
    /**
     * Stored in the thumb column as 1 or 0.
     */
    private boolean thumb;
    /**
     * Kept as JSON text by SettingsEntityConverter. A row whose settings column is NULL reads back
     * as a default object, not as null.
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

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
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
