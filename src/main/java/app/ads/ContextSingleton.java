package app.ads;

import android.content.Context;

/**
 * The application context of the push client (context), with its prefs "mipush_extra"; value is
 * a free slot for a result handed between threads.
 */
public final class ContextSingleton {
    private static ContextSingleton instance;

    public Object context;
    public Object value;

    public static synchronized ContextSingleton getInstance(Context ctx) {
        if (instance == null || instance.context == null) {
            instance = new ContextSingleton();
            instance.context = ctx.getApplicationContext();
        }
        return instance;
    }

    public static ContextSingleton get(Context ctx) {
        return getInstance(ctx);
    }

    public void putLong(String key, long v) {
        ((Context) context).getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit().putLong(key, v).apply();
    }
}
