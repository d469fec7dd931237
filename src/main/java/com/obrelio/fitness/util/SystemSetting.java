/*
 * A lazily created singleton over the default MMKV store that holds one boolean timer setting.
 */
package com.obrelio.fitness.util;

import com.tencent.mmkv.MMKV;

/**
 * 系统设置
 */
public class SystemSetting {
    private static final String SHOW_SYSTEM_ALERT = "SHOW_SYSTEM_ALERT";

    private static SystemSetting mSetting;
    public MMKV mKV;

    public SystemSetting() {
        mKV = MMKV.defaultMMKV();
    }

    public static SystemSetting get() {
        if (mSetting == null) {
            mSetting = new SystemSetting();
        }
        return mSetting;
    }

    public boolean isOpenTimer() {
        // The flag is stored under the SHOW_SYSTEM_ALERT key and reads as true until something has
        // been written.
        return mKV.decodeBool(SHOW_SYSTEM_ALERT, true);
    }

    public void setOpenTimer(boolean isShow) {
        mKV.encode(SHOW_SYSTEM_ALERT, isShow);
    }

}
