/*
 * Lazily created singleton that stores objects as Gson JSON strings in an MMKV store with the ID
 * NET_CACHE, and reads them back by key and class.
 */
package com.obrelio.fitness.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

public class CacheManager {
    private static CacheManager mInstance;
    private final Gson mGson = new Gson();
    private final MMKV mKV = MMKV.mmkvWithID("NET_CACHE");

    public synchronized static CacheManager get() {
        if (mInstance == null) {
            mInstance = new CacheManager();
        }
        return mInstance;
    }

    public void save(String key, Object object) {
        mKV.encode(key, mGson.toJson(object));
    }

    public <T>T read(String key, Class<T> tClass){
        String cache = mKV.decodeString(key);
        // A missing key and an empty stored string both give null rather than a parse attempt.
        if(!TextUtils.isEmpty(cache)){
            return mGson.fromJson(cache,tClass);
        }else{
            return null;
        }
    }
}
