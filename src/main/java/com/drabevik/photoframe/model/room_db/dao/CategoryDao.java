/*
 * Declares the Room data access operations for the category table. They cover a bulk replace,
 * single and list inserts that overwrite on conflict, a settings-only update and read, and lookups
 * by id or by parent_id. Settings are stored as text, so the update and the settings read both
 * declare SettingsEntityConverter to convert them.
 */
package com.drabevik.photoframe.model.room_db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.TypeConverters;

import com.drabevik.photoframe.model.room_db.converter.SettingsEntityConverter;
import com.drabevik.photoframe.model.room_db.entity.CategoryEntity;
import com.drabevik.photoframe.model.room_db.entity.SettingsEntity;

import java.util.List;

@Dao
public abstract class CategoryDao {

    /**
     * Runs as one transaction, so a failure while inserting the new list also undoes the delete
     * and the old rows stay.
     */
    @Transaction
    public void deleteAndInsert(List<CategoryEntity> categoryEntities) {
        deleteAll();
        insert(categoryEntities);
    }

    /**
     * Returns the row id of the written row; a row that conflicts is replaced instead of causing
     * an error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(CategoryEntity categoryEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<CategoryEntity> categoryEntities);

    /**
     * Returns how many rows were changed; 0 means no category has this id.
     */
    @Query("UPDATE category SET settings = :settingsEntity where id = :id")
    @TypeConverters(SettingsEntityConverter.class)
    public abstract int updateSettings(SettingsEntity settingsEntity, int id);

    @Query("DELETE from category")
    public abstract void deleteAll();

    @Query("SELECT COUNT(*) from category")
    public abstract int count();

    @Query("SELECT * from category")
    public abstract List<CategoryEntity> getCategoryEntities();

    @Query("SELECT * from category where parent_id = :parent_id")
    public abstract List<CategoryEntity> getCategoryEntities(int parent_id);

    /**
     * Matches the argument against parent_id, so the count is the number of categories directly
     * under that id.
     */
    @Query("SELECT COUNT(*) as \"Number of Rows\" FROM category WHERE parent_id = :id")
    public abstract int getCategorySize(int id);

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * from category where id = :id")
    public abstract CategoryEntity getCategoryEntity(int id);

    @Query("SELECT settings from category where id = :id")
    @TypeConverters(SettingsEntityConverter.class)
    public abstract SettingsEntity getSettingsEntity(int id);

}
