/*
 * Declares the Room data access operations for the collection table, in the same shape as the
 * category DAO. They cover a bulk replace, inserts that overwrite on conflict, a settings update
 * and read, and lookups by id or by category_id. Settings travel as SettingsEntity and are stored
 * as text through SettingsEntityConverter, which is why the update and the settings read declare
 * it.
 */
package com.drabevik.photoframe.model.room_db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.TypeConverters;

import com.drabevik.photoframe.model.room_db.converter.SettingsEntityConverter;
import com.drabevik.photoframe.model.room_db.entity.CollectionEntity;
import com.drabevik.photoframe.model.room_db.entity.SettingsEntity;

import java.util.List;

@Dao
public abstract class CollectionDao {

    /**
     * Runs as one transaction; if inserting the new list fails, the delete is undone and the old
     * collections remain.
     */
    @Transaction
    public void deleteAndInsert(List<CollectionEntity> collectionEntities) {
        deleteAll();
        insert(collectionEntities);
    }

    /**
     * Returns the row id of the written row; a conflicting row is replaced rather than raising an
     * error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(CollectionEntity collectionEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<CollectionEntity> collectionEntities);

    /**
     * Returns how many rows were changed; 0 means no collection has this id.
     */
    @Query("UPDATE collection SET settings = :settingsEntity where id = :id")
    @TypeConverters(SettingsEntityConverter.class)
    public abstract int updateSettings(SettingsEntity settingsEntity, int id);

    @Query("DELETE from collection")
    public abstract void deleteAll();

    @Query("SELECT COUNT(*) from collection")
    public abstract int count();

    @Query("SELECT * from collection")
    public abstract List<CollectionEntity> getCollectionEntities();

    /**
     * Returns an empty list when no collection has this category_id.
     */
    @Query("SELECT * from collection where category_id = :category_id")
    public abstract List<CollectionEntity> getCollectionEntities(int category_id);

    /**
     * Counts the collections whose category_id matches; a category with no collections gives 0.
     */
    @Query("SELECT COUNT(*) as \"Number of Rows\" FROM collection WHERE category_id= :category_id")
    public abstract int getCollectionSize(int category_id);

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM collection where id = :id")
    public abstract CollectionEntity getCollectionEntity(int id);

    /**
     * Returns null when no row has this id; otherwise the stored text is converted back into a
     * SettingsEntity.
     */
    @Query("SELECT settings from collection where id = :id")
    @TypeConverters(SettingsEntityConverter.class)
    public abstract SettingsEntity getSettingsEntity(int id);

}
