/*
 * Supplies the concrete database behind AppDatabase. It creates and drops the category and
 * collection tables, opens SQLite through the configured open helper factory, tracks writes to
 * both tables, and lazily builds one DAO object of each kind. Room calls createOpenHelper and
 * createInvalidationTracker while building the database. The open callback then creates the tables
 * on first use, and on every open it records the handle and starts the invalidation tracker. Both
 * DAOs are given this database object, so their transactions all go through it.
 */
package com.drabevik.photoframe.model.room_db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.drabevik.photoframe.model.room_db.dao.CategoryDao;
import com.drabevik.photoframe.model.room_db.dao.CategoryDao_Impl;
import com.drabevik.photoframe.model.room_db.dao.CollectionDao;
import com.drabevik.photoframe.model.room_db.dao.CollectionDao_Impl;

/**
 * Implements AppDatabase in place of Room's generated class. The tables match the columns that
 * the DAO implementations bind and read.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile, so the unlocked read in getCategoryDao sees a DAO that another thread has fully
     * built.
     */
    private volatile CategoryDao _categoryDao;

    private volatile CollectionDao _collectionDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate version 1 must equal the @Database version. The two strings after the
        // delegate are the identity and legacy hashes that RoomOpenHelper writes into a new
        // database and checks on later opens, so changing them makes existing databases fail that
        // check.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The columns mirror the CategoryEntity fields. primary_id is an autoincrement key
                // kept apart from the catalogue id, and nothing stops several rows sharing one id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`primary_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `title` TEXT, `sort_weight` INTEGER NOT NULL, `image_url` TEXT, `thumb` INTEGER NOT NULL, `settings` TEXT)");
                // Same shape as category, with category_id in place of parent_id.
                // CollectionDao_Impl binds and reads these eight columns by these names.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `collection` (`primary_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `title` TEXT, `sort_weight` INTEGER NOT NULL, `image_url` TEXT, `thumb` INTEGER NOT NULL, `settings` TEXT)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `category`");
                _db.execSQL("DROP TABLE IF EXISTS `collection`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open handle is recorded on the database object before the invalidation
                // tracker and any registered callbacks run against it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // There is only version 1, so there is no migration to check.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "photo_frame_schema_1", "photo_frame_schema_1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists both tables, so a write to either one is reported to observers of that table.
        return new InvalidationTracker(this, "category", "collection");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread unless main-thread queries were allowed, because the
        // deletes run synchronously.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction. If either statement throws, the transaction is
            // never marked successful and neither table is emptied.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `category`");
            _db.execSQL("DELETE FROM `collection`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public CategoryDao getCategoryDao() {
        // Double-checked lazy creation. The fast path skips the lock once the DAO exists, and the
        // check inside the lock keeps two threads from each building one.
        if (_categoryDao != null) {
            return _categoryDao;
        }
        synchronized (this) {
            if (_categoryDao == null) {
                _categoryDao = new CategoryDao_Impl(this);
            }
            return _categoryDao;
        }
    }

    @Override
    public CollectionDao getCollectionDao() {
        if (_collectionDao != null) {
            return _collectionDao;
        }
        synchronized (this) {
            if (_collectionDao == null) {
                _collectionDao = new CollectionDao_Impl(this);
            }
            return _collectionDao;
        }
    }
}
