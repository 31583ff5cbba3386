/*
 * Tests the data layer under the browse and import jobs: how JsonParseTask imports a catalogue
 * into Room, how the DAOs read and update rows, and how FrameTask steps through category levels.
 * inDb runs each database call on a new thread and blocks on its FutureTask. importJson parses a
 * JSON string, waits for exactly one listener callback, and encodes the table sizes as categories
 * * 100 + collections. For example, 101 means one category and one collection, and 201 means two
 * categories and one collection. FrameTask reports on the main looper through its Listener, and
 * the test collects those reports into lists it waits on.
 */
package com.drabevik.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.model.FrameTask;
import com.drabevik.photoframe.model.JsonParseTask;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.model.room_db.AppDatabase;
import com.drabevik.photoframe.model.room_db.dao.CategoryDao;
import com.drabevik.photoframe.model.room_db.dao.CollectionDao;
import com.drabevik.photoframe.model.room_db.entity.CategoryEntity;
import com.drabevik.photoframe.model.room_db.entity.CollectionEntity;
import com.drabevik.photoframe.model.room_db.entity.SettingsEntity;
import com.drabevik.photoframe.util.AppSharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.Function;

/** The rules the browse and import jobs rest on: FrameTask's levels, JsonParseTask, the DAOs. */
@RunWith(RobolectricTestRunner.class)
public class FrameDataRulesTest {

    /**
     * Filled with String.format: the first %s is data_date and the second is the category list.
     * The single collection, 101, belongs to category 1.
     */
    private static final String CATALOGUE = "{\"data_date\":\"%s\",\"categories\":[%s],\"collections\":"
            + "[{\"id\":101,\"category_id\":1,\"image_url\":\"assets://frames/frame_red.png\",\"settings\":{\"locked\":false}}]}";
    /**
     * Category 1 at the root; replacing its id gives category 5.
     */
    private static final String CATEGORY = "{\"id\":1,\"parent_id\":0,\"image_url\":\"assets://frames/frame_red.png\"}";

    /** Room refuses the main thread: runs one database call on a worker and returns its result. */
    static <T> T inDb(Function<AppDatabase, T> call) {
        try {
            // The call runs on a new thread because Room refuses the main thread; get() blocks
            // until the result is ready.
            FutureTask<T> task = new FutureTask<>(
                    () -> call.apply(AppDatabase.getInstance(GlobalApplication.getInstance())));
            new Thread(task).start();
            return task.get();
        } catch (Exception e) {
            // Any failure, including one thrown by the call itself, is turned into an
            // AssertionError that keeps the cause.
            throw new AssertionError(e);
        }
    }

    private static SettingsEntity settings(boolean locked) {
        SettingsEntity settings = new SettingsEntity();
        settings.setLocked(locked);
        return settings;
    }

    private static List<Integer> ids(List<Frame> frames) {
        List<Integer> ids = new ArrayList<>();
        for (Frame frame : frames) {
            ids.add(frame.getId());
        }
        return ids;
    }

    private static int importJson(JsonParseTask task, String json) {
        // An array, so the lambda can change the count. A second callback would make the count 2
        // and the wait would never end.
        final int[] done = {0};
        task.registerListener(() -> done[0]++);
        task.parseJson(new InputStreamReader(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8))));
        Waits.until(() -> done[0] == 1);
        return inDb(db -> db.getCategoryDao().count() * 100 + db.getCollectionDao().count());
    }

    @Test
    public void jsonImportRunsOnceAndOnlyForANewDataDate() {
        AppSharedUtil prefs = AppSharedUtil.getInstance(GlobalApplication.getInstance());
        JsonParseTask task = new JsonParseTask(new Handler(Looper.getMainLooper()));
        // Empty categories: nothing written (not even the collections), no flag set.
        assertEquals(0, importJson(task, String.format(CATALOGUE, "d1", "")));
        // The import flag stays 0 after an empty import.
        assertEquals(0, prefs.getIntValue("_key_app_version_", 0));
        // The date already stored: skipped.
        prefs.setStringValue("_key_app_data_date_time_", "d1");
        assertEquals(0, importJson(new JsonParseTask(new Handler(Looper.getMainLooper())), String.format(CATALOGUE, "d1", CATEGORY)));
        // A new date imports both tables and sets both flags.
        assertEquals(101, importJson(new JsonParseTask(new Handler(Looper.getMainLooper())), String.format(CATALOGUE, "d2", CATEGORY)));
        assertEquals(1, prefs.getIntValue("_key_app_version_", 0));
        assertEquals("d2", prefs.getStringValue("_key_app_data_date_time_"));
        // Once imported (flag 1), a newer catalogue is not read.
        assertEquals(101, importJson(new JsonParseTask(new Handler(Looper.getMainLooper())),
                String.format(CATALOGUE, "d3", CATEGORY.replace("\"id\":1", "\"id\":5"))));
        // Without the flag, a re-import keeps existing rows (and their local settings) and adds new ones.
        inDb(db -> db.getCollectionDao().updateSettings(settings(true), 101));
        // Clears the flag so the next import runs.
        prefs.setIntValue("_key_app_version_", 0);
        // Categories 1 and 5 are both present afterwards, giving 201. Category 1 and collection
        // 101 already existed.
        assertEquals(201, importJson(new JsonParseTask(new Handler(Looper.getMainLooper())),
                String.format(CATALOGUE, "d3", CATEGORY + "," + CATEGORY.replace("\"id\":1", "\"id\":5"))));
        // The local lock survived, so existing rows are kept rather than replaced.
        assertTrue(inDb(db -> db.getCollectionDao().getSettingsEntity(101).isLocked()));
    }

    @Test
    public void daosInsertUpdateCountAndAnswerNullForAbsentRows() {
        inDb(db -> {
            CategoryDao categories = db.getCategoryDao();
            CollectionDao collections = db.getCollectionDao();
            // Parent ids are id / 10: 1 and 2 sit at the root (0), and 21 sits under 2. Only 21 is
            // locked.
            for (int id : new int[]{1, 2, 21}) {
                CategoryEntity category = new CategoryEntity();
                category.setId(id);
                category.setParent_id(id / 10);
                category.setTitle("c" + id);
                category.setSettings(settings(id == 21));
                // insert returns the new row id, which must be positive.
                assertTrue(categories.insert(category) > 0);
            }
            CollectionEntity collection = new CollectionEntity();
            collection.setId(101);
            collection.setCategory_id(1);
            collection.setImage_url("u101");
            collection.setThumb(true);
            collections.insert(collection); // settings null
            assertEquals(3, categories.count());
            // The argument is a parent id: two root categories.
            assertEquals(2, categories.getCategoryEntities(0).size());
            assertEquals(21, categories.getCategoryEntities(2).get(0).getId());
            // Counts children of the given parent: 2 has one (21), and 1 has none.
            assertEquals(1, categories.getCategorySize(2));
            assertEquals(0, categories.getCategorySize(1));
            assertEquals("c21", categories.getCategoryEntity(21).getTitle());
            assertTrue(categories.getSettingsEntity(21).isLocked());
            // updateSettings returns the number of rows changed: 1 for an existing id, 0 for 99.
            assertEquals(1, categories.updateSettings(settings(false), 21));
            assertFalse(categories.getCategoryEntity(21).getSettings().isLocked());
            assertEquals(0, categories.updateSettings(settings(false), 99));
            assertNull(categories.getCategoryEntity(99));
            assertNull(categories.getSettingsEntity(99));

            assertEquals(1, collections.count());
            assertEquals(1, collections.getCollectionSize(1));
            assertEquals(0, collections.getCollectionSize(2));
            CollectionEntity read = collections.getCollectionEntities(1).get(0);
            assertEquals("u101", read.getImage_url());
            assertTrue(read.isThumb());
            assertFalse(read.getSettings().isLocked()); // a NULL column reads as default settings
            assertEquals(1, collections.updateSettings(settings(true), 101));
            assertTrue(collections.getCollectionEntity(101).getSettings().isLocked());
            assertEquals(0, collections.updateSettings(settings(true), 99));
            assertNull(collections.getCollectionEntity(99));
            assertNull(collections.getSettingsEntity(99));
            assertEquals(1, collections.getCollectionEntities().size());
            return null;
        });
    }

    @Test
    public void frameTaskStepsThroughLevelsAndBack() {
        // Loads the full bundled catalogue so that the levels below exist.
        importJson(new JsonParseTask(new Handler(Looper.getMainLooper())), readCatalogue());
        final List<List<Frame>> shown = new ArrayList<>();
        final List<Frame> leaves = new ArrayList<>();
        // The handler's looper is where the Listener calls arrive.
        FrameTask task = new FrameTask(new Handler(Looper.getMainLooper()));
        task.registerListener(new FrameTask.Listener() {
            @Override
            public void onFramesLoaded(List<Frame> frames) {
                shown.add(frames);
            }

            @Override
            public void onFrameCollectionItemClicked(Frame frame) {
                leaves.add(frame);
            }

            @Override
            public void onFramesEmpty() {
            }
        });
        // Root (level -1 with nothing shown yet loads the given frame): nothing to go back to.
        task.loadFrames(new Frame(), -1);
        Waits.until(() -> shown.size() == 1);
        List<Frame> root = shown.get(0);
        assertEquals(List.of(1, 2, 3, 4), ids(root));
        // true here means there is no level to go back to.
        assertTrue(task.onBackPressed());
        // Only a category with neither subcategories nor collections is editable.
        assertFalse(root.get(0).isEditable());
        assertTrue(root.get(2).isEditable());
        assertTrue(root.get(3).getSettings().isLocked());

        // Opening category 2 at level 1 lists its subcategories 21 and 22.
        task.loadFrames(root.get(1), 1);
        Waits.until(() -> shown.size() == 2);
        assertEquals(List.of(21, 22), ids(shown.get(1)));
        // false means back now has a level to go to.
        assertFalse(task.onBackPressed());

        // A leaf category and a collection frame come back as clicks; the level stays.
        task.loadFrames(shown.get(1).get(0), 2);
        Frame collection = new Frame();
        collection.setId(101);
        collection.setCategoryId(1);
        task.loadFrames(collection, 2);
        Waits.until(() -> leaves.size() == 2);
        assertEquals(21, leaves.get(0).getId());
        assertEquals(101, leaves.get(1).getId());

        // Level -1 redisplays the current list with the settings now in the database.
        inDb(db -> db.getCategoryDao().updateSettings(settings(false), 22));
        // The frame passed is ignored at level -1 once a list is shown; 22 now reads unlocked.
        task.loadFrames(root.get(0), -1);
        Waits.until(() -> shown.size() == 3);
        assertEquals(List.of(21, 22), ids(shown.get(2)));
        assertFalse(shown.get(2).get(1).getSettings().isLocked());

        // Back pops to the root with fresh settings; then nothing is left.
        inDb(db -> db.getCategoryDao().updateSettings(settings(false), 4));
        // Pops to the root and reloads it, so category 4 shows the unlock written just before.
        task.popDataAndNotify();
        Waits.until(() -> shown.size() == 4);
        assertEquals(List.of(1, 2, 3, 4), ids(shown.get(3)));
        assertFalse(shown.get(3).get(3).getSettings().isLocked());
        assertTrue(task.onBackPressed());

        // A category with collections shows them, all editable; unlockFrameItem writes the right table.
        task.loadFrames(root.get(0), 1);
        Waits.until(() -> shown.size() == 5);
        List<Frame> classic = shown.get(4);
        assertEquals(List.of(101, 102, 103), ids(classic));
        assertTrue(classic.get(2).isEditable() && classic.get(2).getSettings().isLocked());
        classic.get(2).getSettings().setLocked(false);
        // Writes the frame's changed settings to the collection table; the test waits until the
        // database shows 103 unlocked.
        task.unlockFrameItem(classic.get(2));
        Waits.until(() -> !inDb(db -> db.getCollectionDao().getSettingsEntity(103).isLocked()));
    }

    static String readCatalogue() {
        try {
            // Reads the whole bundled frames.json. A read failure ends the test through
            // AssertionError.
            return new String(GlobalApplication.getInstance().getAssets().open("frames.json").readAllBytes(),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
