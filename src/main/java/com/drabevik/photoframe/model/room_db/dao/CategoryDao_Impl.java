/*
 * Implements CategoryDao on a RoomDatabase by turning each method into SQL on the category table.
 * Writes use an insertion adapter or one of two reusable shared statements. Each write runs in its
 * own transaction, which commits only if setTransactionSuccessful is reached before
 * endTransaction. Reads acquire a pooled RoomSQLiteQuery, bind arguments by position and map the
 * Cursor into CategoryEntity or SettingsEntity objects. They close the cursor and release the
 * query in a finally block. Settings are converted to and from text with SettingsEntityConverter.
 */
package com.drabevik.photoframe.model.room_db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabevik.photoframe.model.room_db.converter.SettingsEntityConverter;
import com.drabevik.photoframe.model.room_db.entity.CategoryEntity;
import com.drabevik.photoframe.model.room_db.entity.SettingsEntity;

import java.util.ArrayList;
import java.util.List;

public final class CategoryDao_Impl extends CategoryDao {
    /**
     * Database on which every statement and transaction of this DAO runs; the adapter and both
     * shared statements are built against it.
     */
    private final RoomDatabase __db;

    /**
     * Builds and binds the INSERT OR REPLACE statement used by both insert overloads.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCategoryEntity;

    /**
     * Reused UPDATE statement; each call must acquire it before binding and release it afterwards
     * so the next call can take it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateSettings;

    /**
     * Reused DELETE statement, acquired and released the same way as the update statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Only prepares the statement objects; no SQL runs until a DAO method is called.
     */
    public CategoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCategoryEntity = new EntityInsertionAdapter<CategoryEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) lets SQLite generate primary_id when the entity still has 0
                return "INSERT OR REPLACE INTO `category`(`primary_id`,`id`,`parent_id`,`title`,`sort_weight`,`image_url`,`thumb`,`settings`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
                // Parameter positions 1 to 8 must follow the column order in the INSERT text
                // above, so a column change means editing both places.
                stmt.bindLong(1, value.getPrimary_id());
                stmt.bindLong(2, value.getId());
                stmt.bindLong(3, value.getParent_id());
                // A null title or image URL is bound as SQL NULL, because bindString does not
                // accept null.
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
                // The boolean is stored as an integer, true as 1 and false as 0.
                _tmp = value.isThumb() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                final String _tmp_1;
                // Settings are written in the converter's string form, and a null string from the
                // converter is stored as NULL.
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
                final String _query = "UPDATE category SET settings = ? where id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE from category";
                return _query;
            }
        };
    }

    /**
     * Returns the id that insertAndReturnId reports for the written row, also when that row
     * replaced a conflicting one.
     */
    @Override
    public long insert(CategoryEntity categoryEntity) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfCategoryEntity.insertAndReturnId(categoryEntity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes the whole list in one transaction, so if one entity fails none of the list is kept.
     */
    @Override
    public void insert(List<CategoryEntity> categoryEntities) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfCategoryEntity.insert(categoryEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Wraps the abstract class's delete-then-insert body in a transaction, and deleteAll and
     * insert open nested transactions inside it. If the insert throws, the outer transaction ends
     * without success and the deletion is rolled back as well. For example, with 3 stored rows and
     * a new list whose second entity fails, the same 3 rows remain.
     */
    @Override
    public void deleteAndInsert(List<CategoryEntity> categoryEntities) {
        __db.beginTransaction();
        try {
            super.deleteAndInsert(categoryEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Binds the converted settings to parameter 1 and the id to parameter 2. Returns the number of
     * rows the update matched, 0 when no category has that id.
     */
    @Override
    public int updateSettings(SettingsEntity settingsEntity, int id) {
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
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Releasing in finally, after the transaction ends, hands the statement back even when
            // binding or execution throws.
            __preparedStmtOfUpdateSettings.release(_stmt);
        }
    }

    /**
     * Removes every row with one statement inside a transaction; on an empty table nothing changes
     * and no error is raised.
     */
    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public int count() {
        final String _sql = "SELECT COUNT(*) from category";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // COUNT(*) always yields one row, even for an empty table, so the 0 branch is only a
            // guard.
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

    /**
     * Returns every category as a new list, which is empty rather than null when the table has no
     * rows.
     */
    @Override
    public List<CategoryEntity> getCategoryEntities() {
        final String _sql = "SELECT * from category";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is missing from the result.
            final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfSortWeight = _cursor.getColumnIndexOrThrow("sort_weight");
            final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
            final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
            final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
            // Sized from the cursor's row count so adding every row needs no resizing.
            final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CategoryEntity _item;
                _item = new CategoryEntity();
                final int _tmpPrimary_id;
                _tmpPrimary_id = _cursor.getInt(_cursorIndexOfPrimaryId);
                _item.setPrimary_id(_tmpPrimary_id);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpParent_id;
                _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                _item.setParent_id(_tmpParent_id);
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
                // Any nonzero stored value reads as true; for example 1 gives true and 0 gives
                // false.
                _tmpThumb = _tmp != 0;
                _item.setThumb(_tmpThumb);
                final SettingsEntity _tmpSettings;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfSettings);
                // The settings text is turned back into a SettingsEntity by the same converter
                // used on write.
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

    /**
     * Uses the same row mapping as the unfiltered read, limited to rows whose parent_id equals the
     * argument; a parent with no children gives an empty list.
     */
    @Override
    public List<CategoryEntity> getCategoryEntities(int parent_id) {
        final String _sql = "SELECT * from category where parent_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, parent_id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfSortWeight = _cursor.getColumnIndexOrThrow("sort_weight");
            final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
            final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
            final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
            final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CategoryEntity _item;
                _item = new CategoryEntity();
                final int _tmpPrimary_id;
                _tmpPrimary_id = _cursor.getInt(_cursorIndexOfPrimaryId);
                _item.setPrimary_id(_tmpPrimary_id);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpParent_id;
                _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                _item.setParent_id(_tmpParent_id);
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

    /**
     * The argument is matched against parent_id, so the result counts direct children. For
     * example, 4 rows with parent_id 7 make getCategorySize(7) return 4.
     */
    @Override
    public int getCategorySize(int id) {
        final String _sql = "SELECT COUNT(*) as \"Number of Rows\" FROM category WHERE parent_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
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

    /**
     * Returns null when no row has the id. If several rows share it, only the first row the cursor
     * returns is mapped.
     */
    @Override
    public CategoryEntity getCategoryEntity(int id) {
        final String _sql = "SELECT * from category where id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primary_id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfSortWeight = _cursor.getColumnIndexOrThrow("sort_weight");
            final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
            final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
            final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
            final CategoryEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new CategoryEntity();
                final int _tmpPrimary_id;
                _tmpPrimary_id = _cursor.getInt(_cursorIndexOfPrimaryId);
                _result.setPrimary_id(_tmpPrimary_id);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpParent_id;
                _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                _result.setParent_id(_tmpParent_id);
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
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Selects only the settings column, so it is read at index 0. Returns null when no row has the
     * id.
     */
    @Override
    public SettingsEntity getSettingsEntity(int id) {
        final String _sql = "SELECT settings from category where id = ?";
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
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
