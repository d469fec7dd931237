package app.ads;

import android.app.AppOpsManager;

import java.lang.reflect.Method;

/** Calls to hidden members by name. */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    /** Calls the named method whose parameter count matches; null when there is none or it fails. */
    public static Object invokeMethod(Object target, String name, Object... args) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return null;
    }

    public static Object callMethod(Object target, String name, Object... args) {
        return invokeMethod(target, name, args);
    }

    /** A static field of AppOpsManager (an op or mode number); null when absent. */
    public static Object getAppOpsField(String name) {
        try {
            java.lang.reflect.Field f = AppOpsManager.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
