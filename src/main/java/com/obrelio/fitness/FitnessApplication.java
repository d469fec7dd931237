/*
 * Application subclass whose onCreate runs the superclass setup first, then passes itself to
 * VariantBridge.
 */
package com.obrelio.fitness;

import android.app.Application;

import com.obrelio.fitness.util.variant.VariantBridge;

public class FitnessApplication extends MyApplication {
    @Override
    public final void onCreate() {
        super.onCreate();
        VariantBridge.get().onApplicationCreate(this);
    }
}
