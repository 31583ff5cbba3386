package com.drabevik.photoframe.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, kept in one SharedPreferences file.
 */
public class AppSharedUtil {

    private static AppSharedUtil INSTANCE;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private AppSharedUtil(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences("photo_frame_preferences", Context.MODE_PRIVATE);
    }

    /**
     * One instance per application, whatever context is passed.
     */
    public static synchronized AppSharedUtil getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (INSTANCE == null || INSTANCE.mContext != applicationContext) {
            INSTANCE = new AppSharedUtil(applicationContext);
        }
        return INSTANCE;
    }

    public boolean getBoolValue(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void setBoolValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Gives "" for a key that was never set.
     */
    public String getStringValue(String key) {
        return getStringValue(key, "");
    }

    public String getStringValue(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void setStringValue(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public int getIntValue(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void setLongValue(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Doubles are kept as the bits of a long, since SharedPreferences has no double type.
     */
    public void setDoubleValue(String key, double value) {
        mPreferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }
}
