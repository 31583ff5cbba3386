package com.drabevik.photoframe.model.room_db.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.drabevik.photoframe.model.room_db.entity.SettingsEntity;

/**
 * Converts settings to and from the JSON text of the settings column. A missing value reads as
 * default settings, so callers may read getSettings().isLocked() unchecked.
 */
public class SettingsEntityConverter {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromObject(SettingsEntity settingsEntity) {
        return settingsEntity == null ? null : GSON.toJson(settingsEntity);
    }

    @TypeConverter
    public static SettingsEntity fromString(String value) {
        SettingsEntity settingsEntity = value == null ? null : GSON.fromJson(value, SettingsEntity.class);
        return settingsEntity == null ? new SettingsEntity() : settingsEntity;
    }
}
