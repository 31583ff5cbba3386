/*
 * Adds to the listener-holding task base a way for subclasses to reach the app database through
 * the global application instance.
 */
package com.drabevik.photoframe.model;

import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.model.room_db.AppDatabase;

public class AppDatabaseTask<ListenerType> extends ObservableTask<ListenerType> {
    
    protected AppDatabase getAppDatabase(){
        GlobalApplication application = GlobalApplication.getInstance();
        return AppDatabase.getInstance(application);
    }
}
