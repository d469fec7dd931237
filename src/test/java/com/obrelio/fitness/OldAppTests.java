package com.obrelio.fitness;



import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obrelio.fitness.util.SPUtils;
import com.obrelio.fitness.net.NetService;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.FitnessServer;

/** What the older app's tests share: a fresh install against a new backend replacement, and waiting for it. */
public final class OldAppTests {
    private OldAppTests() {
    }

    /**
     * Each test is a fresh install (the store's singleton must not outlive the last test's app) whose
     * net layer points at a newly started backend replacement.
     */
    public static FitnessServer freshInstallWithServer() throws Exception {
        Field store = SPUtils.class.getDeclaredField("mInstance");
        store.setAccessible(true);
        store.set(null, null);
        FitnessServer server = new FitnessServer().start();
        NetService.BASE_URL = server.baseUrl();
        return server;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
