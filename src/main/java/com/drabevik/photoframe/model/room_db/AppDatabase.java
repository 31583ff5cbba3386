/*
 * Declares the Room database over the category and collection tables and hands out one shared
 * instance of it. Callers reach each table through that instance's DAO getters.
 */
package com.drabevik.photoframe.model.room_db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.drabevik.photoframe.model.room_db.dao.CategoryDao;
import com.drabevik.photoframe.model.room_db.dao.CollectionDao;
import com.drabevik.photoframe.model.room_db.entity.CategoryEntity;
import com.drabevik.photoframe.model.room_db.entity.CollectionEntity;

/**
 * The frame database. Room finds the hand-written AppDatabase_Impl beside this class by name.
 */
@Database(entities = {CategoryEntity.class, CollectionEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase INSTANCE;
    private static Context sContext;

    public abstract CategoryDao getCategoryDao();

    public abstract CollectionDao getCollectionDao();

    /**
     * One database per application instance, built on the first call.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A new database is built when none exists yet, or when the application context differs
        // from the one the cached instance was built with. Because the method is synchronized, two
        // threads cannot both build one.
        if (INSTANCE == null || sContext != applicationContext) {
            // The builder is given the application context, never the caller's context, so the
            // database does not hold on to an activity.
            INSTANCE = Room.databaseBuilder(applicationContext, AppDatabase.class, "photo_frame.db").build();
            sContext = applicationContext;
        }
        return INSTANCE;
    }
}
