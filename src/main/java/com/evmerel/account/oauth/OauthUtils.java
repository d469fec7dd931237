/*
 * Static helpers for three jobs: a cached large-screen check that probes the device type by
 * reflection, a reflective factory call on a class the caller supplies, and conversion of Bundles
 * and nested values into org.json types. The first call to isLargeScreenDevice stores the probed
 * type in deviceType, including the "phone" fallback, and later calls reuse it without reflection.
 * bundleToJson and toJsonValue call each other to walk nested data.
 */
package com.evmerel.account.oauth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OauthUtils {
    /**
     * Cached device type, where null or empty means not yet probed. Because it is public and
     * non-final, other code can preset or clear it.
     */
    public static String deviceType;

    public static boolean isLargeScreenDevice() {
        String type;
        if (!TextUtils.isEmpty(deviceType)) {
            type = deviceType;
        } else {
            try {
                // Calls a static no-argument getDeviceType on a platform class. If the class or
                // method is absent the reflection throws, and the catch stores "phone".
                Method method = Class.forName("android.util.FtDeviceInfo").getDeclaredMethod("getDeviceType", new Class[0]);
                method.setAccessible(true);
                String probedType = (String) method.invoke(null, new Object[0]);
                if (!TextUtils.isEmpty(probedType)) {
                    deviceType = probedType;
                } else {
                    deviceType = "phone";
                }
            } catch (Exception unused) {
                AccountLogger.logDebug("Utils", "getDeviceType is not rom ");
                deviceType = "phone";
            }
            type = deviceType;
        }
        // Only "tablet" and "foldable" count as large screens, so "phone" or any other string
        // gives false.
        return "tablet".equals(type) || "foldable".equals(type);
    }

    public static Object getVivoPerfInstance(Class<?> cls, Activity activity) {
        try {
            // Needs a public static getOrCreateInstance(Activity, boolean) on cls and calls it
            // with true. Any reflection failure, such as a missing or non-static method, is logged
            // and returns null.
            Method method = cls.getMethod("getOrCreateInstance", Activity.class, Boolean.TYPE);
            Object mPerf = method.invoke(null, activity, true);
            AccountLogger.logDebug("Utils", "getOrCreateInstance(), mPerf:" + mPerf);
            return mPerf;
        } catch (Exception e) {
            AccountLogger.logException("Utils", "addVivoFlags error", e);
            return null;
        }
    }

    /**
     * Maps a value to a form JSONObject accepts: null becomes JSONObject.NULL, Bundles become
     * objects, arrays (primitive ones too) and Iterables become arrays recursively, Numbers and
     * Booleans pass through, anything else becomes its toString().
     */
    public static Object toJsonValue(Object obj) throws JSONException {
        if (obj == null) {
            return JSONObject.NULL;
        }
        if (!(obj instanceof Bundle)) {
            if (obj.getClass().isArray()) {
                JSONArray array = new JSONArray();
                // Array.get boxes primitive elements, so an int[]{1, 2} becomes [1, 2] through the
                // Number branch.
                for (int i = 0; i < Array.getLength(obj); i++) {
                    array.put(toJsonValue(Array.get(obj, i)));
                }
                return array;
            }
            if (obj instanceof Iterable) {
                JSONArray array = new JSONArray();
                Iterator it = ((Iterable) obj).iterator();
                while (it.hasNext()) {
                    array.put(toJsonValue(it.next()));
                }
                return array;
            }
            if (obj instanceof Number) {
                return obj;
            }
            if (obj instanceof Boolean) {
                return obj;
            }
            // Strings, Characters and any other object end up here and are stored as their
            // toString().
            return obj.toString();
        }
        return bundleToJson((Bundle) obj);
    }

    public static JSONObject bundleToJson(Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        // A null bundle gives an empty JSON object instead of an exception.
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Parcelable values are recorded only by class name, so an Intent value becomes
                // "android.content.Intent". Bundle is itself Parcelable, so a Bundle nested inside
                // a Bundle is also stored as just its class name.
                if (value instanceof Parcelable) {
                    json.put(key, value.getClass().getName());
                } else {
                    // Null values become JSONObject.NULL through toJsonValue, so the key is kept;
                    // putting plain null would drop the key.
                    json.put(key, toJsonValue(value));
                }
            }
        }
        return json;
    }
}
