/*
 * Base for background tasks: it keeps a thread-safe set of listeners that subclasses loop over
 * when posting results, and gives access to the app-wide Gson and shared-preference helpers.
 */
package com.drabevik.photoframe.model;

import com.google.gson.Gson;
import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.util.AppSharedUtil;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ObservableTask<ListenerType> {
    /**
     * Backed by a ConcurrentHashMap, so listeners can be added or removed while a worker thread
     * loops over them; registering the same listener twice keeps one entry.
     */
    private Set<ListenerType> mListeners = Collections.newSetFromMap(new ConcurrentHashMap<ListenerType, Boolean>(1));

    public void registerListener(ListenerType listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(ListenerType listener) {
        mListeners.remove(listener);
    }

    // read-only view of the concurrent listener set
    public Set<ListenerType> getListeners() {
        return Collections.unmodifiableSet(mListeners);
    }

    protected Gson getGson() {
        return GlobalApplication.getInstance().getGson();
    }

    protected AppSharedUtil getAppSharedUtil() {
        return AppSharedUtil.getInstance(GlobalApplication.getInstance());
    }
}
