/*
 * Loads frame lists from the database on new threads and hands them to listeners through the given
 * Handler, keeping a history so the user can step into nested categories and back. loadFrames goes
 * one level down: a category with child categories or collections replaces the current list and
 * pushes the old one onto mStack, while a frame with nothing beneath it is reported as a click.
 * popDataAndNotify brings back the previous list. The level -1 path and the editing path both
 * re-read each frame's settings before sending the current list again. The worker methods are
 * synchronized on the task, so requests that overlap run one at a time against mStack and
 * mCurrentItem.
 */
package com.drabevik.photoframe.model;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.model.room_db.AppDatabase;
import com.drabevik.photoframe.model.room_db.entity.CategoryEntity;
import com.drabevik.photoframe.model.room_db.entity.CollectionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FrameTask extends AppDatabaseTask<FrameTask.Listener> {

    /**
     * Callbacks run on the Handler's thread. onFramesEmpty comes only from the editing load, and
     * onFrameCollectionItemClicked comes when a frame has no child categories or collections to
     * show.
     */
    public interface Listener {
        void onFramesLoaded(List<Frame> frames);

        void onFrameCollectionItemClicked(Frame frame);

        void onFramesEmpty();
    }

    private Handler mHandler;
    /**
     * Lists shown before each step down; the top entry is the list to return to.
     */
    private Stack<List<Frame>> mStack;
    /**
     * List now on screen, shared with listeners; null before the first load and after a pop on an
     * empty stack.
     */
    private List<Frame> mCurrentItem;

    public FrameTask(Handler handler) {
        mHandler = handler;
        mStack = new Stack<>();
        mCurrentItem = null;
    }

    /**
     * True when no earlier list is stored, false when popDataAndNotify would restore one.
     */
    public boolean onBackPressed() {
        if (mStack == null || mStack.empty())
            return true;
        return false;
    }

    public void popDataAndNotify() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                popDataAndNotifyCaller();
            }
        }).start();
    }

    /**
     * Pops the previous list and re-reads each frame's settings from its category or collection
     * row, so settings saved while it sat on the stack, for example by unlockFrameItem, show up
     * when it returns.
     */
    private synchronized void popDataAndNotifyCaller() {
        if (!mStack.empty()) {
            mCurrentItem = mStack.pop();
            for (Frame f : mCurrentItem) {
                if (f.isCategoryEntity()) {
                    f.setSettings(getAppDatabase().getCategoryDao().getSettingsEntity(f.getId()));
                } else {
                    f.setSettings(getAppDatabase().getCollectionDao().getSettingsEntity(f.getId()));
                }
            }
            pushFrameListToUI(mCurrentItem);
        } else {
            // Nothing to restore: no listener is called and the current list is cleared.
            mCurrentItem = null;
        }
    }

    public void loadFrames(final Frame frame, final int level) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadFramesFromDB(frame, level);
            }
        }).start();
    }

    public void loadFramesForFrameEditingActivity(final Frame frame) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadFramesForFrameEditingFromDB(frame);
            }
        }).start();
    }

    private synchronized void loadFramesForFrameEditingFromDB(final Frame frame) {
        // An existing list is only refreshed and sent again; the frame argument is then ignored
        // and onFramesEmpty cannot fire.
        if (mCurrentItem != null && mCurrentItem.size() != 0) {
            for (Frame f : mCurrentItem) {
                if (f.isCategoryEntity()) {
                    f.setSettings(getAppDatabase().getCategoryDao().getSettingsEntity(f.getId()));
                } else {
                    f.setSettings(getAppDatabase().getCollectionDao().getSettingsEntity(f.getId()));
                }
            }
            for (final Listener listener : getListeners()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFramesLoaded(mCurrentItem);
                    }
                });
            }
            return;
        }
        AppDatabase db = getAppDatabase();
        if (frame.isCategoryEntity()) {
            List<CategoryEntity> categoryEntities = db.getCategoryDao().getCategoryEntities();
            // No rows yet: the empty list below makes the listeners hear onFramesEmpty.
            if (categoryEntities == null || categoryEntities.size() == 0) {
                categoryEntities = new ArrayList<>();
            }
            // In category mode only categories with a collection count of 0 are listed; e.g. three
            // categories holding 0, 2 and 0 collections give a list of two frames.
            List<CategoryEntity> categoryEntitiesToRequest = new ArrayList<>();
            for (CategoryEntity categoryEntity : categoryEntities) {
                int c = db.getCollectionDao().getCollectionSize(categoryEntity.getId());
                if (c == 0) {
                    categoryEntitiesToRequest.add(categoryEntity);
                }
            }
            mCurrentItem = getFrameListFromCategoryEntities(categoryEntitiesToRequest);
        } else {
            // In collection mode the list is every collection of the frame's category.
            List<CollectionEntity> collectionEntities = db.getCollectionDao().getCollectionEntities(frame.getCategoryId());
            mCurrentItem = getFrameListFromCollectionEntities(collectionEntities);
        }
        for (final Listener listener : getListeners()) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The empty check reads mCurrentItem when the Runnable runs, not when it was
                    // posted, so a later load finishing first changes what each listener sees.
                    if (mCurrentItem == null || mCurrentItem.size() == 0) {
                        listener.onFramesEmpty();
                    } else {
                        listener.onFramesLoaded(mCurrentItem);
                    }
                }
            });
        }
    }

    /**
     * level is only compared with -1; any other value takes the descent path.
     */
    private synchronized void loadFramesFromDB(final Frame frame, int level) {
        // With level -1 but no current list, control falls through and descends into frame like
        // any other level.
        if (level == -1 && mCurrentItem != null) {
            Log.wtf("xyz", "yeah");
            for (Frame f : mCurrentItem) {
                if (f.isCategoryEntity()) {
                    f.setSettings(getAppDatabase().getCategoryDao().getSettingsEntity(f.getId()));
                } else {
                    f.setSettings(getAppDatabase().getCollectionDao().getSettingsEntity(f.getId()));
                }
            }
            pushFrameListToUI(mCurrentItem);
            return;
        }
        AppDatabase db = getAppDatabase();
        if (frame.isCategoryEntity()) {
            // Child categories are tried first, then the category's collections; if both are empty
            // the category counts as a leaf.
            List<CategoryEntity> categoryEntities = db.getCategoryDao().getCategoryEntities(frame.getId());
            if (categoryEntities == null || categoryEntities.size() == 0) {
                CategoryEntity categoryEntity = db.getCategoryDao().getCategoryEntity(frame.getId());
                List<CollectionEntity> collectionEntities = db.getCollectionDao().getCollectionEntities(categoryEntity.getId());
                if (collectionEntities == null || collectionEntities.size() == 0) {
                    for (final Listener listener : getListeners()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFrameCollectionItemClicked(frame);
                            }
                        });
                    }
                } else {
                    List<Frame> collectionFramesList = getFrameListFromCollectionEntities(collectionEntities);
                    // Only a non-null list is pushed, so the first descent from nothing leaves the
                    // stack empty and onBackPressed still returns true.
                    if (mCurrentItem != null)
                        mStack.push(mCurrentItem);
                    mCurrentItem = collectionFramesList;
                    pushFrameListToUI(collectionFramesList);
                    return;
                }
            } else {
                List<Frame> categoryFramesList = getFrameListFromCategoryEntities(categoryEntities);
                if (mCurrentItem != null)
                    mStack.push(mCurrentItem);
                mCurrentItem = categoryFramesList;
                pushFrameListToUI(categoryFramesList);
                return;
            }
        } else {
            // A collection frame is always treated as a leaf.
            for (final Listener listener : getListeners()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFrameCollectionItemClicked(frame);
                    }
                });
            }
        }
    }

    /**
     * Copies each category row into a Frame. A category is editable only when both its
     * child-category count and its collection count are 0, which costs two queries per row; e.g.
     * counts of 0 and 3 make it not editable.
     */
    @NonNull
    private List<Frame> getFrameListFromCategoryEntities(@NonNull List<CategoryEntity> categoryEntities) {
        List<Frame> frameList = new ArrayList<>();
        if (categoryEntities == null || categoryEntities.size() == 0)
            return frameList;
        for (CategoryEntity categoryEntity : categoryEntities) {
            Frame frame = new Frame();
            frame.setPrimaryId(categoryEntity.getPrimary_id());
            frame.setId(categoryEntity.getId());
            frame.setParentId(categoryEntity.getParent_id());
            frame.setImageUrl(categoryEntity.getImage_url());
            frame.setThumb(categoryEntity.isThumb());
            frame.setSettings(categoryEntity.getSettings());
            boolean isEditable = getAppDatabase().getCategoryDao().getCategorySize(categoryEntity.getId()) == 0 && getAppDatabase().getCollectionDao().getCollectionSize(categoryEntity.getId()) == 0;
            frame.setEditable(isEditable);
            frameList.add(frame);
        }
        return frameList;
    }

    /**
     * Collection frames are always editable and carry a category id in place of a parent id.
     */
    @NonNull
    private List<Frame> getFrameListFromCollectionEntities(@NonNull List<CollectionEntity> collectionEntities) {
        List<Frame> frameList = new ArrayList<>();
        if (collectionEntities == null || collectionEntities.size() == 0)
            return frameList;
        for (CollectionEntity collectionEntity : collectionEntities) {
            Frame frame = new Frame();
            frame.setPrimaryId(collectionEntity.getPrimary_id());
            frame.setId(collectionEntity.getId());
            frame.setCategoryId(collectionEntity.getCategory_id());
            frame.setImageUrl(collectionEntity.getImage_url());
            frame.setThumb(collectionEntity.isThumb());
            frame.setSettings(collectionEntity.getSettings());
            frame.setEditable(true);
            frameList.add(frame);
        }
        return frameList;
    }

    /**
     * Every listener gets the same list instance, which is also mCurrentItem on the descent and
     * refresh paths.
     */
    private void pushFrameListToUI(@NonNull final List<Frame> frameList) {
        for (final Listener listener : getListeners()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFramesLoaded(frameList);
                }
            });
        }
    }

    /**
     * All callbacks pass through here, so they run on the Handler's thread in the order they were
     * posted.
     */
    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void unlockFrameItem(final Frame frameItem) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                unlockFrameItemInDB(frameItem);
            }
        }).start();
    }

    /**
     * Writes the frame's current settings to its category or collection row by id. The count of
     * updated rows is only logged, and no listener is told.
     */
    private synchronized void unlockFrameItemInDB(final Frame frameItem) {
        AppDatabase db = getAppDatabase();
        int update = frameItem.isCategoryEntity() ? db.getCategoryDao().updateSettings(frameItem.getSettings(), frameItem.getId()) : db.getCollectionDao().updateSettings(frameItem.getSettings(), frameItem.getId());
        Log.wtf("xyz", String.format("update %d\n", update));
    }
}
