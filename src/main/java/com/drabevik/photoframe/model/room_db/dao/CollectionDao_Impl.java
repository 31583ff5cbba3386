/*
 * Carries out the collection-table operations of CollectionDao on the shared Room database. Writes
 * go through an insertion adapter or one of two reusable prepared statements, each wrapped in its
 * own transaction. Reads acquire a pooled query, walk the cursor and map each row to a
 * CollectionEntity column by column. Along the way, thumb turns from 0/1 into a boolean and
 * settings from JSON text into an object through SettingsEntityConverter. deleteAndInsert runs the
 * superclass body inside one transaction, so everything that body writes commits or rolls back
 * together.
 */
package com.drabevik.photoframe.model.room_db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabevik.photoframe.model.room_db.converter.SettingsEntityConverter;
import com.drabevik.photoframe.model.room_db.entity.CollectionEntity;
import com.drabevik.photoframe.model.room_db.entity.SettingsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CollectionDao by hand, in the shape of CategoryDao_Impl. Each query is the SQL of
 * its annotation in CollectionDao.
 */
public final class CollectionDao_Impl extends CollectionDao {
    /**
     * This is the database object that AppDatabase_Impl.getCollectionDao passes in. Every
     * statement, query and transaction here runs on it.
     */
    private final RoomDatabase __db;

    /**
     * Compiles the INSERT once and rebinds it for each entity.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCollectionEntity;

    /**
     * Shared statements are acquired before use and released afterwards, so the compiled SQL is
     * reused from call to call.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateSettings;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public CollectionDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCollectionEntity = new EntityInsertionAdapter<CollectionEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a primary_id of 0 into NULL, so SQLite assigns the next
                // autoincrement key. A nonzero key is kept, and OR REPLACE then overwrites the row
                // holding it. For example, an entity with primary_id 0 becomes a new row, while
                // one with primary_id 7 replaces row 7.
                return "INSERT OR REPLACE INTO `collection`(`primary_id`,`id`,`category_id`,`title`,`sort_weight`,`image_url`,`thumb`,`settings`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CollectionEntity value) {
                // Parameter indexes 1 to 8 follow the column list in createQuery. Reordering
                // either side breaks the mapping.
                stmt.bindLong(1, value.getPrimary_id());
                stmt.bindLong(2, value.getId());
                stmt.bindLong(3, value.getCategory_id());
                // Null strings go through bindNull, since bindString does not accept null.
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                stmt.bindLong(5, value.getSort_weight());
                if (value.getImage_url() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getImage_url());
                }
                final int _tmp;
                // SQLite has no boolean type, so thumb is stored as 1 or 0.
                _tmp = value.isThumb() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                final String _tmp_1;
                // A null settings object is stored as SQL NULL. Reading that row back yields a
                // default SettingsEntity rather than null.
                _tmp_1 = SettingsEntityConverter.fromObject(value.getSettings());
                if (_tmp_1 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_1);
                }
            }
        };
        this.__preparedStmtOfUpdateSettings = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches rows on the catalogue id, not on primary_id, so every row sharing that
                // id gets the new settings.
                final String _query = "UPDATE collection SET settings = ? where id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE from collection";
                return _query;
            }
        };
    }

    @Override
    public long insert(CollectionEntity collectionEntity) {
        // Returns the new row's rowid. Because primary_id is the integer primary key, this equals
        // the primary_id that was assigned or kept.
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfCollectionEntity.insertAndReturnId(collectionEntity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(List<CollectionEntity> collectionEntities) {
        __db.beginTransaction();
        try {
            // If an entity fails part way through the list, the transaction is never marked
            // successful. The rows already inserted in this call are then rolled back.
            __insertionAdapterOfCollectionEntity.insert(collectionEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAndInsert(List<CollectionEntity> collectionEntities) {
        __db.beginTransaction();
        try {
            // The inherited body runs inside this transaction, so its writes commit only if the
            // whole body returns normally.
            super.deleteAndInsert(collectionEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateSettings(SettingsEntity settingsEntity, int id) {
        // The statement is acquired before the transaction and released in finally after the
        // transaction ends. It therefore goes back for reuse even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSettings.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final String _tmp;
            _tmp = SettingsEntityConverter.fromObject(settingsEntity);
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _tmp);
            }
            _argIndex = 2;
            _stmt.bindLong(_argIndex, id);
            // Gives the number of rows changed, which is 0 when no row has that id.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateSettings.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every row. A plain DELETE does not reset the AUTOINCREMENT counter, so later
            // inserts continue past the highest key used before.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public int count() {
        final String _sql = "SELECT COUNT(*) from collection";
        // The 0 is the number of bind arguments. The pooled query is released in finally, after
        // the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // COUNT(*) yields one row, so the 0 branch covers only a cursor that yields none.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }  else  {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CollectionEntity> getCollectionEntities() {
        final String _sql = "SELECT * from collection";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter. A missing column throws.
            final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfSortWeight = _cursor.getColumnIndexOrThrow("sort_weight");
            final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
            final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
            final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
            // Sized from the cursor's row count. An empty table gives an empty list, not null.
            final List<CollectionEntity> _result = new ArrayList<CollectionEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CollectionEntity _item;
                _item = new CollectionEntity();
                final int _tmpPrimary_id;
                _tmpPrimary_id = _cursor.getInt(_cursorIndexOfPrimaryId);
                _item.setPrimary_id(_tmpPrimary_id);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpCategory_id;
                _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
                _item.setCategory_id(_tmpCategory_id);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final int _tmpSort_weight;
                _tmpSort_weight = _cursor.getInt(_cursorIndexOfSortWeight);
                _item.setSort_weight(_tmpSort_weight);
                final String _tmpImage_url;
                _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
                _item.setImage_url(_tmpImage_url);
                final boolean _tmpThumb;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfThumb);
                // Any nonzero stored value reads as true.
                _tmpThumb = _tmp != 0;
                _item.setThumb(_tmpThumb);
                final SettingsEntity _tmpSettings;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfSettings);
                // A NULL column, or the JSON text null, yields a default SettingsEntity, so mapped
                // items do not carry null settings.
                _tmpSettings = SettingsEntityConverter.fromString(_tmp_1);
                _item.setSettings(_tmpSettings);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CollectionEntity> getCollectionEntities(int category_id) {
        // Returns only the rows of one category, mapped the same way as the unfiltered list.
        final String _sql = "SELECT * from collection where category_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category_id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfSortWeight = _cursor.getColumnIndexOrThrow("sort_weight");
            final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
            final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
            final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
            final List<CollectionEntity> _result = new ArrayList<CollectionEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CollectionEntity _item;
                _item = new CollectionEntity();
                final int _tmpPrimary_id;
                _tmpPrimary_id = _cursor.getInt(_cursorIndexOfPrimaryId);
                _item.setPrimary_id(_tmpPrimary_id);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpCategory_id;
                _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
                _item.setCategory_id(_tmpCategory_id);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final int _tmpSort_weight;
                _tmpSort_weight = _cursor.getInt(_cursorIndexOfSortWeight);
                _item.setSort_weight(_tmpSort_weight);
                final String _tmpImage_url;
                _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
                _item.setImage_url(_tmpImage_url);
                final boolean _tmpThumb;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfThumb);
                _tmpThumb = _tmp != 0;
                _item.setThumb(_tmpThumb);
                final SettingsEntity _tmpSettings;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfSettings);
                _tmpSettings = SettingsEntityConverter.fromString(_tmp_1);
                _item.setSettings(_tmpSettings);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getCollectionSize(int category_id) {
        // The column alias has no effect here, because the result is read by position 0.
        final String _sql = "SELECT COUNT(*) as \"Number of Rows\" FROM collection WHERE category_id= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category_id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }  else  {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CollectionEntity getCollectionEntity(int id) {
        // The table does not make id unique. When several rows share it, only the first row the
        // cursor returns is mapped.
        final String _sql = "SELECT * FROM collection where id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfSortWeight = _cursor.getColumnIndexOrThrow("sort_weight");
            final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
            final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
            final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
            final CollectionEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new CollectionEntity();
                final int _tmpPrimary_id;
                _tmpPrimary_id = _cursor.getInt(_cursorIndexOfPrimaryId);
                _result.setPrimary_id(_tmpPrimary_id);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpCategory_id;
                _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
                _result.setCategory_id(_tmpCategory_id);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                final int _tmpSort_weight;
                _tmpSort_weight = _cursor.getInt(_cursorIndexOfSortWeight);
                _result.setSort_weight(_tmpSort_weight);
                final String _tmpImage_url;
                _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
                _result.setImage_url(_tmpImage_url);
                final boolean _tmpThumb;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfThumb);
                _tmpThumb = _tmp != 0;
                _result.setThumb(_tmpThumb);
                final SettingsEntity _tmpSettings;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfSettings);
                _tmpSettings = SettingsEntityConverter.fromString(_tmp_1);
                _result.setSettings(_tmpSettings);
            } else {
                // When no row matches, the result is null, whereas the list queries return an
                // empty list.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public SettingsEntity getSettingsEntity(int id) {
        // Only the settings column is selected, so it is read at index 0.
        final String _sql = "SELECT settings from collection where id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final SettingsEntity _result;
            if(_cursor.moveToFirst()) {
                final String _tmp;
                _tmp = _cursor.getString(0);
                _result = SettingsEntityConverter.fromString(_tmp);
            } else {
                // A null result here means no row matched. A matching row whose settings column is
                // NULL gives a default SettingsEntity instead.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
