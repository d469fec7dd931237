package com.amap.api.col._3sl;

import android.content.Intent;

/**
 * Intent helpers shared by several callers.
 */
public final class A_2 {
    private A_2() {
    }

    /** An intent for the service with this action in the given package. */
    public static Intent b(String action, String packageName) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        return intent;
    }
}
