package com.drabevik.photoframe.model.room_db.dao;

import com.google.gson.annotations.SerializedName;
import com.drabevik.photoframe.model.room_db.entity.CategoryEntity;
import com.drabevik.photoframe.model.room_db.entity.CollectionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target for the bundled frame catalogue: its data date and the rows of both tables.
 */
public class JsonEntity {
    @SerializedName("data_date")
    private String dataDate;
    private List<CategoryEntity> categories = new ArrayList<>();
    private List<CollectionEntity> collections = new ArrayList<>();

    public String getDataDate() {
        return dataDate;
    }

    public List<CategoryEntity> getCategories() {
        return categories;
    }

    public List<CollectionEntity> getCollections() {
        return collections;
    }
}
