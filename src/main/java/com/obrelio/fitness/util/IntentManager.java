/*
 * Passes one object between screens through a single static slot. setData fills it and logs an
 * error if the previous object was never taken. getData hands the object out once and then empties
 * the slot.
 */
package com.obrelio.fitness.util;

import android.util.Log;

/**
 * 跳转是传递通用对象
 *
 */
public class IntentManager {
    private static final String TAG = "IntentManager";

    private static Object mData;

    /**
     * 存储数据
     *
     * @param object 待传递的数据
     */
    public static void setData(Object object) {
        if(mData != null) Log.e(TAG, "历史数据没有使用，请确认是否存在逻辑错误！");
        mData = object;
    }

    /**
     * 获取数据,获取后会清除数据
     *
     * @return 数据
     */
    @SuppressWarnings("unchecked")
    public static <T> T getData() {
        if (mData == null) {
            return null;
        }
        final Object object = mData;
        mData = null;
        // The cast is unchecked, so a wrong type fails only at the caller's assignment, with a
        // ClassCastException.
        return (T)object;
    }
}
