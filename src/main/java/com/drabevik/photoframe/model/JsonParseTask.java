/*
 * Fills the database from a JSON stream on a new thread and tells listeners on the Handler's
 * thread when it is done. parseJson starts the thread and closes the reader afterwards.
 * parseJsonInThread stops early when the stored version flag is 1, when the stored date equals the
 * JSON's date, or when the JSON has no categories. Otherwise it inserts categories and collections
 * whose ids are not yet stored, then records version 1 and the JSON date. Every normal return ends
 * with onJsonParsingFinished.
 */
package com.drabevik.photoframe.model;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.drabevik.photoframe.model.room_db.dao.CategoryDao;
import com.drabevik.photoframe.model.room_db.dao.CollectionDao;
import com.drabevik.photoframe.model.room_db.dao.JsonEntity;
import com.drabevik.photoframe.model.room_db.entity.CategoryEntity;
import com.drabevik.photoframe.model.room_db.entity.CollectionEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class JsonParseTask extends AppDatabaseTask<JsonParseTask.Listener> {

    public interface Listener {
        void onJsonParsingFinished();
    }

    private Handler mHandler;

    public JsonParseTask(Handler handler) {
        mHandler = handler;
    }

    private synchronized void parseJsonInThread(@NonNull InputStreamReader inputStreamReader) {
        // A flag of 1, written only after a full import, makes every later call return before the
        // stream is read.
        int value = getAppSharedUtil().getIntValue("_key_app_version_", 0);
        if (value == 1) {
            for (final Listener listener : getListeners()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onJsonParsingFinished();
                    }
                });
            }
            return;
        }
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        JsonEntity jsonEntity = getGson().fromJson(bufferedReader, JsonEntity.class);
        // The default "0" stands for no recorded import; the date comparison ignores case.
        String localDate = getAppSharedUtil().getStringValue("_key_app_data_date_time_", "0");
        String apiDate = jsonEntity.getDataDate();
        Log.wtf("xyz", String.format("%s %s\n", localDate, apiDate));
        if (localDate.equalsIgnoreCase(apiDate)) {
            for (final Listener listener : getListeners()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onJsonParsingFinished();
                    }
                });
            }
            return;
        }
        // An empty category list leaves the database and both preference keys untouched.
        if (jsonEntity.getCategories().size() == 0) {
            for (final Listener listener : getListeners()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onJsonParsingFinished();
                    }
                });
            }
            return;
        }
        // Categories go in before collections, and the preference keys are written only after both
        // inserts finish. If the import stops partway, they stay unset, and the next run tries
        // again, skipping rows already inserted.
        insertCategories(jsonEntity.getCategories());
        insertCollections(jsonEntity.getCollections());
        getAppSharedUtil().setIntValue("_key_app_version_", 1);
        getAppSharedUtil().setStringValue("_key_app_data_date_time_", apiDate);
        for (final Listener listener : getListeners()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onJsonParsingFinished();
                }
            });
        }
    }

    public void parseJson(@NonNull final InputStreamReader inputStreamReader) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    parseJsonInThread(inputStreamReader);
                } finally {
                    try {
                        inputStreamReader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }).start();
    }

    /**
     * Each id is looked up before insert, so an id that appears twice in the list is inserted
     * once.
     */
    private void insertCategories(@NonNull List<CategoryEntity> categoryEntities) {
        CategoryDao categoryDao = getAppDatabase().getCategoryDao();
        for (CategoryEntity categoryEntity : categoryEntities) {
            if (categoryDao.getCategoryEntity(categoryEntity.getId()) == null) { // insert into DB only if it is not already there
                categoryDao.insert(categoryEntity);
            }
        }
    }

    private void insertCollections(@NonNull List<CollectionEntity> collectionEntities) {
        CollectionDao collectionDao = getAppDatabase().getCollectionDao();
        for (CollectionEntity collectionEntity : collectionEntities) {
            if (collectionDao.getCollectionEntity(collectionEntity.getId()) == null) { // insert into DB only if it is not already there
                collectionDao.insert(collectionEntity);
            }
        }
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }
}
