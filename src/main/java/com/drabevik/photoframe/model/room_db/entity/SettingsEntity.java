package com.drabevik.photoframe.model.room_db.entity;

/**
 * Per-frame settings. Stored as one JSON text column by SettingsEntityConverter, and read from the
 * catalogue's "settings" object by Gson.
 */
public class SettingsEntity {
    private boolean locked;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
