/*
 * Thin wrapper over one MMKV store opened under a fixed id. put calls encode and the getters call
 * decode with a default. getInstance creates one shared instance lazily, and the public
 * constructor can still make more, all opening the same id.
 */
package com.obrelio.fitness.util;

import com.tencent.mmkv.MMKV;

public class SPUtils {
    private static SPUtils mInstance;
    private final MMKV mKV;
    /**
     * Renaming this id points the wrapper at a different store, so values saved earlier would no
     * longer be read.
     */
    private static final String MMKV_ID = "DEFAULT_SIMPLE_SETTING";

    public SPUtils() {
        mKV = MMKV.mmkvWithID(MMKV_ID);
    }


    public static SPUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SPUtils();
        }
        return mInstance;
    }

    public void put(String key, boolean value) {
        mKV.encode(key, value);
    }
    public void put(String key, int value) {
        mKV.encode(key, value);
    }
    public void put(String key, String value) {
        mKV.encode(key, value);
    }
    public void put(String key, long value) {
        mKV.encode(key, value);
    }
    public void put(String key, float value) {
        mKV.encode(key, value);
    }

    /**
     * The single-argument getters fall back to 0, false, null, 0L and 0f when the key was never
     * written.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }
    public int getInt(String key, int defaultValue) {
        return mKV.decodeInt(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }
    public boolean getBoolean(String key, boolean defaultValue) {
        return mKV.decodeBool(key, defaultValue);
    }

    public String getString(String key) {
        return getString(key, null);
    }
    public String getString(String key, String defaultValue) {
        return mKV.decodeString(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }
    public long getLong(String key, long defaultValue) {
        return mKV.decodeLong(key, defaultValue);
    }

    /**
     * The float getters go through MMKV's SharedPreferences-style getFloat, not decodeFloat like
     * the other types.
     */
    public float getFloat(String key) {
        return mKV.getFloat(key, 0);
    }

    public float getFloat(String key, float defaultValue) {
        return mKV.getFloat(key, defaultValue);
    }

    /**
     * MMKV's remove returns an editor, and apply is called on it.
     */
    public void remove(String key) {
        mKV.remove(key).apply();
    }
}
