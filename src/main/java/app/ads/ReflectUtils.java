/*
 * Calls a method by name through reflection, searching the object's class and then each
 * superclass, and reads static fields of AppOpsManager, returning null on any failure.
 */
package app.ads;

import android.app.AppOpsManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflective calls; null when the member is missing or the call fails. */
public final class ReflectUtils {
    private ReflectUtils() {}

    public static Object invokeMethod(Object target, String name, Object... args) {
        return callMethod(target, name, args);
    }

    public static Object callMethod(Object target, String name, Object... args) {
        if (target == null) return null;
        // Overloads are matched only by name and argument count, and the first declared match that
        // invokes without an exception wins, with subclass methods tried before superclass ones.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || m.getParameterTypes().length != args.length) continue;
                try {
                    m.setAccessible(true);
                    // A void method also returns null, so null cannot tell a missing method from a
                    // successful void call.
                    return m.invoke(target, args);
                } catch (Exception e) {
                    // try the next overload
                }
            }
        }
        return null;
    }

    public static Object getAppOpsField(String name) {
        try {
            Field f = AppOpsManager.class.getDeclaredField(name);
            f.setAccessible(true);
            // get(null) works only for static fields, so an instance field name throws and yields
            // null.
            return f.get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
