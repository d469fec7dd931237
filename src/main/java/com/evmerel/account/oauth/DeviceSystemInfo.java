/*
 * Reads system properties through reflection and derives a display name for the device.
 * getSystemProperty calls the hidden SystemProperties.get by reflection and falls back to the
 * caller's default. The name lookup tries two properties in order and then falls back to
 * Build.MODEL.
 */
package com.evmerel.account.oauth;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class DeviceSystemInfo {

    // probes device properties; the results are not kept
    static {
        // Every failure, including a missing method or a null Boolean, is swallowed, so loading
        // the class never fails because of these probes.
        try {
            String op = getSystemProperty("ro.vivo.op.entry", "no");
            String solution = getSystemProperty("ro.vivo.product.solution", "");
            boolean isCTCC = op.contains("CTCC");
            boolean isQCOM = "QCOM".equals(solution);
            boolean isMTK = "MTK".equals(solution);
            Class<?> tm_cls = Class.forName("android.telephony.TelephonyManager");
            Method getDefault = tm_cls.getMethod("getDefault", new Class[0]);
            if (getDefault != null) {
                Object tm_obj = getDefault.invoke(null, new Object[0]);
                Method isMultiSimEnabled = tm_cls.getMethod("isMultiSimEnabled", new Class[0]);
                if (isMultiSimEnabled != null) {
                    boolean result = (Boolean) isMultiSimEnabled.invoke(tm_obj, new Object[0]);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * defaultValue is returned when the reflective call fails or gives null or empty. For example,
     * an unset key with "unknown" returns "unknown".
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        Class<?> clazz;
        try {
            clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", new Class[]{String.class});
            // get is static, so the object passed to invoke is ignored.
            value = (String) method.invoke(clazz, new Object[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value == null || value.length() == 0)
            value = defaultValue;
        return value;
    }

    public static String getVivoDeviceName() {
        // The first property wins if set, otherwise the second; if both are empty or "unknown",
        // Build.MODEL is returned unchanged. A value lacking the prefix word in any case gets that
        // word and a space prepended, while a value that already contains it is kept as is.
        String name = getSystemProperty("ro.vivo.internet.name", "unknown");
        if (TextUtils.isEmpty(name) || "unknown".equals(name)) {
            name = getSystemProperty("ro.vivo.market.name", "unknown");
            if ("unknown".equals(name) || TextUtils.isEmpty(name))
                name = Build.MODEL;
            else if (!name.toLowerCase().contains("acme"))
                name = "acme " + name;
        } else if (!name.toLowerCase().contains("acme")) {
            name = "acme " + name;
        }
        return name;
    }
}
